/*
 * Binding for the shimmer_fragment_product_details layout that exposes only its root; the static
 * methods inflate the layout or attach a binding to a view already inflated.
 */
package app.checkout;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;

import com.normerio.R;

public class ShimmerFragmentProductDetailsBinding extends PlainBinding {
  public ShimmerFragmentProductDetailsBinding(DataBindingComponent component, View root) {
    super(component, root);
  }

  public static ShimmerFragmentProductDetailsBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    return DataBindingUtil.inflate(inflater, R.layout.shimmer_fragment_product_details, parent, attachToParent);
  }

  /**
   * Returns the view's existing binding if it already has one, otherwise creates it.
   */
  public static ShimmerFragmentProductDetailsBinding bind(View view) {
    return DataBindingUtil.bind(view);
  }
}
