/*
 * Turns the back end's order reply into the domain RecentOrder, then decides whether that order is
 * still current and how to reorder it. toRecentOrder parses the placed and ready times with the
 * pattern "yyyyMMdd HH:mm", so a time in another form throws. It picks the HandOffType whose
 * back-end mode equals deliveryMode, or null when none does. It also gives each product choice a
 * quantity of 1. isCurrentOrder and toReorder then read the RecentOrder it builds.
 */
package com.normerio.domain.logic

import com.normerio.domain.model.CustomField
import com.normerio.domain.model.HandOffType
import com.normerio.domain.model.RecentOrder
import com.normerio.domain.model.RecentOrderChoice
import com.normerio.domain.model.RecentOrderProduct
import com.normerio.domain.model.Reorder
import com.normerio.domain.model.ReorderType
import com.normerio.network.dto.order.RecentOrderDto
import java.time.LocalDateTime
import java.time.format.DateTimeFormatter

/** The statuses of an order not yet handed over. */
private val CURRENT_ORDER_STATUSES = setOf("In Progress", "Scheduled")

/**
 * The status must match "In Progress" or "Scheduled" exactly, case included, so "in progress" or a
 * null status is not current.
 */
fun RecentOrder.isCurrentOrder() = status in CURRENT_ORDER_STATUSES

/**
 * The reorder is keyed by oloID, which toRecentOrder fills from the reply's id.
 */
fun RecentOrder.toReorder() = Reorder(ReorderType.RecentOrder(oloID))

/** The order reply carries no discounts; its custom fields are the basket's (the car for curbside). */
fun RecentOrderDto.toRecentOrder() = RecentOrder(
    oloID = id,
    idOrderRef = id,
    vendorID = vendorId,
    vendorName = vendorName,
    status = status,
    deliverymode = HandOffType.entries.firstOrNull { it.get() == deliveryMode },
    timePlaced = timePlaced?.let { LocalDateTime.parse(it, DateTimeFormatter.ofPattern("yyyyMMdd HH:mm")) },
    readyTime = readyTime?.let { LocalDateTime.parse(it, DateTimeFormatter.ofPattern("yyyyMMdd HH:mm")) },
    subTotal = subtotal,
    salesTax = salesTax,
    tip = tip,
    customerHandoffCharge = null,
    total = total,
    discounts = null,
    recentOrderProducts = products.map { product ->
        RecentOrderProduct(
            chainProductId = product.productId,
            name = product.name,
            quantity = product.quantity,
            totalCost = product.totalCost,
            specialInstructions = product.specialInstructions,
            choices = product.choices.map { RecentOrderChoice(it.name, 1, it.cost) },
        )
    },
    customFields = customFields?.map { CustomField(it.id, it.label, it.value) },
)
