/*
 * Binds the fragment_olo_credit_card_entry layout and exposes none of its views or variables.
 * inflate creates the tree from the layout, and bind wraps one already inflated. Both go through
 * DataBindingUtil.
 */
package app.checkout;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;

import com.normerio.R;

public class FragmentOloCreditCardEntryBinding extends PlainBinding {
  public FragmentOloCreditCardEntryBinding(DataBindingComponent component, View root) {
    super(component, root);
  }

  public static FragmentOloCreditCardEntryBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    return DataBindingUtil.inflate(inflater, R.layout.fragment_olo_credit_card_entry, parent, attachToParent);
  }

  public static FragmentOloCreditCardEntryBinding bind(View view) {
    return DataBindingUtil.bind(view);
  }
}
