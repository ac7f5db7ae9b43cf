/*
 * Binding for the layout_toast_message layout holding no views, obtained from inflate or bind.
 */
package app.checkout;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;

import com.normerio.R;

public class LayoutToastMessageBinding extends PlainBinding {
  public LayoutToastMessageBinding(DataBindingComponent component, View root) {
    super(component, root);
  }

  public static LayoutToastMessageBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    return DataBindingUtil.inflate(inflater, R.layout.layout_toast_message, parent, attachToParent);
  }

  public static LayoutToastMessageBinding bind(View view) {
    return DataBindingUtil.bind(view);
  }
}
