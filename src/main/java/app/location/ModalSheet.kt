package app.location

import android.annotation.SuppressLint
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.ModalBottomSheetProperties
import androidx.compose.material3.SheetState
import androidx.compose.material3.SheetValue
import androidx.compose.material3.Text
import androidx.compose.material3.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import com.normerio.R
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import theme.AppTypography
import theme.Dimens
import theme.AppColors

@Suppress("FunctionNaming", "LongMethod")
@SuppressLint("ConfigurationScreenWidthHeight")
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun ModalSheet(
  modifier: Modifier = Modifier,
  title: String = "",
  isVisible: Boolean = false,
  onDismiss: () -> Unit = ::noop,
  skipHiddenState: Boolean = false,
  content: @Composable () -> Unit = {},
) {
  // Remembered per skipHiddenState value, so recompositions reuse one lambda instead of handing
  // the sheet state a new one each time.
  val confirmValueChange = remember(skipHiddenState) {
    { it: SheetValue -> allowsState(skipHiddenState, it) }
  }

  // Partial expansion is skipped, so the sheet moves only between fully expanded and hidden. The
  // state is created even while the sheet is not shown.
  val sheetState = rememberModalBottomSheetState(
    skipPartiallyExpanded = true,
    confirmValueChange = confirmValueChange
  )

  val scope = rememberCoroutineScope()

  // The content cap comes from the current screen height. For example, a screen 800 dp high gives
  // a 560 dp maximum before the column starts to scroll.
  val configuration = LocalConfiguration.current
  // The scrollable content may take up to 70% of the screen height
  val height = (configuration.screenHeightDp * 0.7).dp

  // When false, the sheet is not composed at all, so the caller drives showing and removing it
  // through isVisible.
  if (isVisible) {
    // Back-press dismissal is off and there is no drag handle, so dismissal comes from the close
    // and Save buttons, or from dismiss requests the sheet passes straight to onDismiss.
    ModalBottomSheet(
      onDismissRequest = onDismiss,
      modifier = modifier,
      sheetState = sheetState,
      shape = RoundedCornerShape(Dimens.cornerRadius),
      containerColor = Color.White,
      dragHandle = null,
      properties = ModalBottomSheetProperties(shouldDismissOnBackPress = false),
    ) {
      Row(
        modifier = Modifier.padding(
          start = Dimens.paddingHorizontal,
          top = Dimens.paddingHorizontal,
          end = Dimens.paddingVertical,
        ),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.CenterVertically,
      ) {
        // Weight 1 lets the title take the width left beside the close button, so a long title
        // does not push the button out of the row.
        Text(
          text = title,
          modifier = Modifier.weight(1f),
          style = AppTypography.sheetTitle,
        )
        // Hides the sheet first and calls onDismiss only once that hide job ends.
        IconButton(
          Modifier,
          painterResource(id = R.drawable.round_close_black_24),
          AppColors.iconTint,
          { hideSheet(scope, sheetState, onDismiss) },
          "Close",
        )
      }

      // Only the caller's content scrolls, while the title row above and the Save button below
      // stay in place.
      Column(
        modifier = Modifier
          .heightIn(max = height)
          .verticalScroll(rememberScrollState())
      ) {
        content()
      }

      // Save closes the sheet the same way as the close button, so callers learn of it only
      // through onDismiss.
      Button(
        Modifier.padding(Dimens.paddingHorizontal),
        { hideSheetOnSave(scope, sheetState, onDismiss) },
        "Save",
        buttonType = ButtonType.Primary,
      )
    }
  }
}

/**
 * Default for onDismiss, so the sheet can be used without a dismissal handler.
 */
private fun noop() {}

@OptIn(ExperimentalMaterial3Api::class)
private fun allowsState(skipHiddenState: Boolean, newState: SheetValue): Boolean {
  // Refuses any move to Hidden unless skipHiddenState is true. For example, false with Hidden
  // returns false, while Expanded is allowed for both flag values.
  return skipHiddenState || newState != SheetValue.Hidden
}

@OptIn(ExperimentalMaterial3Api::class)
private fun hideSheet(
  scope: CoroutineScope, sheetState: SheetState, onDone: () -> Unit
) {
  // invokeOnCompletion runs onDone when the launched job finishes, including when the hide
  // animation is cancelled, so onDismiss still runs if the animation is interrupted.
  scope.launch { sheetState.hide() }.invokeOnCompletion { onDone() }
}

@OptIn(ExperimentalMaterial3Api::class)
private fun hideSheetOnSave(
  scope: CoroutineScope, sheetState: SheetState, onDone: () -> Unit
) {
  // Same sequence as hideSheet: animate to hidden, then call onDone when the job completes,
  // normally or by cancellation.
  scope.launch {
    sheetState.hide()
  }.invokeOnCompletion { onDone() }
}
