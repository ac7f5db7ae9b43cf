/*
 * Fills an upsell row of the bag from an UpsellItemViewModel and sends its add button's clicks to
 * that model. setViewModel reads the model's getters once, at the moment it is called, and writes
 * the results into the views. Nothing is observed, so the row only shows new values when
 * setViewModel is called again.
 */
package app.checkout;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;

import app.binding.ViewBindingAdapters;
import app.upsell.UpsellItemViewModel;

import com.normerio.R;
import com.normerio.domain.util.UtilKt;

/** An upsell item of the bag (UpsellViewHolder): its image, name and price, and its add button. */
public class ItemUpsellBagProductBinding extends PlainBinding {
  public final ImageView upsellImage;
  public final TextView upsellName;
  public final TextView upsellPrice;
  public final Button addButton;
  private UpsellItemViewModel viewModel;

  public ItemUpsellBagProductBinding(DataBindingComponent component, View root) {
    super(component, root);
    upsellImage = root.findViewById(R.id.upsell_image);
    upsellName = root.findViewById(R.id.upsell_name);
    upsellPrice = root.findViewById(R.id.upsell_price);
    addButton = root.findViewById(R.id.upsell_add);
  }

  /**
   * Expects a non-null model, since its getters are read at once. The click listener captures the
   * model passed in, so calling again with another model replaces the listener and redirects later
   * clicks.
   */
  public void setViewModel(UpsellItemViewModel viewModel) {
    this.viewModel = viewModel;
    upsellName.setText(viewModel.getName());
    // The price is formatted by UtilKt.formatMoney. Whether the price view stays visible is then
    // decided separately, from getHasPrice on the next line.
    upsellPrice.setText(UtilKt.formatMoney(viewModel.getPrice()));
    ViewBindingAdapters.visibleOrGone(upsellPrice, viewModel.getHasPrice());
    // The null third argument goes to loadImage unchanged; the image URL is taken from the model.
    ViewBindingAdapters.loadImage(upsellImage, viewModel.getImageUrl(), null);
    addButton.setOnClickListener(v -> viewModel.addItem());
  }

  public static ItemUpsellBagProductBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    return DataBindingUtil.inflate(inflater, R.layout.item_upsell_bag_product, parent, attachToParent);
  }

  public static ItemUpsellBagProductBinding bind(View view) {
    return DataBindingUtil.bind(view);
  }
}
