/*
 * Binds layout_loyalty_activity_item, whose root view is itself the list, and exposes that list as
 * loyaltyActivityList for callers to give an adapter.
 */
package app.checkout;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.RecyclerView;

import com.normerio.R;

/** The rewards screen's list: the points card, then the activity toggle over the loyalty events. */
public class LayoutLoyaltyActivityItemBinding extends PlainBinding {
  public final RecyclerView loyaltyActivityList;

  public LayoutLoyaltyActivityItemBinding(DataBindingComponent component, View root) {
    super(component, root);
    // The root itself is the list, so no lookup is done. The cast throws ClassCastException if the
    // layout's root is not a RecyclerView.
    loyaltyActivityList = (RecyclerView) root;
  }

  public static LayoutLoyaltyActivityItemBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    return DataBindingUtil.inflate(inflater, R.layout.layout_loyalty_activity_item, parent, attachToParent);
  }

  public static LayoutLoyaltyActivityItemBinding bind(View view) {
    return DataBindingUtil.bind(view);
  }
}
