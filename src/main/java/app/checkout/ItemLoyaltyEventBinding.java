package app.checkout;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;

import com.normerio.R;

/** One loyalty event of the activity list: what, where and when, and the points it earned. */
public class ItemLoyaltyEventBinding extends PlainBinding {
  /**
   * Resolved once in the constructor, so callers read the fields instead of searching the view
   * tree for each row.
   */
  public final TextView eventTitle;

  public final TextView eventDetail;

  public final TextView eventPoints;

  public ItemLoyaltyEventBinding(DataBindingComponent component, View root) {
    super(component, root);
    // Each lookup yields null if its id is absent from the layout; nothing here checks for that.
    eventTitle = root.findViewById(R.id.event_title);
    eventDetail = root.findViewById(R.id.event_detail);
    eventPoints = root.findViewById(R.id.event_points);
  }

  /**
   * The static factories create instances through DataBindingUtil; with attachToParent false,
   * parent only supplies layout params.
   */
  public static ItemLoyaltyEventBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    return DataBindingUtil.inflate(inflater, R.layout.item_loyalty_event, parent, attachToParent);
  }

  public static ItemLoyaltyEventBinding bind(View view) {
    return DataBindingUtil.bind(view);
  }
}
