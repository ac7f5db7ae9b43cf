/*
 * Adds no fields or state. It only inflates or binds the basket qualifying reward item layout via
 * DataBindingUtil.
 */
package app.checkout;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;

import com.normerio.R;

public class ItemBasketQualifyingRewardBinding extends PlainBinding {
  public ItemBasketQualifyingRewardBinding(DataBindingComponent component, View root) {
    super(component, root);
  }

  public static ItemBasketQualifyingRewardBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    // The result is cast to this class on return, so a mismatched layout mapping throws
    // ClassCastException here.
    return DataBindingUtil.inflate(inflater, R.layout.item_basket_qualifying_reward, parent, attachToParent);
  }

  public static ItemBasketQualifyingRewardBinding bind(View view) {
    return DataBindingUtil.bind(view);
  }
}
