/*
 * Binds the fragment_handoff_time_selection layout, exposing no views or variables. inflate builds
 * the tree from the layout, while bind wraps a root that was already inflated. Both delegate to
 * DataBindingUtil and return this type.
 */
package app.checkout;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;

import com.normerio.R;

public class FragmentHandoffTimeSelectionBinding extends PlainBinding {
  public FragmentHandoffTimeSelectionBinding(DataBindingComponent component, View root) {
    super(component, root);
  }

  public static FragmentHandoffTimeSelectionBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    return DataBindingUtil.inflate(inflater, R.layout.fragment_handoff_time_selection, parent, attachToParent);
  }

  public static FragmentHandoffTimeSelectionBinding bind(View view) {
    return DataBindingUtil.bind(view);
  }
}
