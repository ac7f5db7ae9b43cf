package com.normerio.data;

import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.normerio.R;

import app.checkout.ActivityMainBinding;
import app.checkout.DialogShareReservationBinding;
import app.checkout.FragmentCancelWaitlistBinding;
import app.checkout.FragmentGetOnTheListBinding;
import app.checkout.FragmentHomeBinding;
import app.checkout.FragmentPermissionNotificationBinding;
import app.checkout.FragmentSheetRecentsBinding;
import app.checkout.FavoritesItemBinding;
import app.checkout.FragmentSheetFavoritesBinding;
import app.checkout.ItemRecentOrderBinding;
import app.checkout.FragmentLocationsBinding;
import app.checkout.ItemRestaurantListingBinding;
import app.checkout.LayoutMapRestaurantHoursBinding;
import app.checkout.ItemSnackbarBinding;
import app.checkout.LoyaltyRewardsBinding;
import app.checkout.ToggleBinding;
import app.checkout.FragmentPickerSelectionBinding;
import app.checkout.FragmentPickerSelectionDorveToBinding;
import app.checkout.FragmentDorveToConfirmationBinding;
import app.checkout.FragmentReservationConfirmationBinding;
import app.checkout.FragmentReservationDetailsBinding;
import app.checkout.ReservationDialogBinding;
import app.checkout.WaitListDetailsBinding;
import app.checkout.WaitlistConfirmationBinding;
import app.checkout.FragmentMenuBinding;
import app.checkout.ItemCategoryHorizontalBinding;
import app.checkout.ProductCardBindingImpl;
import app.checkout.FragmentProductDetailsBinding;
import app.checkout.CheckoutBinding;
import app.checkout.CartItemBindingImpl;
import app.checkout.ProductOptionsBinding;
import app.checkout.ItemUpsellBagProductBinding;

/** The mapper of the layouts the app's main mapper does not list. */
public class DataBinderMapperImpl extends DataBinderMapper {
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    if (layoutId == R.layout.item_snackbar && "layout/item_snackbar_0".equals(view.getTag())) {
      return new ItemSnackbarBinding(component, view);
    }
    // activity_main, fragment_permission_notification and fragment_home until the main mapper (com.normerio.DataBinderMapperImpl) is in the build.
    if (layoutId == R.layout.activity_main && "layout/activity_main_0".equals(view.getTag())) {
      return new ActivityMainBinding(component, view);
    }
    if (layoutId == R.layout.loyalty_rewards && "layout/loyalty_rewards_0".equals(view.getTag())) {
      return new LoyaltyRewardsBinding(component, view);
    }
    // The loyalty points row of the activity list (app.ui.feed.ExpandableItemAdapter): the points card.
    if (layoutId == R.layout.item_loyalty_user_points_accumulation && "layout/item_loyalty_user_points_accumulation_0".equals(view.getTag())) {
      return new LoyaltyRewardsBinding(component, view);
    }
    if (layoutId == R.layout.item_loyalty_toggle && "layout/item_loyalty_toggle_0".equals(view.getTag())) {
      return new ToggleBinding(component, view);
    }
    if (layoutId == R.layout.fragment_permission_notification && "layout/fragment_permission_notification_0".equals(view.getTag())) {
      return new FragmentPermissionNotificationBinding(component, view);
    }
    if (layoutId == R.layout.fragment_sheet_recents && "layout/fragment_sheet_recents_0".equals(view.getTag())) {
      return new FragmentSheetRecentsBinding(component, view);
    }
    if (layoutId == R.layout.item_recent_order && "layout/item_recent_order_0".equals(view.getTag())) {
      return new ItemRecentOrderBinding(component, view);
    }
    if (layoutId == R.layout.fragment_sheet_favorites && "layout/fragment_sheet_favorites_0".equals(view.getTag())) {
      return new FragmentSheetFavoritesBinding(component, view);
    }
    if (layoutId == R.layout.favorites_item && "layout/favorites_item_0".equals(view.getTag())) {
      return new FavoritesItemBinding(component, view);
    }
    if (layoutId == R.layout.fragment_get_on_the_list && "layout/fragment_get_on_the_list_0".equals(view.getTag())) {
      return new FragmentGetOnTheListBinding(component, view);
    }
    if (layoutId == R.layout.fragment_picker_selection && "layout/fragment_picker_selection_0".equals(view.getTag())) {
      return new FragmentPickerSelectionBinding(component, view);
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
    if (layoutId == R.layout.dialog_share_reservation && "layout/dialog_share_reservation_0".equals(view.getTag())) {
      return new DialogShareReservationBinding(component, view);
    }
    if (layoutId == R.layout.fragment_menu && "layout/fragment_menu_0".equals(view.getTag())) {
      return new FragmentMenuBinding(component, view);
    }
    if (layoutId == R.layout.item_category_horizontal && "layout/item_category_horizontal_0".equals(view.getTag())) {
      return new ItemCategoryHorizontalBinding(component, view);
    }
    if (layoutId == R.layout.item_lto_product && "layout/item_lto_product_0".equals(view.getTag())) {
      return new ProductCardBindingImpl(component, view);
    }
    if (layoutId == R.layout.fragment_home && "layout/fragment_home_0".equals(view.getTag())) {
      return new FragmentHomeBinding(component, view);
    }
    if (layoutId == R.layout.fragment_locations && "layout/fragment_locations_0".equals(view.getTag())) {
      return new FragmentLocationsBinding(component, view);
    }
    if (layoutId == R.layout.layout_map_restaurant_hours && "layout/layout_map_restaurant_hours_0".equals(view.getTag())) {
      return new LayoutMapRestaurantHoursBinding(component, view);
    }
    if (layoutId == R.layout.item_restaurant_listing && "layout/item_restaurant_listing_0".equals(view.getTag())) {
      return new ItemRestaurantListingBinding(component, view);
    }
    if (layoutId == R.layout.fragment_product_details && "layout/fragment_product_details_0".equals(view.getTag())) {
      return new FragmentProductDetailsBinding(component, view);
    }
    if (layoutId == R.layout.fragment_reservation_confirmation && "layout/fragment_reservation_confirmation_0".equals(view.getTag())) {
      return new FragmentReservationConfirmationBinding(component, view);
    }
    if (layoutId == R.layout.fragment_reservation_details && "layout/fragment_reservation_details_0".equals(view.getTag())) {
      return new FragmentReservationDetailsBinding(component, view);
    }
    if (layoutId == R.layout.reservation_dialog && "layout/reservation_dialog_0".equals(view.getTag())) {
      return new ReservationDialogBinding(component, view);
    }
    if (layoutId == R.layout.fragment_picker_selection_special_reservation && "layout/fragment_picker_selection_special_reservation_0".equals(view.getTag())) {
      return new FragmentPickerSelectionDorveToBinding(component, view);
    }
    if (layoutId == R.layout.fragment_special_reservation_confirmation && "layout/fragment_special_reservation_confirmation_0".equals(view.getTag())) {
      return new FragmentDorveToConfirmationBinding(component, view);
    }
    if (layoutId == R.layout.fragment_bag && "layout/fragment_bag_0".equals(view.getTag())) {
      return new CheckoutBinding(component, view);
    }
    if (layoutId == R.layout.item_bag_product && "layout/item_bag_product_0".equals(view.getTag())) {
      return new CartItemBindingImpl(component, view);
    }
    if (layoutId == R.layout.product_options && "layout/product_options_0".equals(view.getTag())) {
      return new ProductOptionsBinding(component, view);
    }
    if (layoutId == R.layout.item_upsell_bag_product && "layout/item_upsell_bag_product_0".equals(view.getTag())) {
      return new ItemUpsellBagProductBinding(component, view);
    }
    return null;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    return null;
  }

  @Override
  public int getLayoutId(String tag) {
    if ("layout/activity_main_0".equals(tag)) return R.layout.activity_main;
    if ("layout/loyalty_rewards_0".equals(tag)) return R.layout.loyalty_rewards;
    if ("layout/item_loyalty_user_points_accumulation_0".equals(tag)) return R.layout.item_loyalty_user_points_accumulation;
    if ("layout/item_loyalty_toggle_0".equals(tag)) return R.layout.item_loyalty_toggle;
    if ("layout/fragment_permission_notification_0".equals(tag)) return R.layout.fragment_permission_notification;
    if ("layout/fragment_sheet_recents_0".equals(tag)) return R.layout.fragment_sheet_recents;
    if ("layout/item_recent_order_0".equals(tag)) return R.layout.item_recent_order;
    if ("layout/fragment_sheet_favorites_0".equals(tag)) return R.layout.fragment_sheet_favorites;
    if ("layout/favorites_item_0".equals(tag)) return R.layout.favorites_item;
    if ("layout/fragment_get_on_the_list_0".equals(tag)) return R.layout.fragment_get_on_the_list;
    if ("layout/fragment_picker_selection_0".equals(tag)) return R.layout.fragment_picker_selection;
    if ("layout/fragment_waitlist_confirmation_0".equals(tag)) return R.layout.fragment_waitlist_confirmation;
    if ("layout/fragment_wait_list_details_0".equals(tag)) return R.layout.fragment_wait_list_details;
    if ("layout/fragment_cancel_waitlist_0".equals(tag)) return R.layout.fragment_cancel_waitlist;
    if ("layout/dialog_share_reservation_0".equals(tag)) return R.layout.dialog_share_reservation;
    if ("layout/fragment_menu_0".equals(tag)) return R.layout.fragment_menu;
    if ("layout/item_category_horizontal_0".equals(tag)) return R.layout.item_category_horizontal;
    if ("layout/item_lto_product_0".equals(tag)) return R.layout.item_lto_product;
    if ("layout/fragment_home_0".equals(tag)) return R.layout.fragment_home;
    if ("layout/fragment_locations_0".equals(tag)) return R.layout.fragment_locations;
    if ("layout/layout_map_restaurant_hours_0".equals(tag)) return R.layout.layout_map_restaurant_hours;
    if ("layout/item_restaurant_listing_0".equals(tag)) return R.layout.item_restaurant_listing;
    if ("layout/fragment_reservation_confirmation_0".equals(tag)) return R.layout.fragment_reservation_confirmation;
    if ("layout/fragment_reservation_details_0".equals(tag)) return R.layout.fragment_reservation_details;
    if ("layout/reservation_dialog_0".equals(tag)) return R.layout.reservation_dialog;
    if ("layout/fragment_picker_selection_special_reservation_0".equals(tag)) return R.layout.fragment_picker_selection_special_reservation;
    if ("layout/fragment_special_reservation_confirmation_0".equals(tag)) return R.layout.fragment_special_reservation_confirmation;
    if ("layout/fragment_bag_0".equals(tag)) return R.layout.fragment_bag;
    if ("layout/item_bag_product_0".equals(tag)) return R.layout.item_bag_product;
    if ("layout/product_options_0".equals(tag)) return R.layout.product_options;
    if ("layout/item_upsell_bag_product_0".equals(tag)) return R.layout.item_upsell_bag_product;
    return "layout/item_snackbar_0".equals(tag) ? R.layout.item_snackbar : 0;
  }

  @Override
  public String convertBrIdToString(int id) {
    return null;
  }
}
