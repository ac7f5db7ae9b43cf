/*
 * Fills the waitlist entry's detail views from the view model's entry and sends the share, modify
 * and cancel taps to that view model. setVm wires the buttons at once. The texts are filled only
 * when a lifecycle owner is set after the view model, and then again on each new entry while the
 * owner lives.
 */
package app.checkout;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.lifecycle.LifecycleOwner;

import com.normerio.R;
import com.normerio.domain.logic.DateTimeLogicKt;

import viewmodels.WaitListDetailsViewModel;

/** The waitlist entry's details with its share, modify and cancel buttons. */
public class WaitListDetailsBinding extends PlainBinding {
  public final TextView txtRestaurant;
  public final TextView txtParty;
  public final TextView txtDate;
  public final TextView txtWaitQuote;
  public final Button btnShare;
  public final Button btnModify;
  public final Button btnCancel;

  private WaitListDetailsViewModel vm;

  public WaitListDetailsBinding(DataBindingComponent component, View root) {
    super(component, root);
    txtRestaurant = root.findViewById(R.id.txt_restaurant);
    txtParty = root.findViewById(R.id.txt_party);
    txtDate = root.findViewById(R.id.txt_date);
    txtWaitQuote = root.findViewById(R.id.txt_wait_quote);
    btnShare = root.findViewById(R.id.btn_share);
    btnModify = root.findViewById(R.id.btn_modify);
    btnCancel = root.findViewById(R.id.btn_cancel);
  }

  public WaitListDetailsViewModel getVm() {
    return vm;
  }

  public void setVm(WaitListDetailsViewModel vm) {
    this.vm = vm;
    // The listeners capture the view model passed here, so a later setVm replaces them with ones
    // for the new view model.
    btnShare.setOnClickListener(v -> vm.share());
    btnModify.setOnClickListener(v -> vm.modify());
    btnCancel.setOnClickListener(v -> vm.cancel());
  }

  @Override
  public void setLifecycleOwner(@Nullable LifecycleOwner owner) {
    super.setLifecycleOwner(owner);
    if (owner == null || vm == null) return;
    vm.getEntry().observe(owner, entry -> {
      // A null entry leaves the last shown values in place.
      if (entry == null) return;
      txtRestaurant.setText(entry.getRestaurantName());
      // The party line is the waitlist_party string formatted with party size, first name and last
      // name, in that order.
      txtParty.setText(getRoot().getContext().getString(R.string.waitlist_party, entry.getPartySize(), entry.getFirstName(), entry.getLastName()));
      txtDate.setText(DateTimeLogicKt.formatReservationDate(entry.getReservationDate()));
      txtWaitQuote.setText(entry.getWaitQuote());
    });
  }
}
