/*
 * Fetches a product's modifier options: the service passes the product id to ProductsRepo and
 * returns the result as it is, holding no state.
 */
package com.normerio.services

import com.normerio.domain.model.MenuModifiers
import com.normerio.network.retrofit.ApiResult
import com.normerio.repo.ProductsRepo

interface ProductService {
    suspend fun getMenuModifiers(productId: Long): ApiResult<MenuModifiers>
}

class ProductsServiceImpl(private val productsRepo: ProductsRepo) : ProductService {
    override suspend fun getMenuModifiers(productId: Long): ApiResult<MenuModifiers> =
        productsRepo.getMenuModifiers(productId)
}
