package app.checkout;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;

import com.normerio.R;

public class FragmentPermissionBackgroundLocationBinding extends PlainBinding {
  public FragmentPermissionBackgroundLocationBinding(DataBindingComponent component, View root) {
    super(component, root);
  }

  public static FragmentPermissionBackgroundLocationBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    return DataBindingUtil.inflate(inflater, R.layout.fragment_permission_background_location, parent, attachToParent);
  }

  public static FragmentPermissionBackgroundLocationBinding bind(View view) {
    return DataBindingUtil.bind(view);
  }
}
