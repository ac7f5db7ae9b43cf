/*
 * Holds the menu screen's category carousel, product list and two nested shimmer placeholder
 * bindings, and keeps a MenuViewModel for callers to read back. setLifecycleOwner passes the owner
 * to both shimmer bindings so whatever they observe follows the same lifecycle. This class adds no
 * observers or listeners of its own.
 */
package app.checkout;

import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.lifecycle.LifecycleOwner;
import androidx.recyclerview.widget.RecyclerView;

import com.normerio.R;
import com.normerio.ui.order.MenuViewModel;
import com.normerio.ui.views.carouselRecyclerView.CarouselRecyclerView;

/** The menu: category tabs over the product cards, with the placeholders shown while loading. */
public class FragmentMenuBinding extends PlainBinding {
  public final CarouselRecyclerView productCategoriesRecyclerView;

  public final RecyclerView productsRecyclerView;

  public final ShimmerMenuBinding shimmerLayout;

  public final ShimmerBannerBinding shimmerBanner;

  private MenuViewModel viewModel;

  public FragmentMenuBinding(DataBindingComponent component, View root) {
    super(component, root);
    productCategoriesRecyclerView = root.findViewById(R.id.product_categories_recycler_view);
    productsRecyclerView = root.findViewById(R.id.products_recycler_view);
    // The shimmer includes get their own bindings so that setLifecycleOwner can reach them.
    shimmerLayout = new ShimmerMenuBinding(component, root.findViewById(R.id.shimmer_layout));
    shimmerBanner = new ShimmerBannerBinding(component, root.findViewById(R.id.shimmer_banner));
  }

  public MenuViewModel getViewModel() {
    return viewModel;
  }

  public void setViewModel(MenuViewModel viewModel) {
    // Only stores the view model; no listeners or observers are attached here.
    this.viewModel = viewModel;
  }

  @Override
  public void setLifecycleOwner(LifecycleOwner owner) {
    super.setLifecycleOwner(owner);
    shimmerLayout.setLifecycleOwner(owner);
    shimmerBanner.setLifecycleOwner(owner);
  }
}
