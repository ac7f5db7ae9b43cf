/*
 * Moshi reads a menu into these classes: categories, their products and product images, plus an
 * optional imagepath.
 */
package com.normerio.network.dto

import com.squareup.moshi.Json

data class CategoriesDto(val categories: List<CategoryDto>, @Json(name = "imagepath") val imagePath: String? = null)

/**
 * description may be null and metadata may be absent; each metadata value is nullable too.
 */
data class CategoryDto(val id: Long, val name: String, val description: String?, val products: List<ProductDto>, val metadata: List<MetaDataDto>? = null)

data class MetaDataDto(val key: String, val value: String?)

data class ProductDto(
    val id: Long,
    @Json(name = "chainproductid") val chainProductId: Long?,
    val name: String,
    val description: String?,
    val cost: Double,
    val images: List<ImageDto>? = null,
)

data class ImageDto(@Json(name = "groupname") val groupName: String?, @Json(name = "filename") val fileName: String?)
