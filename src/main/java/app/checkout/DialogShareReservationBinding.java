package app.checkout;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;

import com.normerio.R;

public class DialogShareReservationBinding extends PlainBinding {
  public DialogShareReservationBinding(DataBindingComponent component, View root) {
    super(component, root);
  }

  public static DialogShareReservationBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    return DataBindingUtil.inflate(inflater, R.layout.dialog_share_reservation, parent, attachToParent);
  }

  public static DialogShareReservationBinding bind(View view) {
    return DataBindingUtil.bind(view);
  }
}
