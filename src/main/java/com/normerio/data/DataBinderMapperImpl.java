package com.normerio.data;

import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.normerio.R;

import app.checkout.ItemSnackbarBinding;

/** The mapper of the layouts the app's main mapper does not list. */
public class DataBinderMapperImpl extends DataBinderMapper {
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    if (layoutId == R.layout.item_snackbar && "layout/item_snackbar_0".equals(view.getTag())) {
      return new ItemSnackbarBinding(component, view);
    }
    return null;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    return null;
  }

  @Override
  public int getLayoutId(String tag) {
    return "layout/item_snackbar_0".equals(tag) ? R.layout.item_snackbar : 0;
  }

  @Override
  public String convertBrIdToString(int id) {
    return null;
  }
}
