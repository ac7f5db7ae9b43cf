package com.normerio.data;

import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.normerio.R;

import app.checkout.ActivityMainBinding;
import app.checkout.FragmentLocationsBinding;
import app.checkout.FragmentPermissionNotificationBinding;
import app.checkout.ItemRestaurantListingBinding;
import app.checkout.LayoutMapRestaurantHoursBinding;
import app.checkout.ItemSnackbarBinding;
import app.checkout.LoyaltyRewardsBinding;

/** The mapper of the layouts the app's main mapper does not list. */
public class DataBinderMapperImpl extends DataBinderMapper {
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    if (layoutId == R.layout.item_snackbar && "layout/item_snackbar_0".equals(view.getTag())) {
      return new ItemSnackbarBinding(component, view);
    }
    // activity_main and fragment_permission_notification until the main mapper (com.normerio.DataBinderMapperImpl) is in the build.
    if (layoutId == R.layout.activity_main && "layout/activity_main_0".equals(view.getTag())) {
      return new ActivityMainBinding(component, view);
    }
    if (layoutId == R.layout.loyalty_rewards && "layout/loyalty_rewards_0".equals(view.getTag())) {
      return new LoyaltyRewardsBinding(component, view);
    }
    if (layoutId == R.layout.fragment_permission_notification && "layout/fragment_permission_notification_0".equals(view.getTag())) {
      return new FragmentPermissionNotificationBinding(component, view);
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
    if ("layout/fragment_permission_notification_0".equals(tag)) return R.layout.fragment_permission_notification;
    if ("layout/fragment_locations_0".equals(tag)) return R.layout.fragment_locations;
    if ("layout/layout_map_restaurant_hours_0".equals(tag)) return R.layout.layout_map_restaurant_hours;
    if ("layout/item_restaurant_listing_0".equals(tag)) return R.layout.item_restaurant_listing;
    return "layout/item_snackbar_0".equals(tag) ? R.layout.item_snackbar : 0;
  }

  @Override
  public String convertBrIdToString(int id) {
    return null;
  }
}
