/*
 * Binds the fragment_open_table_confirmation layout with no fields or variables of its own.
 * inflate builds the views from the layout, and bind wraps an existing root. Both calls delegate
 * to DataBindingUtil.
 */
package app.checkout;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;

import com.normerio.R;

public class FragmentOpenTableConfirmationBinding extends PlainBinding {
  public FragmentOpenTableConfirmationBinding(DataBindingComponent component, View root) {
    super(component, root);
  }

  public static FragmentOpenTableConfirmationBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    return DataBindingUtil.inflate(inflater, R.layout.fragment_open_table_confirmation, parent, attachToParent);
  }

  public static FragmentOpenTableConfirmationBinding bind(View view) {
    return DataBindingUtil.bind(view);
  }
}
