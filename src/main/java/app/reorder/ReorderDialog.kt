/*
 * Shows the reorder modal dialogs, one sealed subtype per reorder situation, and each holds an
 * entry point, a ReorderUserRequest event and a ReorderCallbackHandler. A caller builds the
 * subtype that fits the request and calls show with a Context. show resolves the string resources,
 * opens the dialog through showAppDialog and wires each button to build a ReorderAction carrying
 * that button's label. Clicks pass the action, the entry point, the event, the handler and the
 * subtype's message to the reorder helpers. Closing the dialog reports "modal close" with the
 * event type through onCta. The failure subtype calls its helper without event or message and
 * reports to the handler itself.
 */
package app.reorder

import android.content.Context
import com.normerio.R
import com.normerio.domain.logic.getProductTransferredList
import com.normerio.domain.logic.getProductsTransferredList
import com.normerio.services.basket.ReorderType
import com.normerio.services.basket.ReorderUserRequest
import dialog.showAppDialog

/**
 * Sealed, so every variant is declared in this file and a when over ReorderDialog can be
 * exhaustive without an else branch.
 */
sealed class ReorderDialog {
    /**
     * Needs a Context because all titles, bodies and button labels are read from string resources
     * at show time, not at construction.
     */
    abstract fun show(context: Context)

    /**
     * Empty companion with no members, so anything on ReorderDialog.Companion has to come from
     * extension functions.
     */
    companion object

    /**
     * Used when the request is ReorderUserRequest.NotRequired. It is the only subtype that routes
     * its clicks through handleNotRequiredReorder instead of handleReorderAction. Being a data
     * class, equality covers only the three constructor values and not message.
     */
    data class ReorderRecentsConfirmationDialog(
        private val entryPoint: ReorderEntryPoint,
        private val event: ReorderUserRequest.NotRequired,
        private val reorderCallbackHandler: ReorderCallbackHandler,
    ) : ReorderDialog() {
        /**
         * Analytics-style label passed with every click and dismiss callback, so the handler can
         * tell which dialog produced the event.
         */
        val message = "add confirmation"
        /**
         * Offers add to bag and cancel only. The dismiss checkbox is switched on here.
         */
        override fun show(context: Context) {
            // The AddToBag and Cancel actions reuse the same resource string as the visible button
            // label, so the label the handler receives always matches the text the user saw.
            context.showAppDialog(
                title = context.getString(R.string.reorder_dialog_title),
                text = context.getString(R.string.reorder_add_confirmation_body),
                primaryLabel = context.getString(R.string.reorder_add_to_bag_cta),
                onPrimaryClick = {
                    val action = ReorderAction.AddToBag(
                        context.getString(R.string.reorder_add_to_bag_cta),
                    )
                    handleNotRequiredReorder(
                        entryPoint,
                        event,
                        action,
                        reorderCallbackHandler,
                        message,
                    )
                },
                tertiaryLabel = context.getString(R.string.reorder_cancel_cta),
                onTertiaryClick = {
                    val action = ReorderAction.Cancel(
                        context.getString(R.string.reorder_cancel_cta),
                    )
                    handleNotRequiredReorder(
                        entryPoint,
                        event,
                        action,
                        reorderCallbackHandler,
                        message,
                    )
                },
                showDismissLink = true,
                onDismiss = {
                    reorderCallbackHandler.onCta(
                        message,
                        "modal close",
                        event.type,
                    )
                },
                dismissCheckBox = true,
            )
        }
    }

    /**
     * Asks whether the current cart should be replaced by the reorder. Clicks go through
     * handleReorderAction with the UserResponseRequired event.
     */
    data class RecentAvailableWithBasketDialog(
        private val entryPoint: ReorderEntryPoint,
        private val event: ReorderUserRequest.UserResponseRequired,
        private val reorderCallbackHandler: ReorderCallbackHandler,
    ) : ReorderDialog() {
        /**
         * Differs from the other subtypes' labels, so handler callbacks from this dialog can be
         * told apart.
         */
        val message = "replace cart"
        /**
         * The primary button shows the replace-cart label, but the action it builds is still
         * AddToBag, carrying that replace-cart label.
         */
        override fun show(context: Context) {
            // dismissCheckBox is passed as false here, while the confirmation dialog passes true.
            context.showAppDialog(
                title = context.getString(R.string.reorder_dialog_title),
                text = context.getString(R.string.reorder_replace_cart_body),
                primaryLabel = context.getString(R.string.reorder_replace_cart_cta),
                onPrimaryClick = {
                    val action = ReorderAction.AddToBag(
                        context.getString(R.string.reorder_replace_cart_cta),
                    )
                    handleReorderAction(entryPoint, action, event, reorderCallbackHandler, message)
                },
                onTertiaryClick = {
                    val action = ReorderAction.Cancel(
                        context.getString(R.string.reorder_cancel_cta),
                    )
                    handleReorderAction(entryPoint, action, event, reorderCallbackHandler, message)
                },
                showDismissLink = true,
                onDismiss = {
                    reorderCallbackHandler.onCta(
                        message,
                        "modal close",
                        event.type,
                    )
                },
                dismissCheckBox = false,
            )
        }
    }

    /**
     * Shown for a recent order when some items are unavailable and there is no active basket. It
     * offers add, view menu and cancel.
     */
    data class RecentUnavailableNoActiveBasketDialog(
        private val entryPoint: ReorderEntryPoint,
        private val event: ReorderUserRequest.UserResponseRequired,
        private val reorderCallbackHandler: ReorderCallbackHandler,
    ) : ReorderDialog() {
        /**
         * Same string as the other two "some items unavailable" dialogs, so the handler cannot
         * tell these three dialogs apart from message alone.
         */
        val message = "some items unavailable"
        /**
         * The body text is built from the order's item list instead of a fixed resource string.
         */
        override fun show(context: Context) {
            // The cast throws ClassCastException if event.type is not ReorderType.Recent, so this
            // dialog must only be built for recent-order requests.
            val productsUnavailable =
                (event.type as ReorderType.Recent).availableItemsList.getProductTransferredList {
                    // The lambda just hands the current Context to getProductTransferredList,
                    // which uses it to produce the text.
                    context
                }
            // Three buttons map to AddToBag, ViewMenu and Cancel. Each carries its own label and
            // goes through handleReorderAction with this dialog's message.
            context.showAppDialog(
                title = context.getString(R.string.reorder_dialog_title),
                text = productsUnavailable,
                primaryLabel = context.getString(R.string.reorder_add_to_bag_cta),
                onPrimaryClick = {
                    val action = ReorderAction.AddToBag(
                        context.getString(R.string.reorder_add_to_bag_cta),
                    )
                    handleReorderAction(entryPoint, action, event, reorderCallbackHandler, message)
                },
                secondaryLabel = context.getString(R.string.reorder_view_menu_cta),
                onSecondaryClick = {
                    val action = ReorderAction.ViewMenu(
                        context.getString(R.string.reorder_view_menu_cta),
                    )
                    handleReorderAction(entryPoint, action, event, reorderCallbackHandler, message)
                },
                tertiaryLabel = context.getString(R.string.reorder_cancel_cta),
                onTertiaryClick = {
                    val action = ReorderAction.Cancel(
                        context.getString(R.string.reorder_cancel_cta),
                    )
                    handleReorderAction(entryPoint, action, event, reorderCallbackHandler, message)
                },
                showDismissLink = true,
                onDismiss = {
                    reorderCallbackHandler.onCta(
                        message,
                        "modal close",
                        event.type,
                    )
                },
            )
        }
    }

    /**
     * Same buttons as the no-basket variant. Here the primary click goes through
     * handleRecentAddAction, with the action passed first.
     */
    data class RecentUnavailableWithBasketDialog(
        private val entryPoint: ReorderEntryPoint,
        private val event: ReorderUserRequest.UserResponseRequired,
        private val reorderCallbackHandler: ReorderCallbackHandler,
    ) : ReorderDialog() {
        /**
         * Matches the no-basket variant, so analytics from both dialogs share one label.
         */
        val message = "some items unavailable"
        /**
         * Unlike the no-basket variant, the body gets a title prefix in front of the item text.
         */
        override fun show(context: Context) {
            // Same Recent-only cast as above: any other ReorderType makes show throw before a
            // dialog appears.
            val textProductList =
                (event.type as ReorderType.Recent).availableItemsList.getProductTransferredList {
                    context
                }
            // The drop-items title and the list text are joined with no separator, so any spacing
            // or newline has to come from the resource or the list text.
            val productAvailable = context.getString(R.string.reorder_drop_items_title) + textProductList
            // Only onPrimaryClick differs from the no-basket dialog. Secondary and tertiary clicks
            // still use handleReorderAction.
            context.showAppDialog(
                title = context.getString(R.string.reorder_dialog_title),
                text = productAvailable,
                primaryLabel = context.getString(R.string.reorder_add_to_bag_cta),
                onPrimaryClick = {
                    val action = ReorderAction.AddToBag(
                        context.getString(R.string.reorder_add_to_bag_cta),
                    )
                    handleRecentAddAction(
                        action,
                        entryPoint,
                        event,
                        reorderCallbackHandler,
                        message,
                    )
                },
                secondaryLabel = context.getString(R.string.reorder_view_menu_cta),
                onSecondaryClick = {
                    val action = ReorderAction.ViewMenu(
                        context.getString(R.string.reorder_view_menu_cta),
                    )
                    handleReorderAction(entryPoint, action, event, reorderCallbackHandler, message)
                },
                tertiaryLabel = context.getString(R.string.reorder_cancel_cta),
                onTertiaryClick = {
                    val action = ReorderAction.Cancel(
                        context.getString(R.string.reorder_cancel_cta),
                    )
                    handleReorderAction(entryPoint, action, event, reorderCallbackHandler, message)
                },
                showDismissLink = true,
                onDismiss = {
                    reorderCallbackHandler.onCta(
                        message,
                        "modal close",
                        event.type,
                    )
                },
            )
        }
    }

    /**
     * The favorite-order counterpart of the unavailable dialogs. It expects event.type to be
     * ReorderType.Favorite.
     */
    data class FavoriteUnavailable(
        private val entryPoint: ReorderEntryPoint,
        private val event: ReorderUserRequest.UserResponseRequired,
        private val reorderCallbackHandler: ReorderCallbackHandler,
    ) : ReorderDialog() {
        /**
         * Shares its label with the recent-order unavailable dialogs.
         */
        val message = "some items unavailable"
        /**
         * The body comes from getProductsTransferredList, the plural helper, rather than the one
         * the recent-order dialogs use.
         */
        override fun show(context: Context) {
            // The cast throws ClassCastException unless event.type is ReorderType.Favorite.
            val productsWarning =
                (event.type as ReorderType.Favorite).availableItemsList.getProductsTransferredList {
                    context
                }
            // Button wiring is identical to RecentUnavailableNoActiveBasketDialog: add, view menu
            // and cancel, each through handleReorderAction.
            context.showAppDialog(
                title = context.getString(R.string.reorder_dialog_title),
                text = productsWarning,
                primaryLabel = context.getString(R.string.reorder_add_to_bag_cta),
                onPrimaryClick = {
                    val action = ReorderAction.AddToBag(
                        context.getString(R.string.reorder_add_to_bag_cta),
                    )
                    handleReorderAction(entryPoint, action, event, reorderCallbackHandler, message)
                },
                secondaryLabel = context.getString(R.string.reorder_view_menu_cta),
                onSecondaryClick = {
                    val action = ReorderAction.ViewMenu(
                        context.getString(R.string.reorder_view_menu_cta),
                    )
                    handleReorderAction(entryPoint, action, event, reorderCallbackHandler, message)
                },
                tertiaryLabel = context.getString(R.string.reorder_cancel_cta),
                onTertiaryClick = {
                    val action = ReorderAction.Cancel(
                        context.getString(R.string.reorder_cancel_cta),
                    )
                    handleReorderAction(entryPoint, action, event, reorderCallbackHandler, message)
                },
                showDismissLink = true,
                onDismiss = {
                    reorderCallbackHandler.onCta(
                        message,
                        "modal close",
                        event.type,
                    )
                },
            )
        }
    }

    /**
     * Shown when the request is ReorderUserRequest.Unavailable, where nothing can be added. The
     * user is offered only view menu or cancel.
     */
    data class ReorderFailureDialog(
        private val entryPoint: ReorderEntryPoint,
        private val event: ReorderUserRequest.Unavailable,
        private val reorderCallbackHandler: ReorderCallbackHandler,
    ) : ReorderDialog() {
        /**
         * Distinct from "some items unavailable", so analytics separates a full failure from a
         * partial one.
         */
        val message = "unavailable items"
        /**
         * There is no add-to-bag button. View menu is primary and cancel is secondary.
         */
        override fun show(context: Context) {
            // The helper gets only the entry point, the handler and the action; the event and
            // message go to the handler directly afterwards. Cancel reports onCta with "cta" and
            // then onAction, while view menu reports only onAction. Dismissing reports "modal
            // close". This dialog does not pass showDismissLink.
            context.showAppDialog(
                title = context.getString(R.string.reorder_dialog_title),
                text = context.getString(R.string.reorder_unavailable_body),
                primaryLabel = context.getString(R.string.reorder_view_menu_cta),
                onPrimaryClick = {
                    val action = ReorderAction.ViewMenu(
                        context.getString(R.string.reorder_view_menu_cta),
                    )
                    handleReorderAction(
                        entryPoint = entryPoint,
                        handler = reorderCallbackHandler,
                        action = action,
                    )
                    reorderCallbackHandler.onAction(
                        message,
                        context.getString(R.string.reorder_view_menu_cta),
                        event.type,
                    )
                },
                secondaryLabel = context.getString(R.string.reorder_cancel_cta),
                onSecondaryClick = {
                    val action = ReorderAction.Cancel(
                        context.getString(R.string.reorder_cancel_cta),
                    )
                    handleReorderAction(
                        entryPoint = entryPoint,
                        handler = reorderCallbackHandler,
                        action = action,
                    )
                    reorderCallbackHandler.onCta(
                        message,
                        "cta",
                        event.type,
                    )
                    reorderCallbackHandler.onAction(
                        message,
                        context.getString(R.string.reorder_cancel_cta),
                        event.type,
                    )
                },
                onDismiss = {
                    reorderCallbackHandler.onCta(
                        message,
                        "modal close",
                        event.type,
                    )
                },
            )
        }
    }
}
