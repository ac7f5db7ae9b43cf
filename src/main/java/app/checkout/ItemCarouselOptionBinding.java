/*
 * Field-less binding for the carousel option item layout; inflate and bind delegate to
 * DataBindingUtil.
 */
package app.checkout;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;

import com.normerio.R;

public class ItemCarouselOptionBinding extends PlainBinding {
  public ItemCarouselOptionBinding(DataBindingComponent component, View root) {
    super(component, root);
  }

  public static ItemCarouselOptionBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    return DataBindingUtil.inflate(inflater, R.layout.item_carousel_option, parent, attachToParent);
  }

  public static ItemCarouselOptionBinding bind(View view) {
    // Returns the binding already on view or creates one, so view must be the root of this layout.
    return DataBindingUtil.bind(view);
  }
}
