/*
 * Binding type for the fragment_add_visit layout. It adds nothing to PlainBinding beyond the
 * inflate and bind factories.
 */
package app.checkout;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;

import com.normerio.R;

public class FragmentAddVisitBinding extends PlainBinding {
  public FragmentAddVisitBinding(DataBindingComponent component, View root) {
    super(component, root);
  }

  /**
   * DataBindingUtil inflates the layout and returns its binding, which the generic return type
   * casts to this class.
   */
  public static FragmentAddVisitBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    return DataBindingUtil.inflate(inflater, R.layout.fragment_add_visit, parent, attachToParent);
  }

  public static FragmentAddVisitBinding bind(View view) {
    return DataBindingUtil.bind(view);
  }
}
