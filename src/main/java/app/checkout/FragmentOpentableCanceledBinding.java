/*
 * Binds the fragment_opentable_canceled layout, exposing none of its views or variables. inflate
 * creates the tree from the layout, and bind wraps one already inflated. Both go through
 * DataBindingUtil.
 */
package app.checkout;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;

import com.normerio.R;

public class FragmentOpentableCanceledBinding extends PlainBinding {
  public FragmentOpentableCanceledBinding(DataBindingComponent component, View root) {
    super(component, root);
  }

  public static FragmentOpentableCanceledBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    return DataBindingUtil.inflate(inflater, R.layout.fragment_opentable_canceled, parent, attachToParent);
  }

  public static FragmentOpentableCanceledBinding bind(View view) {
    return DataBindingUtil.bind(view);
  }
}
