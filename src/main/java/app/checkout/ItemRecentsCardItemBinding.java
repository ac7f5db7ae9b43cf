/*
 * Binding for the item_recents_card_item layout, holding no views of its own, obtained through
 * inflate or bind.
 */
package app.checkout;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;

import com.normerio.R;

public class ItemRecentsCardItemBinding extends PlainBinding {
  public ItemRecentsCardItemBinding(DataBindingComponent component, View root) {
    super(component, root);
  }

  public static ItemRecentsCardItemBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    return DataBindingUtil.inflate(inflater, R.layout.item_recents_card_item, parent, attachToParent);
  }

  /**
   * DataBindingUtil.bind returns the binding already attached to this root if there is one, and
   * otherwise creates it.
   */
  public static ItemRecentsCardItemBinding bind(View view) {
    return DataBindingUtil.bind(view);
  }
}
