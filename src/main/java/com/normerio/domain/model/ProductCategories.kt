package com.normerio.domain.model

/** A restaurant's menu: its categories and the path the product image file names hang below. */
data class ProductCategories(val categories: List<ProductCategory>, val imagePath: String?)

data class ProductCategory(
    val id: Long,
    val name: String,
    val description: String?,
    val products: List<Product>,
    val metaData: List<MetaData>? = null,
) {
    /** The home screen reads the products under this name. */
    val items: List<Product> get() = products
}

/** A menu category as the menu screen lists it, in rows of products. */
data class MenuCategories(val id: Long, val name: String, val listOfItems: List<MenuCategoryItems>)

data class MenuCategoryItems(val product: List<Product>)
