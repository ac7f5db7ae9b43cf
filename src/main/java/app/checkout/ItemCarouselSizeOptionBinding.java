/*
 * Field-less binding for the carousel size option item layout; inflate and bind delegate to
 * DataBindingUtil.
 */
package app.checkout;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;

import com.normerio.R;

public class ItemCarouselSizeOptionBinding extends PlainBinding {
  public ItemCarouselSizeOptionBinding(DataBindingComponent component, View root) {
    super(component, root);
  }

  public static ItemCarouselSizeOptionBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    // parent supplies layout parameters even when attachToParent is false, as list adapters
    // usually pass it.
    return DataBindingUtil.inflate(inflater, R.layout.item_carousel_size_option, parent, attachToParent);
  }

  public static ItemCarouselSizeOptionBinding bind(View view) {
    return DataBindingUtil.bind(view);
  }
}
