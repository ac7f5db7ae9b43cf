/*
 * Binding for the fragment_coupon_entry layout. It has no fields or setters, only the inflate and
 * bind factories.
 */
package app.checkout;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;

import com.normerio.R;

public class FragmentCouponEntryBinding extends PlainBinding {
  public FragmentCouponEntryBinding(DataBindingComponent component, View root) {
    super(component, root);
  }

  /**
   * parent provides layout params for the root. With attachToParent true, the inflated root is
   * added to parent as well.
   */
  public static FragmentCouponEntryBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    return DataBindingUtil.inflate(inflater, R.layout.fragment_coupon_entry, parent, attachToParent);
  }

  public static FragmentCouponEntryBinding bind(View view) {
    return DataBindingUtil.bind(view);
  }
}
