package app.checkout;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;

import com.normerio.R;

public class FragmentReservationDetailsBinding extends PlainBinding {
  public FragmentReservationDetailsBinding(DataBindingComponent component, View root) {
    super(component, root);
  }

  public static FragmentReservationDetailsBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    return DataBindingUtil.inflate(inflater, R.layout.fragment_reservation_details, parent, attachToParent);
  }

  public static FragmentReservationDetailsBinding bind(View view) {
    return DataBindingUtil.bind(view);
  }
}
