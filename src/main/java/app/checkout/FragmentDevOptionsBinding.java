/*
 * Binding for the fragment_dev_options layout. It carries no views or setters, only the two
 * factory methods.
 */
package app.checkout;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;

import com.normerio.R;

public class FragmentDevOptionsBinding extends PlainBinding {
  public FragmentDevOptionsBinding(DataBindingComponent component, View root) {
    super(component, root);
  }

  public static FragmentDevOptionsBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    return DataBindingUtil.inflate(inflater, R.layout.fragment_dev_options, parent, attachToParent);
  }

  /**
   * If the view already carries a binding, DataBindingUtil returns that one rather than making a
   * new binding.
   */
  public static FragmentDevOptionsBinding bind(View view) {
    return DataBindingUtil.bind(view);
  }
}
