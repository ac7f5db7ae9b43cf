/*
 * Finds the confirmation screen's views and fills them once, when a view model is set.
 * DorveToStateMapper turns the view model into a DorveToDetailsState. The state's text values go
 * into the text views, and its callbacks back the three buttons. The authorization flag hides the
 * card image and the join button for an authorized user and shows them otherwise. inflate uses the
 * fragment_special_reservation_confirmation layout. The views show the state as it was mapped when
 * setViewModel ran, so a changed state needs another call.
 */
package app.checkout;

import android.view.LayoutInflater;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;

import com.normerio.R;

import dorveto.ui.DorveToDetailsState;
import dorveto.ui.DorveToStateMapper;
import dorveto.ui.DorveToViewModel;

/** The special reservation's confirmation over the video: restaurant, event, guests, date, seating; join, call, home. */
public class FragmentDorveToConfirmationBinding extends PlainBinding {
  public final TextureView textureView;
  public final TextView txtRestaurant;
  public final TextView txtAddress;
  public final TextView txtEvent;
  public final TextView txtGuests;
  public final TextView txtDate;
  public final TextView txtSeating;
  public final ImageView imgCard;
  public final Button btnJoinNow;
  public final Button btnCall;
  public final Button btnHome;

  private DorveToViewModel viewModel;

  public FragmentDorveToConfirmationBinding(DataBindingComponent component, View root) {
    super(component, root);
    textureView = root.findViewById(R.id.texture_view);
    txtRestaurant = root.findViewById(R.id.txt_restaurant);
    txtAddress = root.findViewById(R.id.txt_address);
    txtEvent = root.findViewById(R.id.txt_event);
    txtGuests = root.findViewById(R.id.txt_guests);
    txtDate = root.findViewById(R.id.txt_date);
    txtSeating = root.findViewById(R.id.txt_seating);
    imgCard = root.findViewById(R.id.img_card);
    btnJoinNow = root.findViewById(R.id.btn_join_now);
    btnCall = root.findViewById(R.id.btn_call);
    btnHome = root.findViewById(R.id.btn_home);
  }

  public static FragmentDorveToConfirmationBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    return DataBindingUtil.inflate(inflater, R.layout.fragment_special_reservation_confirmation, parent, attachToParent);
  }

  public static FragmentDorveToConfirmationBinding bind(View view) {
    return DataBindingUtil.bind(view);
  }

  public DorveToViewModel getViewModel() {
    return viewModel;
  }

  public void setViewModel(DorveToViewModel viewModel) {
    this.viewModel = viewModel;
    // A new mapper and state are made on each call. The button listeners below capture this state
    // object.
    DorveToDetailsState state = new DorveToStateMapper().toState(viewModel);
    txtRestaurant.setText(state.getRestaurantName());
    txtAddress.setText(state.getRestaurantAddress());
    txtEvent.setText(state.getEventName());
    txtGuests.setText(state.getReservationGuests());
    txtDate.setText(state.getReservationDate());
    txtSeating.setText(state.getSeatingArea());
    // Only the first image in the list is shown. The list must hold at least one entry, because
    // get(0) throws on an empty list.
    imgCard.setImageResource(state.getCardDineRewardsImages().get(0));
    imgCard.setVisibility(state.isUserAuthorized() ? View.GONE : View.VISIBLE);
    btnJoinNow.setVisibility(state.isUserAuthorized() ? View.GONE : View.VISIBLE);
    // invoke is how Java calls a Kotlin function value, so each click runs the callback the mapper
    // placed in the state.
    btnJoinNow.setOnClickListener(v -> state.getOnJoinNowClicked().invoke());
    btnCall.setOnClickListener(v -> state.getOnClickCallRestaurant().invoke());
    btnHome.setOnClickListener(v -> state.getOnClickBackToHome().invoke());
  }
}
