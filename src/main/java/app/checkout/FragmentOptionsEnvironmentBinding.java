/*
 * Binds the fragment_options_environment layout with no views or variables of its own. inflate
 * builds the tree from the layout, and bind wraps a root already inflated. Both delegate to
 * DataBindingUtil.
 */
package app.checkout;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;

import com.normerio.R;

public class FragmentOptionsEnvironmentBinding extends PlainBinding {
  public FragmentOptionsEnvironmentBinding(DataBindingComponent component, View root) {
    super(component, root);
  }

  public static FragmentOptionsEnvironmentBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    return DataBindingUtil.inflate(inflater, R.layout.fragment_options_environment, parent, attachToParent);
  }

  public static FragmentOptionsEnvironmentBinding bind(View view) {
    return DataBindingUtil.bind(view);
  }
}
