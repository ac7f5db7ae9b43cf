package app.checkout;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;

import com.normerio.R;

public class FragmentPermissionNotificationBinding extends PlainBinding {
  public FragmentPermissionNotificationBinding(DataBindingComponent component, View root) {
    super(component, root);
  }

  public static FragmentPermissionNotificationBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    return DataBindingUtil.inflate(inflater, R.layout.fragment_permission_notification, parent, attachToParent);
  }

  public static FragmentPermissionNotificationBinding bind(View view) {
    return DataBindingUtil.bind(view);
  }
}
