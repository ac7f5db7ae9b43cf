package app.checkout;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;

import com.normerio.R;

public class FragmentLocationsBinding extends PlainBinding {
  public FragmentLocationsBinding(DataBindingComponent component, View root) {
    super(component, root);
  }

  public static FragmentLocationsBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    return DataBindingUtil.inflate(inflater, R.layout.fragment_locations, parent, attachToParent);
  }

  public static FragmentLocationsBinding bind(View view) {
    return DataBindingUtil.bind(view);
  }
}
