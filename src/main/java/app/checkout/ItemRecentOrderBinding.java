/*
 * Binding for item_recent_order that looks up the vendor name, order total and products text views
 * and the reorder button once in the constructor and exposes them as final fields; the static
 * factories create it through DataBindingUtil.
 */
package app.checkout;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;

import com.normerio.R;

public class ItemRecentOrderBinding extends PlainBinding {
  public final TextView vendorName;

  public final TextView orderTotal;

  public final TextView products;

  public final Button reorderButton;

  public ItemRecentOrderBinding(DataBindingComponent component, View root) {
    super(component, root);
    // Lookups are not null-checked, so an id missing from the layout leaves its field null.
    vendorName = root.findViewById(R.id.vendor_name);
    orderTotal = root.findViewById(R.id.order_total);
    products = root.findViewById(R.id.products);
    reorderButton = root.findViewById(R.id.reorder_button);
  }

  public static ItemRecentOrderBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    return DataBindingUtil.inflate(inflater, R.layout.item_recent_order, parent, attachToParent);
  }

  public static ItemRecentOrderBinding bind(View view) {
    // The result is cast to this class, so a root of another binding layout throws
    // ClassCastException.
    return DataBindingUtil.bind(view);
  }
}
