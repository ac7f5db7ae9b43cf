/*
 * Binding for the fragment_check_in layout. It holds no view references, just the static ways to
 * inflate or bind it.
 */
package app.checkout;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;

import com.normerio.R;

public class FragmentCheckInBinding extends PlainBinding {
  public FragmentCheckInBinding(DataBindingComponent component, View root) {
    super(component, root);
  }

  public static FragmentCheckInBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    return DataBindingUtil.inflate(inflater, R.layout.fragment_check_in, parent, attachToParent);
  }

  /**
   * Reuses any binding already attached to the view, so binding the same root twice gives the same
   * instance.
   */
  public static FragmentCheckInBinding bind(View view) {
    return DataBindingUtil.bind(view);
  }
}
