/*
 * Shows or hides the whole banner placeholder according to the menu view model's loading flag.
 */
package app.checkout;

import android.view.View;

import androidx.databinding.DataBindingComponent;

import com.normerio.ui.order.MenuViewModel;

/** The menu banner's placeholder, shown while the menu loads. */
public class ShimmerBannerBinding extends PlainBinding {

  public ShimmerBannerBinding(DataBindingComponent component, View root) {
    super(component, root);
  }

  private MenuViewModel viewModel;

  public MenuViewModel getViewModel() {
    return viewModel;
  }

  public void setViewModel(MenuViewModel viewModel) {
    this.viewModel = viewModel;
    // The lifecycle owner is read at this call, so it must already be set; loading shows the root,
    // otherwise it is GONE.
    viewModel.isLoading().observe(getLifecycleOwner(), loading -> getRoot().setVisibility(loading ? View.VISIBLE : View.GONE));
  }
}
