package app.checkout;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;

import com.normerio.R;

public class FragmentPickerSelectionDorveToBinding extends PlainBinding {
  public FragmentPickerSelectionDorveToBinding(DataBindingComponent component, View root) {
    super(component, root);
  }

  public static FragmentPickerSelectionDorveToBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    return DataBindingUtil.inflate(inflater, R.layout.fragment_picker_selection_special_reservation, parent, attachToParent);
  }

  public static FragmentPickerSelectionDorveToBinding bind(View view) {
    return DataBindingUtil.bind(view);
  }
}
