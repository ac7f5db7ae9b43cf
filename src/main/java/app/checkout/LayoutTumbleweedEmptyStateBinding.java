/*
 * Binding for the layout_tumbleweed_empty_state layout with no view fields or logic; inflate
 * builds it and bind attaches to an existing root.
 */
package app.checkout;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;

import com.normerio.R;

public class LayoutTumbleweedEmptyStateBinding extends PlainBinding {
  public LayoutTumbleweedEmptyStateBinding(DataBindingComponent component, View root) {
    super(component, root);
  }

  public static LayoutTumbleweedEmptyStateBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    return DataBindingUtil.inflate(inflater, R.layout.layout_tumbleweed_empty_state, parent, attachToParent);
  }

  public static LayoutTumbleweedEmptyStateBinding bind(View view) {
    return DataBindingUtil.bind(view);
  }
}
