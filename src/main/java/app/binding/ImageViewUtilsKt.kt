/*
 * Maps booleans and domain enums onto an ImageView's image, background, color filter, visibility,
 * id and content description. Each function sets the view straight from its arguments and keeps no
 * state, so repeated calls are harmless and the last call for a given property wins. JvmName fixes
 * the JVM class name to ImageViewUtilsKt.
 */
@file:JvmName("ImageViewUtilsKt")

package app.binding

import android.widget.ImageView
import androidx.core.view.isVisible
import com.normerio.domain.logic.CategoryItemType
import com.normerio.domain.logic.UserPaymentType
import com.normerio.domain.logic.getColorFromAttr
import com.normerio.domain.model.HandOffStatus
import com.normerio.domain.model.HandOffType
import androidx.appcompat.content.res.AppCompatResources
import androidx.core.content.ContextCompat
import com.normerio.R

/**
 * True shows the checked box and false the plain checkmark.
 */
fun setIconByState(view: ImageView, changeIcon: Boolean) =
  view.setImageResource(if (changeIcon) R.drawable.app_ic_checkbox_checked else R.drawable.app_ic_checkmark)

fun ImageView.setBackgroundIcon(changeIcon: Boolean) {
  // Changes the background, not the image, so an image set elsewhere stays on top.
  setBackgroundResource(if (changeIcon) R.drawable.app_ic_checkbox_checked else R.drawable.app_pressed_op)
}

/**
 * Only true counts as active; false and null both show the inactive style.
 */
fun setActiveIcon(view: ImageView, isActive: Boolean?) =
  view.setImageResource(if (isActive == true) R.drawable.app_ic_style_active else R.drawable.app_ic_style_inactive)

fun setOpenIndicator(view: ImageView, isOpen: Boolean) {
  if (!isOpen) {
    view.setImageResource(R.drawable.app_ic_closed_indicator)
  } else {
    // When open, no indicator is shown: the drawable is cleared rather than swapped.
    view.setImageDrawable(null)
  }
}

fun ImageView.setFavoriteIcon(isFavorite: Boolean) =
  setImageResource(if (isFavorite) R.drawable.app_ic_favorite_filled else R.drawable.app_ic_favorite_empty)

fun setCategoryIcon(
  view: ImageView,
  categoryItemType: CategoryItemType,
  fullSizedAppOnly: Boolean
) {
  var visible = false
  // The icon shows only when fullSizedAppOnly is true and a category is set; otherwise the view is
  // hidden. When shown, the view's id is replaced with the category's id.
  if (fullSizedAppOnly && (categoryItemType != CategoryItemType.NONE)) {
    view.id = categoryItemType.id
    view.setImageResource(getCategoryIconRes(categoryItemType))
    visible = true
  }
  view.isVisible = visible
}

fun setCategoryIconInverse(
  view: ImageView,
  categoryItemType: CategoryItemType,
  fullSizedAppOnly: Boolean
) {
  var visible = false
  // Mirror of setCategoryIcon with the same icon and id, but shown only when fullSizedAppOnly is
  // false.
  if (fullSizedAppOnly.not() && (categoryItemType != CategoryItemType.NONE)) {
    view.id = categoryItemType.id
    view.setImageResource(getCategoryIconRes(categoryItemType))
    visible = true
  }
  view.isVisible = visible
}

private fun getCategoryIconRes(categoryItemType: CategoryItemType): Int {
  // Types without a mapping, NONE included, return 0, and both callers never pass NONE.
  return when (categoryItemType) {
    CategoryItemType.APP_ONLY -> R.drawable.app_ic_req_mobile_only
    CategoryItemType.NEW -> R.drawable.app_ic_req_new
    CategoryItemType.LIMITED -> R.drawable.app_ic_req_limited
    CategoryItemType.SEASONAL -> R.drawable.app_ic_req_seasonal
    CategoryItemType.GUEST_FAVE -> R.drawable.app_ic_req_guest_fave
    else -> 0
  }
}

/** A null [handOffType] is shown as CURBSIDE. */
fun setHandOffIcon(view: ImageView, handOffType: HandOffType?) {
  // Only PICKUP and DELIVERY get their own icons; every other value also lands on the curbside
  // icon.
  view.setImageResource(
    when (handOffType ?: HandOffType.CURBSIDE) {
      HandOffType.PICKUP -> R.drawable.app_ic_map_pickup
      HandOffType.DELIVERY -> R.drawable.app_ic_delivery
      else -> R.drawable.app_ic_curbside
    }
  )
}

/** A null [handOffType] is shown as CURBSIDE. */
fun setHandOffTypeIcon(view: ImageView, handOffType: HandOffType?) {
  // Same mapping as setHandOffIcon.
  view.setImageResource(
    when (handOffType ?: HandOffType.CURBSIDE) {
      HandOffType.PICKUP -> R.drawable.app_ic_map_pickup
      HandOffType.DELIVERY -> R.drawable.app_ic_delivery
      else -> R.drawable.app_ic_curbside
    }
  )
}

fun setPaymentIcon(view: ImageView, type: UserPaymentType?) {
  // Unlisted types and null show the rewards image.
  view.setImageResource(
    when (type) {
      UserPaymentType.VISA -> R.drawable.app_img_visa_dark
      UserPaymentType.MASTER -> R.drawable.app_img_master_card_dark
      UserPaymentType.AMEX -> R.drawable.app_img_amex_dark
      UserPaymentType.DISCOVER -> R.drawable.app_img_discover_dark
      UserPaymentType.RESTAURANT -> R.drawable.app_ic_restaurant_card_dark
      UserPaymentType.GOOGLE_PAY -> R.drawable.app_ic_gpay
      UserPaymentType.ADD_CARD -> R.drawable.app_ic_add_circle
      else -> R.drawable.app_ic_dine_rewards
    }
  )
  // DEFAULT keeps whatever description the view already had, while any other value overwrites it.
  // Null sets it to null, so a null type gives the rewards image with no description.
  if (type != UserPaymentType.DEFAULT) {
    view.contentDescription = type?.value
  }
}

fun setConnectionBackground(view: ImageView, isConnected: Boolean) {
  if (isConnected) {
    view.setBackgroundResource(R.drawable.app_shape_circle_open)
  } else {
    view.setBackgroundResource(R.drawable.app_shape_circle_closed)
  }

}

/**
 * Disabled uses a fixed grey, and enabled uses the theme's colorControlNormal, so it follows the
 * current theme.
 */
fun setEnabledTint(view: ImageView, enable: Boolean) {
  if (!enable) view.setColorFilter(ContextCompat.getColor(view.context, R.color.app_grey_icon))
  else view.setColorFilter(view.context.getColorFromAttr(R.attr.colorControlNormal))
}

/** Green when active, grey when not. */
fun setActiveTint(view: ImageView, active: Boolean) {
  view.setColorFilter(view.context.getColor(if (active) R.color.app_green_open else R.color.app_grey_icon))
}

fun setHandOffStatusTint(view: ImageView, handOffStatus: HandOffStatus?) {
  // Only the two closed statuses tint grey; null and every other status tint green.
  val color = if (handOffStatus == HandOffStatus.CLOSED || handOffStatus == HandOffStatus.CLOSED_FOR_DINE_IN){
    view.context.getColor(R.color.app_grey_icon)
  }else{
    view.context.getColor(R.color.app_green_open)
  }
  view.setColorFilter(color)
}

/**
 * random() picks one id uniformly from the list, so a rebind may show a different image, and an
 * empty list throws NoSuchElementException.
 */
fun ImageView.setRandomRewardImage(cardDineRewardsImages: List<Int>) =
  setImageDrawable(AppCompatResources.getDrawable(context, cardDineRewardsImages.random()))
