/*
 * Adds no fields or state. It only inflates or binds the product detail layout through
 * DataBindingUtil, typed to this class.
 */
package app.checkout;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;

import com.normerio.R;

public class FragmentProductDetailBinding extends PlainBinding {
  public FragmentProductDetailBinding(DataBindingComponent component, View root) {
    super(component, root);
  }

  public static FragmentProductDetailBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    // The result is cast to this class on return, so a layout mapped to another binding type
    // throws ClassCastException here.
    return DataBindingUtil.inflate(inflater, R.layout.fragment_product_detail, parent, attachToParent);
  }

  public static FragmentProductDetailBinding bind(View view) {
    return DataBindingUtil.bind(view);
  }
}
