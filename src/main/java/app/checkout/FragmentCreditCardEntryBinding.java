/*
 * Binding for the fragment_credit_card_entry layout. It adds no views or setters to PlainBinding,
 * only the static factories.
 */
package app.checkout;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;

import com.normerio.R;

public class FragmentCreditCardEntryBinding extends PlainBinding {
  public FragmentCreditCardEntryBinding(DataBindingComponent component, View root) {
    super(component, root);
  }

  /**
   * Inflates fragment_credit_card_entry through DataBindingUtil and returns its binding. The
   * generic return type casts it to this class.
   */
  public static FragmentCreditCardEntryBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    return DataBindingUtil.inflate(inflater, R.layout.fragment_credit_card_entry, parent, attachToParent);
  }

  public static FragmentCreditCardEntryBinding bind(View view) {
    return DataBindingUtil.bind(view);
  }
}
