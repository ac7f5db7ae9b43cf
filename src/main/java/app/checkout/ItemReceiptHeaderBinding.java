/*
 * Binding for item_receipt_header with no view fields of its own; inflate creates the views and
 * bind wraps an existing root through DataBindingUtil.
 */
package app.checkout;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;

import com.normerio.R;

public class ItemReceiptHeaderBinding extends PlainBinding {
  public ItemReceiptHeaderBinding(DataBindingComponent component, View root) {
    super(component, root);
  }

  public static ItemReceiptHeaderBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    // attachToParent decides whether parent receives the views or only supplies layout params.
    return DataBindingUtil.inflate(inflater, R.layout.item_receipt_header, parent, attachToParent);
  }

  public static ItemReceiptHeaderBinding bind(View view) {
    return DataBindingUtil.bind(view);
  }
}
