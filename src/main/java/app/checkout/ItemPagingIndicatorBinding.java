/*
 * Binding for item_paging_indicator with no view fields of its own; inflate creates the views and
 * bind wraps an existing root through DataBindingUtil.
 */
package app.checkout;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;

import com.normerio.R;

public class ItemPagingIndicatorBinding extends PlainBinding {
  public ItemPagingIndicatorBinding(DataBindingComponent component, View root) {
    super(component, root);
  }

  public static ItemPagingIndicatorBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    // When attachToParent is false, parent only supplies layout params for the inflated root.
    return DataBindingUtil.inflate(inflater, R.layout.item_paging_indicator, parent, attachToParent);
  }

  public static ItemPagingIndicatorBinding bind(View view) {
    return DataBindingUtil.bind(view);
  }
}
