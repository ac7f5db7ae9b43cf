/*
 * Binds the fragment_handoff_delivery layout without exposing any of its views or variables.
 * inflate creates the views from the layout, and bind wraps a tree already inflated. Both calls go
 * through DataBindingUtil.
 */
package app.checkout;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;

import com.normerio.R;

public class FragmentHandoffDeliveryBinding extends PlainBinding {
  public FragmentHandoffDeliveryBinding(DataBindingComponent component, View root) {
    super(component, root);
  }

  public static FragmentHandoffDeliveryBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    return DataBindingUtil.inflate(inflater, R.layout.fragment_handoff_delivery, parent, attachToParent);
  }

  public static FragmentHandoffDeliveryBinding bind(View view) {
    return DataBindingUtil.bind(view);
  }
}
