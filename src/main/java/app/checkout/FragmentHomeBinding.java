/*
 * Wires the home screen's included layouts, buttons and lists to a HomeViewModel. setViewModel
 * attaches click handlers to the start-order button, the loyalty call-to-action, the reorder
 * view-all link and the reservation entry. setLifecycleOwner then observes the view model so
 * visibility, button texts and two list adapters follow its values. setLifecycleOwner reads the
 * view model field directly, so setViewModel must be called first.
 */
package app.checkout;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.lifecycle.LifecycleOwner;
import androidx.recyclerview.widget.RecyclerView;

import com.normerio.R;
import com.normerio.ui.home.HomeViewModel;
import com.xwray.groupie.GroupAdapter;
import com.xwray.groupie.GroupieViewHolder;

import orders.OrderSummary;
import reordercards.ReorderCardItem;

/**
 * The home screen: sign-in prompt, loyalty points card, start-an-order button, current orders and
 * reservations, reorder cards, content cards and featured products; shown as the view model's values say.
 */
public class FragmentHomeBinding extends PlainBinding {
  public final LayoutDineRewardsBinding diningRewards;

  public final LoyaltyRewardsBinding loyaltyPoints;

  public final Button startOrder;

  public final RecyclerView currentOrdersAndReservation;

  public final Button reservationEntry;

  public final ItemReorderCarouselBinding reorderCarousel;

  public final ItemHomeCardsCarouselBinding contentCards;

  public final RecyclerView productsList;

  private HomeViewModel viewModel;

  public FragmentHomeBinding(DataBindingComponent component, View root) {
    super(component, root);
    // Each included layout is wrapped in its own binding, built from the view under its include
    // id. Their child views are reached through those bindings, for example
    // loyaltyPoints.youHaveRewardsDRCta.
    diningRewards = new LayoutDineRewardsBinding(component, root.findViewById(R.id.dining_rewards));
    loyaltyPoints = new LoyaltyRewardsBinding(component, root.findViewById(R.id.loyalty_points));
    startOrder = root.findViewById(R.id.start_order);
    currentOrdersAndReservation = root.findViewById(R.id.current_orders_and_reservation);
    reservationEntry = root.findViewById(R.id.reservation_entry);
    reorderCarousel = new ItemReorderCarouselBinding(component, root.findViewById(R.id.reorder_carousel));
    contentCards = new ItemHomeCardsCarouselBinding(component, root.findViewById(R.id.content_cards));
    productsList = root.findViewById(R.id.products_list);
  }

  public static FragmentHomeBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    return DataBindingUtil.inflate(inflater, R.layout.fragment_home, parent, attachToParent);
  }

  public static FragmentHomeBinding bind(View view) {
    return DataBindingUtil.bind(view);
  }

  public HomeViewModel getViewModel() {
    return viewModel;
  }

  public void setViewModel(HomeViewModel viewModel) {
    this.viewModel = viewModel;
    startOrder.setOnClickListener(v -> viewModel.startNewOrder());
    // Clicks inside included layouts are wired through the nested bindings' public fields.
    loyaltyPoints.youHaveRewardsDRCta.setOnClickListener(v -> viewModel.navigateToRewards());
    reorderCarousel.reorderViewAll.setOnClickListener(v -> viewModel.onReorderViewAll());
    reservationEntry.setOnClickListener(v -> viewModel.onReservationClick());
  }

  /** The values are followed while the owner lives; the current orders list is rebuilt on each. */
  @Override
  public void setLifecycleOwner(LifecycleOwner owner) {
    super.setLifecycleOwner(owner);
    // showIf maps each Boolean to VISIBLE or GONE. A true login-prompt value shows the dining
    // rewards block.
    viewModel.getShowLoginPrompt().observe(owner, show -> showIf(diningRewards.getRoot(), show));
    viewModel.getLoyaltyAvailable().observe(owner, available -> showIf(loyaltyPoints.getRoot(), available));
    viewModel.getBasketSubtitle().observe(owner, startOrder::setText);
    // A fresh GroupAdapter is built and set on each emission, so the list is replaced whole rather
    // than updated. An empty list gives an empty adapter.
    viewModel.getReservations().observe(owner, items -> {
      GroupAdapter<GroupieViewHolder> adapter = new GroupAdapter<>();
      for (OrderSummary item : items) adapter.add(item);
      currentOrdersAndReservation.setAdapter(adapter);
    });
    viewModel.getReservationsMessage().observe(owner, reservationEntry::setText);
    viewModel.getHasActiveReorder().observe(owner, show -> showIf(reorderCarousel.getRoot(), show));
    viewModel.getHeaderText().observe(owner, reorderCarousel.reorderHeader::setText);
    // The reorder cards follow the same pattern: a new adapter on each emission, set on the
    // carousel's own RecyclerView.
    viewModel.getReorderCards().observe(owner, cards -> {
      GroupAdapter<GroupieViewHolder> adapter = new GroupAdapter<>();
      for (ReorderCardItem card : cards) adapter.add(card);
      reorderCarousel.reorderCards.setAdapter(adapter);
    });
  }

  /**
   * null counts as false, so the view stays GONE, and takes no space, until a TRUE arrives.
   */
  private static void showIf(View view, Boolean show) {
    view.setVisibility(Boolean.TRUE.equals(show) ? View.VISIBLE : View.GONE);
  }
}
