/*
 * Maps layout ids and root-view tags to the generated binding classes of these layouts, so data
 * binding can bind views inflated from them. getDataBinder builds a binding only when the layout
 * id and the view's "layout/<name>_0" tag agree, and getLayoutId goes the other way, from such a
 * tag to its layout id. Layouts with several root views and binding variable names are not mapped
 * here, so those two methods return null.
 */
package com.normerio.data;

import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.normerio.R;

import app.checkout.FragmentCancelWaitlistBinding;
import app.checkout.FavoritesItemBinding;
import app.checkout.ItemSnackbarBinding;
import app.checkout.LoyaltyRewardsBinding;
import app.checkout.ToggleBinding;
import app.checkout.ReservationDialogBinding;
import app.checkout.WaitListDetailsBinding;
import app.checkout.WaitlistConfirmationBinding;
import app.checkout.FragmentMenuBinding;
import app.checkout.FragmentProductDetailsBinding;
import app.checkout.ProductOptionsBinding;

/** The mapper of the layouts the app's main mapper does not list. */
public class DataBinderMapperImpl extends DataBinderMapper {
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // Both the id and the tag must match; a view whose tag names another layout, or has no tag,
    // falls through every check to null.
    if (layoutId == R.layout.item_snackbar && "layout/item_snackbar_0".equals(view.getTag())) {
      return new ItemSnackbarBinding(component, view);
    }
    if (layoutId == R.layout.loyalty_rewards && "layout/loyalty_rewards_0".equals(view.getTag())) {
      return new LoyaltyRewardsBinding(component, view);
    }
    // The loyalty points row of the activity list (app.ui.feed.ExpandableItemAdapter): the points card.
    if (layoutId == R.layout.item_loyalty_user_points_accumulation && "layout/item_loyalty_user_points_accumulation_0".equals(view.getTag())) {
      // Two layout ids yield LoyaltyRewardsBinding, so a change to that class or to either layout
      // touches both.
      return new LoyaltyRewardsBinding(component, view);
    }
    if (layoutId == R.layout.item_loyalty_toggle && "layout/item_loyalty_toggle_0".equals(view.getTag())) {
      return new ToggleBinding(component, view);
    }
    if (layoutId == R.layout.favorites_item && "layout/favorites_item_0".equals(view.getTag())) {
      return new FavoritesItemBinding(component, view);
    }
    if (layoutId == R.layout.fragment_waitlist_confirmation && "layout/fragment_waitlist_confirmation_0".equals(view.getTag())) {
      return new WaitlistConfirmationBinding(component, view);
    }
    if (layoutId == R.layout.fragment_wait_list_details && "layout/fragment_wait_list_details_0".equals(view.getTag())) {
      return new WaitListDetailsBinding(component, view);
    }
    if (layoutId == R.layout.fragment_cancel_waitlist && "layout/fragment_cancel_waitlist_0".equals(view.getTag())) {
      return new FragmentCancelWaitlistBinding(component, view);
    }
    if (layoutId == R.layout.fragment_menu && "layout/fragment_menu_0".equals(view.getTag())) {
      return new FragmentMenuBinding(component, view);
    }
    if (layoutId == R.layout.fragment_product_details && "layout/fragment_product_details_0".equals(view.getTag())) {
      return new FragmentProductDetailsBinding(component, view);
    }
    if (layoutId == R.layout.reservation_dialog && "layout/reservation_dialog_0".equals(view.getTag())) {
      return new ReservationDialogBinding(component, view);
    }
    if (layoutId == R.layout.product_options && "layout/product_options_0".equals(view.getTag())) {
      return new ProductOptionsBinding(component, view);
    }
    // Reached for any layout id not listed above, or a listed id whose view carries a different
    // tag.
    return null;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    // None of these layouts is bound from an array of root views.
    return null;
  }

  @Override
  public int getLayoutId(String tag) {
    // A tag is looked up by exact string equality, e.g. "layout/fragment_menu_0" gives
    // R.layout.fragment_menu. A null tag matches nothing, because equals on a literal returns
    // false for null.
    if ("layout/loyalty_rewards_0".equals(tag)) return R.layout.loyalty_rewards;
    if ("layout/item_loyalty_user_points_accumulation_0".equals(tag)) return R.layout.item_loyalty_user_points_accumulation;
    if ("layout/item_loyalty_toggle_0".equals(tag)) return R.layout.item_loyalty_toggle;
    if ("layout/favorites_item_0".equals(tag)) return R.layout.favorites_item;
    if ("layout/fragment_waitlist_confirmation_0".equals(tag)) return R.layout.fragment_waitlist_confirmation;
    if ("layout/fragment_wait_list_details_0".equals(tag)) return R.layout.fragment_wait_list_details;
    if ("layout/fragment_cancel_waitlist_0".equals(tag)) return R.layout.fragment_cancel_waitlist;
    if ("layout/fragment_menu_0".equals(tag)) return R.layout.fragment_menu;
    if ("layout/reservation_dialog_0".equals(tag)) return R.layout.reservation_dialog;
    if ("layout/product_options_0".equals(tag)) return R.layout.product_options;
    // The item_snackbar tag is checked last; any tag matched by no check, null included, gives 0,
    // which is no layout id.
    return "layout/item_snackbar_0".equals(tag) ? R.layout.item_snackbar : 0;
  }

  @Override
  public String convertBrIdToString(int id) {
    // No binding variable ids are named by this mapper.
    return null;
  }
}
