/*
 * Binding for the layout_whats_new layout with no views of its own, created by inflate or attached
 * by bind.
 */
package app.checkout;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;

import com.normerio.R;

public class LayoutWhatsNewBinding extends PlainBinding {
  public LayoutWhatsNewBinding(DataBindingComponent component, View root) {
    super(component, root);
  }

  public static LayoutWhatsNewBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    return DataBindingUtil.inflate(inflater, R.layout.layout_whats_new, parent, attachToParent);
  }

  public static LayoutWhatsNewBinding bind(View view) {
    return DataBindingUtil.bind(view);
  }
}
