package app.checkout;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;

import com.normerio.R;

public class FragmentReservationConfirmationBinding extends PlainBinding {
  public FragmentReservationConfirmationBinding(DataBindingComponent component, View root) {
    super(component, root);
  }

  public static FragmentReservationConfirmationBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    return DataBindingUtil.inflate(inflater, R.layout.fragment_reservation_confirmation, parent, attachToParent);
  }

  public static FragmentReservationConfirmationBinding bind(View view) {
    return DataBindingUtil.bind(view);
  }
}
