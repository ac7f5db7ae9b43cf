/*
 * Binds the fragment_order layout and exposes none of its views or variables. inflate creates the
 * views and bind wraps an existing root. Both calls go through DataBindingUtil.
 */
package app.checkout;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;

import com.normerio.R;

public class FragmentOrderBinding extends PlainBinding {
  public FragmentOrderBinding(DataBindingComponent component, View root) {
    super(component, root);
  }

  public static FragmentOrderBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    return DataBindingUtil.inflate(inflater, R.layout.fragment_order, parent, attachToParent);
  }

  public static FragmentOrderBinding bind(View view) {
    return DataBindingUtil.bind(view);
  }
}
