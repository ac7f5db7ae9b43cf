/*
 * Routes reorder outcomes to UI callbacks. The dialog functions pick and show a ReorderDialog
 * based on the request kind, the reorder type and the basket state. The handler functions turn a
 * chosen ReorderAction into calls on a ReorderCallbackHandler. Every path branches on the
 * ReorderEntryPoint and the ReorderType, and many pass proceed a lambda that reports whether more
 * than one item is involved. notifyOldBasketProducts is shared by the Recent paths to report the
 * previous basket, and the order of onListProducts, onOldBasket and onComplete differs per entry
 * point.
 */
package app.reorder

import android.content.Context
import com.normerio.domain.model.Basket
import com.normerio.domain.model.BasketProduct
import com.normerio.services.basket.ReorderType
import com.normerio.services.basket.ReorderUserRequest

/**
 * Counts the new basket's products rather than the reorder list, treating a null product list as
 * zero; only handleRecentAction uses it.
 */
private fun reportMultipleItems(
    handler: ReorderCallbackHandler,
    reorderEvent: ReorderUserRequest.UserResponseRequired
) {
    val count = reorderEvent.newBasket.products?.size ?: 0
    handler.onMultipleItems.invoke(count > 1)
}

fun notifyOldBasketProducts(
    reorderEvent: ReorderUserRequest,
    callbackHandler: ReorderCallbackHandler
) {
    // extract oldBasket from reorderEvent type safely
    val oldBasket: Basket? = when (reorderEvent) {
        is ReorderUserRequest.UserResponseRequired -> reorderEvent.oldBasket
        is ReorderUserRequest.NotRequired -> reorderEvent.oldBasket
        else -> null
    }

    // Fires only when an old basket exists with at least one product and onOldBasket is set;
    // categoriesProvider is called only then, and a missing provider passes null. Other request
    // kinds, such as Unavailable, yield no basket and report nothing.
    oldBasket?.takeIf { !it.products.isNullOrEmpty() }?.let { safeOld ->
        callbackHandler.onOldBasket?.invoke(
            safeOld,
            callbackHandler.categoriesProvider?.invoke()
        )
    }
}

/**
 * Called when reorder is NotRequired
 */
fun onReorderNotRequired(
    entryPoint: ReorderEntryPoint,
    reorderEvent: ReorderUserRequest.NotRequired,
    context: Context,
    callbackHandler: ReorderCallbackHandler
) {
    // A Recent type shows a confirmation dialog. The only other type, Favorite, shows nothing and
    // reports its list directly, and only when the entry point is HOME.
    val dialog = when (reorderEvent.type) {
        is ReorderType.Recent -> {
            ReorderDialog.ReorderRecentsConfirmationDialog(
                entryPoint,
                reorderEvent,
                callbackHandler
            )
        }

        else -> {
            if (entryPoint == ReorderEntryPoint.HOME) {
                // The cast holds because ReorderType has just Recent and Favorite, as the
                // exhaustive when in handleNotRequiredAction shows; for example, three products
                // report onMultipleItems(true).
                val count = (reorderEvent.type as ReorderType.Favorite).listProducts.size
                callbackHandler.onMultipleItems.invoke(count > 1)
                callbackHandler.onListProducts.invoke(true, (reorderEvent.type as ReorderType.Favorite).listProducts)
            }
            null
        }
    }
    dialog?.show(context)
}

/**
 * Called when reorder is Unavailable
 */
fun onReorderUnavailable(
    entryPoint: ReorderEntryPoint,
    reorderEvent: ReorderUserRequest.Unavailable,
    context: Context,
    callbackHandler: ReorderCallbackHandler
) {
    // Always shows the failure dialog, whatever the entry point or type.
    val dialog = ReorderDialog.ReorderFailureDialog(
        entryPoint,
        reorderEvent,
        callbackHandler
    )
    dialog.show(context)
}

/**
 * Called when reorder is UserResponseRequired
 */
fun showUnavailableDialog(
    entryPoint: ReorderEntryPoint,
    reorderEvent: ReorderUserRequest.UserResponseRequired,
    context: Context,
    hasActiveBasketWithItems: Boolean? = null,
    callbackHandler: ReorderCallbackHandler
) {
    // Favorite shows a dialog only when items are unavailable. Recent picks one of three dialogs
    // from unavailability and whether an active basket has items, and a null flag counts as no
    // basket. For example, Recent with no unavailable items and a false or null flag matches no
    // branch and shows nothing.
    val dialog = when (reorderEvent.type) {
        is ReorderType.Favorite -> {
            if (reorderEvent.hasUnavailableItems()) {
                ReorderDialog.FavoriteUnavailable(
                    entryPoint,
                    reorderEvent,
                    callbackHandler
                )
            } else {
                null
            }
        }

        is ReorderType.Recent -> {
            when {
                reorderEvent.hasUnavailableItems() && hasActiveBasketWithItems == true -> {
                    ReorderDialog.RecentUnavailableWithBasketDialog(
                        entryPoint,
                        reorderEvent,
                        callbackHandler
                    )
                }

                reorderEvent.hasUnavailableItems() && hasActiveBasketWithItems != true -> {
                    ReorderDialog.RecentUnavailableNoActiveBasketDialog(
                        entryPoint,
                        reorderEvent,
                        callbackHandler
                    )
                }

                !reorderEvent.hasUnavailableItems() && hasActiveBasketWithItems == true -> {
                    ReorderDialog.RecentAvailableWithBasketDialog(
                        entryPoint,
                        reorderEvent,
                        callbackHandler
                    )
                }

                else -> null
            }
        }
    }
    dialog?.show(context)
}

fun handleNotRequiredAction(
    entryPoint: ReorderEntryPoint,
    reorderEvent: ReorderUserRequest.NotRequired,
    handler: ReorderCallbackHandler
) {
    // Both types carry listProducts, and this when is exhaustive without an else.
    val products = when (val type = reorderEvent.type) {
        is ReorderType.Recent -> type.listProducts
        is ReorderType.Favorite -> type.listProducts
    }

    // ORDER and RECENTS call proceed first, then report the list flagged false and the old basket.
    // HOME reports first, flags Favorite lists true, reports the old basket only for Recent, then
    // calls proceed. FAVORITES does nothing.
    when (entryPoint) {
        ReorderEntryPoint.ORDER -> {
            reorderEvent.proceed?.invoke { reportListSize(handler, products) }
            reportListAndOldBasket(handler, products, reorderEvent)
        }

        ReorderEntryPoint.HOME -> {
            handler.onListProducts.invoke(reorderEvent.type is ReorderType.Favorite, products)
            if (reorderEvent.type is ReorderType.Recent) {
                notifyOldBasketProducts(reorderEvent, handler)
            }
            reorderEvent.proceed?.invoke { reportListSize(handler, products) }
        }

        ReorderEntryPoint.RECENTS -> {
            reorderEvent.proceed?.invoke { reportListSize(handler, products) }
            reportListAndOldBasket(handler, products, reorderEvent)
            // Only RECENTS signals completion on this path.
            handler.onComplete?.invoke()
        }

        else -> {}
    }
}

/**
 * Passes false as the flag whatever the type, then reports the old basket.
 */
private fun reportListAndOldBasket(
    handler: ReorderCallbackHandler,
    products: List<BasketProduct>,
    reorderEvent: ReorderUserRequest.NotRequired
) {
    handler.onListProducts.invoke(false, products)
    notifyOldBasketProducts(reorderEvent, handler)
}

/**
 * True only for two or more products; an empty or single-item list gives false.
 */
private fun reportListSize(handler: ReorderCallbackHandler, products: List<BasketProduct>) {
    handler.onMultipleItems.invoke(products.size > 1)
}

/**
 * Precondition: the request type must be Recent, or the casts here and in reportRecentListSize
 * throw ClassCastException.
 */
fun handleRecentAddAction(
    action: ReorderAction,
    entryPoint: ReorderEntryPoint,
    reorderEvent: ReorderUserRequest.UserResponseRequired,
    handler: ReorderCallbackHandler,
    category: String
) {
    // proceed gets a lambda reporting whether the Recent list has more than one item; the list,
    // old basket and onAction follow in that order.
    reorderEvent.proceed.invoke { reportRecentListSize(handler, reorderEvent) }
    handler.onListProducts.invoke(
        false, (reorderEvent.type as ReorderType.Recent).listProducts
    )
    notifyOldBasketProducts(reorderEvent, handler)
    handler.onAction(category, action.name, reorderEvent.type)
    // HOME callers get no onComplete from this path.
    if (entryPoint != ReorderEntryPoint.HOME) {
        handler.onComplete?.invoke()
    }
}

private fun reportRecentListSize(
    handler: ReorderCallbackHandler,
    reorderEvent: ReorderUserRequest.UserResponseRequired
) {
    val count = (reorderEvent.type as ReorderType.Recent).listProducts.size
    handler.onMultipleItems.invoke(count > 1)
}

fun handleNotRequiredReorder(
    entryPoint: ReorderEntryPoint,
    reorderEvent: ReorderUserRequest.NotRequired,
    action: ReorderAction,
    handler: ReorderCallbackHandler,
    category: String
) {
    // ViewMenu triggers nothing beyond the onAction that every action logs after the branch.
    if (action is ReorderAction.AddToBag) {
        handleNotRequiredAction(entryPoint, reorderEvent, handler)
    } else if (action is ReorderAction.Cancel) {
        handler.onCancel?.invoke()
        handler.onCta(category, "cta", reorderEvent.type)
    }
    handler.onAction(category, action.name, reorderEvent.type)
}

/**
 * Called when the reorder is triggered from entry point FAVORITES
 */
private fun handleFavoriteAction(
    action: ReorderAction,
    reorderEvent: ReorderUserRequest.UserResponseRequired?,
    handler: ReorderCallbackHandler
) {
    // For AddToBag, all reporting and onComplete sit inside the lambda given to proceed, so a null
    // request reports nothing; the cast requires a Favorite request.
    when (action) {
        is ReorderAction.AddToBag -> {
            reorderEvent?.proceed?.invoke {
                val type = reorderEvent.type as ReorderType.Favorite
                handler.onListProducts.invoke(false, type.listProducts)
                handler.onMultipleItems.invoke(type.listProducts.size > 1)
                handler.onComplete?.invoke()
            }
        }

        is ReorderAction.Cancel -> {
            handler.onCancel?.invoke()
            handler.onComplete?.invoke()
        }

        is ReorderAction.ViewMenu -> {
            // Here onCancel runs before onViewMenu, the reverse of handleRecentAction.
            handler.onCancel?.invoke()
            handler.onViewMenu?.invoke()
            handler.onComplete?.invoke()
        }
    }
}

/**
 * Called when the reorder is triggered from entry point HOME
 */
private fun handleHomeAction(
    action: ReorderAction,
    reorderEvent: ReorderUserRequest.UserResponseRequired?,
    handler: ReorderCallbackHandler
) {
    // No branch of the HOME flow calls onComplete, and a null request makes AddToBag a no-op.
    when (action) {
        is ReorderAction.AddToBag -> {
            val type = reorderEvent?.type
            when (type) {
                is ReorderType.Favorite -> {
                    reorderEvent.proceed.invoke {
                        handler.onMultipleItems.invoke(type.listProducts.size > 1)
                    }
                    // Favorite lists are flagged true and no old basket is reported for them.
                    handler.onListProducts.invoke(true, type.listProducts)
                }
                is ReorderType.Recent -> {
                    reorderEvent.proceed.invoke {
                        handler.onMultipleItems.invoke(type.listProducts.size > 1)
                    }
                    // For Recent, the old basket is reported before the list, the reverse of
                    // handleOrderAction.
                    notifyOldBasketProducts(reorderEvent, handler)
                    handler.onListProducts.invoke(false, type.listProducts)
                }
                null -> {}
            }
        }
        is ReorderAction.Cancel -> handler.onCancel?.invoke()
        is ReorderAction.ViewMenu -> {
            // ViewMenu from HOME leads to onHome rather than onViewMenu.
            handler.onCancel?.invoke()
            handler.onHome?.invoke()
        }
    }
}

/**
 * Single entry-point to handle reorder action
 */
fun handleReorderAction(
    entryPoint: ReorderEntryPoint,
    action: ReorderAction,
    event: ReorderUserRequest.UserResponseRequired? = null,
    handler: ReorderCallbackHandler,
    category: String? = null
) {
    // Analytics run only with a non-empty category and a non-null event, and before dispatch,
    // whereas handleNotRequiredReorder logs after.
    if (!category.isNullOrEmpty()) {
        event?.let { e ->
            e.type?.let { t -> handler.onAction(category, action.name, t) }
        }
        if (action.name == "Cancel" && event != null) {
            event.type?.let { t -> handler.onCta(category, "cta", t) }
        }
    }

    // Each entry point has its own handler, which receives the nullable event unchanged.
    when (entryPoint) {
        ReorderEntryPoint.FAVORITES -> handleFavoriteAction(action, event, handler)
        ReorderEntryPoint.HOME -> handleHomeAction(action, event, handler)
        ReorderEntryPoint.RECENTS -> handleRecentAction(action, event, handler)
        ReorderEntryPoint.ORDER -> handleOrderAction(action, event, handler)
    }
}

private fun handleOrderAction(
    action: ReorderAction,
    reorderEvent: ReorderUserRequest.UserResponseRequired?,
    handler: ReorderCallbackHandler
) {
    when (action) {
        is ReorderAction.AddToBag -> {
            // onAddToBag fires before the type check, even when the request is null.
            handler.onAddToBag?.invoke()
            when (val type = reorderEvent?.type) {
                is ReorderType.Favorite -> {
                    reorderEvent.proceed.invoke {
                        handler.onMultipleItems.invoke(type.listProducts.size > 1)
                    }
                    handler.onListProducts.invoke(true, type.listProducts)
                }
                is ReorderType.Recent -> {
                    reorderEvent.proceed.invoke {
                        handler.onMultipleItems.invoke(type.listProducts.size > 1)
                    }
                    handler.onListProducts.invoke(false, type.listProducts)
                    notifyOldBasketProducts(reorderEvent, handler)
                    // Only the Recent order path signals onRecentComplete.
                    handler.onRecentComplete?.invoke()
                }
                null -> {}
            }
        }
        is ReorderAction.Cancel -> handler.onCancel?.invoke()
        is ReorderAction.ViewMenu -> handler.onViewMenu?.invoke()
    }
}

private fun handleRecentAction(
    action: ReorderAction,
    reorderEvent: ReorderUserRequest.UserResponseRequired?,
    handler: ReorderCallbackHandler
) {
    when (action) {
        is ReorderAction.AddToBag -> {
            // Without a Recent event nothing follows proceed, as with the other entry points.
            reorderEvent?.proceed?.invoke {
                // The count comes from the new basket's products, not listProducts.
                reportMultipleItems(handler, reorderEvent)
            }
            handler.onListProducts.invoke(
                false,
                (reorderEvent?.type as? ReorderType.Recent ?: return).listProducts
            )
            notifyOldBasketProducts(reorderEvent, handler)
            handler.onComplete?.invoke()
        }
        is ReorderAction.Cancel -> handler.onCancel?.invoke()
        is ReorderAction.ViewMenu -> {
            // Here onViewMenu runs before onCancel, the reverse of the favorite flow.
            handler.onViewMenu?.invoke()
            handler.onCancel?.invoke()
            handler.onComplete?.invoke()
        }
    }
}
