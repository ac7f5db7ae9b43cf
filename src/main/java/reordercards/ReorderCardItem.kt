package reordercards

import android.content.Context
import com.normerio.domain.model.Reorder

/** A reorder card (a favorite or a recent order) with its details, reorder-now and dismiss actions. */
class ReorderCardItem(
    val reorder: Reorder,
    val onDetails: (Reorder) -> Unit,
    val onReorderNow: (Reorder) -> Unit,
    val onDismiss: () -> Unit,
    val context: () -> Context,
)
