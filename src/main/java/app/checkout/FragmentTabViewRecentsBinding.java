/*
 * Field-less binding for the recents tab layout; inflate and bind delegate to DataBindingUtil.
 */
package app.checkout;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;

import com.normerio.R;

public class FragmentTabViewRecentsBinding extends PlainBinding {
  public FragmentTabViewRecentsBinding(DataBindingComponent component, View root) {
    super(component, root);
  }

  public static FragmentTabViewRecentsBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    // With attachToParent true the view joins parent at once, but the binding still wraps the
    // layout's root, not parent.
    return DataBindingUtil.inflate(inflater, R.layout.fragment_tab_view_recents, parent, attachToParent);
  }

  public static FragmentTabViewRecentsBinding bind(View view) {
    return DataBindingUtil.bind(view);
  }
}
