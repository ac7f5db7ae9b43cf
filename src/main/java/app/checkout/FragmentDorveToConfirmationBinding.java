package app.checkout;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;

import com.normerio.R;

public class FragmentDorveToConfirmationBinding extends PlainBinding {
  public FragmentDorveToConfirmationBinding(DataBindingComponent component, View root) {
    super(component, root);
  }

  public static FragmentDorveToConfirmationBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    return DataBindingUtil.inflate(inflater, R.layout.fragment_special_reservation_confirmation, parent, attachToParent);
  }

  public static FragmentDorveToConfirmationBinding bind(View view) {
    return DataBindingUtil.bind(view);
  }
}
