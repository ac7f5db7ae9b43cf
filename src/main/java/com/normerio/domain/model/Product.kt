package com.normerio.domain.model

import java.io.Serializable

/**
 * A menu product. Open so that an upsell item can be reported wherever a product is expected.
 */
open class Product(
    val id: Long,
    val chainProductId: Long,
    val name: String,
    val cost: Double,
    val description: String? = null,
    val category: String? = null,
    val categoryId: Long? = null,
    val tagMetaData: TagMetaData? = null,
    val menuItemLabels: List<MenuItemLabel>? = null,
    val images: List<Image>? = null,
)

/** An upsell item as a product; its id stands for the chain product id too. */
class UpsellProduct(name: String, cost: Float, id: Long) :
    Product(id = id, chainProductId = id, name = name, cost = cost.toDouble())

/** The product's tag, e.g. name "NEW" with metaData value "new item"; "NONE" for untagged. */
data class TagMetaData(val name: String, val metaData: MetaData? = null)

data class MetaData(val key: String, val value: String?) : Serializable

data class MenuItemLabel(val code: String?, val name: String?, val images: List<Image>? = null)

/** An image file; its url is the image path joined with the file name. */
data class Image(val groupName: String?, val fileName: String?, val url: String? = null)
