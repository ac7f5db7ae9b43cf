/*
 * Adds nothing beyond the base binding. It inflates or binds the styles layout through
 * DataBindingUtil.
 */
package app.checkout;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;

import com.normerio.R;

public class FragmentStylesBinding extends PlainBinding {
  public FragmentStylesBinding(DataBindingComponent component, View root) {
    super(component, root);
  }

  /**
   * parent supplies layout parameters even when attachToParent is false.
   */
  public static FragmentStylesBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    return DataBindingUtil.inflate(inflater, R.layout.fragment_styles, parent, attachToParent);
  }

  public static FragmentStylesBinding bind(View view) {
    return DataBindingUtil.bind(view);
  }
}
