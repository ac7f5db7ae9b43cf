/*
 * Adds no fields or state. It only inflates or binds the reservation-canceled layout through
 * DataBindingUtil.
 */
package app.checkout;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;

import com.normerio.R;

public class FragmentReservationCanceledBinding extends PlainBinding {
  public FragmentReservationCanceledBinding(DataBindingComponent component, View root) {
    super(component, root);
  }

  public static FragmentReservationCanceledBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    return DataBindingUtil.inflate(inflater, R.layout.fragment_reservation_canceled, parent, attachToParent);
  }

  /**
   * DataBindingUtil.bind returns the binding already tied to this view or creates one, so the view
   * must be the root of this layout.
   */
  public static FragmentReservationCanceledBinding bind(View view) {
    return DataBindingUtil.bind(view);
  }
}
