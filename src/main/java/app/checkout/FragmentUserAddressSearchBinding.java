/*
 * Adds no fields or state. It only inflates or binds the user address search layout through
 * DataBindingUtil.
 */
package app.checkout;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;

import com.normerio.R;

public class FragmentUserAddressSearchBinding extends PlainBinding {
  public FragmentUserAddressSearchBinding(DataBindingComponent component, View root) {
    super(component, root);
  }

  public static FragmentUserAddressSearchBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    return DataBindingUtil.inflate(inflater, R.layout.fragment_user_address_search, parent, attachToParent);
  }

  public static FragmentUserAddressSearchBinding bind(View view) {
    // bind returns the existing binding for view or creates one, so view must be the root of this
    // layout.
    return DataBindingUtil.bind(view);
  }
}
