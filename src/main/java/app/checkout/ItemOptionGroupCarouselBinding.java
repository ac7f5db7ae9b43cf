/*
 * Binding for item_option_group_carousel with no view fields of its own; inflate builds the views
 * and bind wraps an inflated root, both through DataBindingUtil.
 */
package app.checkout;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;

import com.normerio.R;

public class ItemOptionGroupCarouselBinding extends PlainBinding {
  public ItemOptionGroupCarouselBinding(DataBindingComponent component, View root) {
    super(component, root);
  }

  public static ItemOptionGroupCarouselBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    return DataBindingUtil.inflate(inflater, R.layout.item_option_group_carousel, parent, attachToParent);
  }

  public static ItemOptionGroupCarouselBinding bind(View view) {
    // A root from a different binding layout fails the cast to this type with ClassCastException.
    return DataBindingUtil.bind(view);
  }
}
