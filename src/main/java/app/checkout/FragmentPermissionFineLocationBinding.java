package app.checkout;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;

import com.normerio.R;

public class FragmentPermissionFineLocationBinding extends PlainBinding {
  public FragmentPermissionFineLocationBinding(DataBindingComponent component, View root) {
    super(component, root);
  }

  public static FragmentPermissionFineLocationBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    return DataBindingUtil.inflate(inflater, R.layout.fragment_permission_fine_location, parent, attachToParent);
  }

  public static FragmentPermissionFineLocationBinding bind(View view) {
    return DataBindingUtil.bind(view);
  }
}
