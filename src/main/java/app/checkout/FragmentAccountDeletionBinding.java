/*
 * Binding for the fragment_account_deletion layout with no fields or setters of its own. It is
 * created only through the two static factories.
 */
package app.checkout;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;

import com.normerio.R;

public class FragmentAccountDeletionBinding extends PlainBinding {
  public FragmentAccountDeletionBinding(DataBindingComponent component, View root) {
    super(component, root);
  }

  /**
   * parent supplies the layout params for the root view. With attachToParent true, the root is
   * also added to parent.
   */
  public static FragmentAccountDeletionBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    return DataBindingUtil.inflate(inflater, R.layout.fragment_account_deletion, parent, attachToParent);
  }

  public static FragmentAccountDeletionBinding bind(View view) {
    return DataBindingUtil.bind(view);
  }
}
