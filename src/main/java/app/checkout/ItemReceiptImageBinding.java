/*
 * Binding for item_receipt_image whose constructor forwards to PlainBinding; both static factories
 * return instances from DataBindingUtil.
 */
package app.checkout;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;

import com.normerio.R;

public class ItemReceiptImageBinding extends PlainBinding {
  public ItemReceiptImageBinding(DataBindingComponent component, View root) {
    super(component, root);
  }

  public static ItemReceiptImageBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    return DataBindingUtil.inflate(inflater, R.layout.item_receipt_image, parent, attachToParent);
  }

  public static ItemReceiptImageBinding bind(View view) {
    // A root inflated from a different binding layout fails the cast with ClassCastException.
    return DataBindingUtil.bind(view);
  }
}
