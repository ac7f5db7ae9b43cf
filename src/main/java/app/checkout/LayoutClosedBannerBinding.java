/*
 * Binding for the layout_closed_banner layout holding no views, obtained through inflate or bind.
 */
package app.checkout;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;

import com.normerio.R;

public class LayoutClosedBannerBinding extends PlainBinding {
  public LayoutClosedBannerBinding(DataBindingComponent component, View root) {
    super(component, root);
  }

  public static LayoutClosedBannerBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    return DataBindingUtil.inflate(inflater, R.layout.layout_closed_banner, parent, attachToParent);
  }

  public static LayoutClosedBannerBinding bind(View view) {
    return DataBindingUtil.bind(view);
  }
}
