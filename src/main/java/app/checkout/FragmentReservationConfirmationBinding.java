/*
 * Shows a reservation from ReservationConfirmationViewModel as a restaurant name, a formatted
 * party line and a formatted date. setViewModel and setLifecycleOwner both call show, so the
 * observer gets attached by whichever of the two runs last. Until both are present, nothing is
 * observed.
 */
package app.checkout;

import android.view.LayoutInflater;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.lifecycle.LifecycleOwner;

import com.normerio.R;
import com.normerio.domain.logic.DateTimeLogicKt;

import viewmodel.ReservationConfirmationViewModel;

/** The reservation confirmation: the video behind, the reservation's restaurant, party and date. */
public class FragmentReservationConfirmationBinding extends PlainBinding {
  public final TextureView textureView;
  public final TextView txtRestaurant;
  public final TextView txtParty;
  public final TextView txtDate;

  private ReservationConfirmationViewModel viewModel;

  public FragmentReservationConfirmationBinding(DataBindingComponent component, View root) {
    super(component, root);
    textureView = root.findViewById(R.id.texture_view);
    txtRestaurant = root.findViewById(R.id.txt_restaurant);
    txtParty = root.findViewById(R.id.txt_party);
    txtDate = root.findViewById(R.id.txt_date);
  }

  public static FragmentReservationConfirmationBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    return DataBindingUtil.inflate(inflater, R.layout.fragment_reservation_confirmation, parent, attachToParent);
  }

  public static FragmentReservationConfirmationBinding bind(View view) {
    return DataBindingUtil.bind(view);
  }

  public ReservationConfirmationViewModel getViewModel() {
    return viewModel;
  }

  public void setViewModel(ReservationConfirmationViewModel viewModel) {
    this.viewModel = viewModel;
    show();
  }

  @Override
  public void setLifecycleOwner(@Nullable LifecycleOwner owner) {
    super.setLifecycleOwner(owner);
    show();
  }

  private void show() {
    LifecycleOwner owner = getLifecycleOwner();
    // This guard is what lets the two setters run in either order.
    if (owner == null || viewModel == null) return;
    // Each call that gets past the guard adds one more observer to the reservation LiveData.
    viewModel.getReservation().observe(owner, r -> {
      // A null reservation leaves the texts from the previous value in place.
      if (r == null) return;
      txtRestaurant.setText(r.getRestaurantName());
      // waitlist_party is formatted with the party size, first name and last name as its
      // arguments, in that order.
      txtParty.setText(getRoot().getContext().getString(R.string.waitlist_party, r.getPartySize(), r.getFirstName(), r.getLastName()));
      txtDate.setText(DateTimeLogicKt.formatReservationDate(r.getReservationDate()));
    });
  }
}
