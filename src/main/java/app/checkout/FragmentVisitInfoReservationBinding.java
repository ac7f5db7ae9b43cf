/*
 * Binding for the visit-info reservation layout with no fields of its own; both factories go
 * through DataBindingUtil.
 */
package app.checkout;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;

import com.normerio.R;

public class FragmentVisitInfoReservationBinding extends PlainBinding {
  public FragmentVisitInfoReservationBinding(DataBindingComponent component, View root) {
    super(component, root);
  }

  public static FragmentVisitInfoReservationBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    // parent is used for layout parameters even when attachToParent is false, so pass it when it
    // is known.
    return DataBindingUtil.inflate(inflater, R.layout.fragment_visit_info_reservation, parent, attachToParent);
  }

  public static FragmentVisitInfoReservationBinding bind(View view) {
    return DataBindingUtil.bind(view);
  }
}
