package app.checkout;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;

import com.normerio.R;

public class FragmentPickerSelectionBinding extends PlainBinding {
  public FragmentPickerSelectionBinding(DataBindingComponent component, View root) {
    super(component, root);
  }

  public static FragmentPickerSelectionBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    return DataBindingUtil.inflate(inflater, R.layout.fragment_picker_selection, parent, attachToParent);
  }

  public static FragmentPickerSelectionBinding bind(View view) {
    return DataBindingUtil.bind(view);
  }
}
