/*
 * Shows the confirmation's entry details from the view model's entry and routes the details button
 * to the view model. The entry is observed through showEntry, which both setters call, and the
 * texts refresh on each new entry while the lifecycle owner lives. The texture view is only looked
 * up and exposed here.
 */
package app.checkout;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.view.TextureView;

import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.lifecycle.LifecycleOwner;

import com.normerio.R;

import viewmodels.WaitlistConfirmationViewModel;

/** The waitlist confirmation: the video behind, the entry's restaurant, party and wait, and its details button. */
public class WaitlistConfirmationBinding extends PlainBinding {
  public final TextureView previewTexture;
  public final TextView txtRestaurant;
  public final TextView txtParty;
  public final TextView txtWaitQuote;
  public final Button btnViewDetails;

  private WaitlistConfirmationViewModel viewModel;

  public WaitlistConfirmationBinding(DataBindingComponent component, View root) {
    super(component, root);
    previewTexture = root.findViewById(R.id.preview_texture);
    txtRestaurant = root.findViewById(R.id.txt_restaurant);
    txtParty = root.findViewById(R.id.txt_party);
    txtWaitQuote = root.findViewById(R.id.txt_wait_quote);
    btnViewDetails = root.findViewById(R.id.btn_view_details);
  }

  public WaitlistConfirmationViewModel getViewModel() {
    return viewModel;
  }

  public void setViewModel(WaitlistConfirmationViewModel viewModel) {
    this.viewModel = viewModel;
    // Captures the view model passed here; a later call replaces the listener.
    btnViewDetails.setOnClickListener(v -> viewModel.viewDetails());
    showEntry();
  }

  @Override
  public void setLifecycleOwner(@Nullable LifecycleOwner owner) {
    super.setLifecycleOwner(owner);
    showEntry();
  }

  /** Once both the view model and the owner are set (in either order), the entry shows while the owner lives. */
  private void showEntry() {
    LifecycleOwner owner = getLifecycleOwner();
    if (owner == null || viewModel == null) return;
    viewModel.getEntry().observe(owner, entry -> {
      // A null entry keeps the previous texts.
      if (entry == null) return;
      txtRestaurant.setText(entry.getRestaurantName());
      // Formatted from waitlist_party with party size, first name and last name, in that order;
      // unlike the details screen, this one shows no date.
      txtParty.setText(getRoot().getContext().getString(R.string.waitlist_party, entry.getPartySize(), entry.getFirstName(), entry.getLastName()));
      txtWaitQuote.setText(entry.getWaitQuote());
    });
  }
}
