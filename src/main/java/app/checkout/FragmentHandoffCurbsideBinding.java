/*
 * Binds the fragment_handoff_curbside layout, which has no views or variables of its own here.
 * inflate builds the view tree from the layout; bind attaches to a tree already inflated. Both go
 * through DataBindingUtil.
 */
package app.checkout;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;

import com.normerio.R;

public class FragmentHandoffCurbsideBinding extends PlainBinding {
  public FragmentHandoffCurbsideBinding(DataBindingComponent component, View root) {
    super(component, root);
  }

  public static FragmentHandoffCurbsideBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    return DataBindingUtil.inflate(inflater, R.layout.fragment_handoff_curbside, parent, attachToParent);
  }

  public static FragmentHandoffCurbsideBinding bind(View view) {
    return DataBindingUtil.bind(view);
  }
}
