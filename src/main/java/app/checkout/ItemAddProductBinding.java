/*
 * Field-less binding for the add-product item layout; inflate and bind delegate to
 * DataBindingUtil.
 */
package app.checkout;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;

import com.normerio.R;

public class ItemAddProductBinding extends PlainBinding {
  public ItemAddProductBinding(DataBindingComponent component, View root) {
    super(component, root);
  }

  public static ItemAddProductBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    // The result is cast to this class on return, so a mismatched layout mapping throws
    // ClassCastException here.
    return DataBindingUtil.inflate(inflater, R.layout.item_add_product, parent, attachToParent);
  }

  public static ItemAddProductBinding bind(View view) {
    return DataBindingUtil.bind(view);
  }
}
