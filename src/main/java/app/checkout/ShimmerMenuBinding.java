/*
 * Shows the placeholder's whole root while the menu view model reports loading, and takes it out
 * of the layout otherwise. The line container is looked up once and exposed as a field.
 */
package app.checkout;

import android.view.View;
import android.widget.LinearLayout;

import androidx.databinding.DataBindingComponent;

import com.normerio.R;
import com.normerio.ui.order.MenuViewModel;

/** The menu's placeholder cards, shown while the menu loads. */
public class ShimmerMenuBinding extends PlainBinding {
  public final LinearLayout activityLineContainer;

  public ShimmerMenuBinding(DataBindingComponent component, View root) {
    super(component, root);
    activityLineContainer = root.findViewById(R.id.activity_line_container);
  }

  private MenuViewModel viewModel;

  public MenuViewModel getViewModel() {
    return viewModel;
  }

  public void setViewModel(MenuViewModel viewModel) {
    this.viewModel = viewModel;
    // The lifecycle owner is read at this call, so it must already be set.
    viewModel.isLoading().observe(getLifecycleOwner(), loading -> getRoot().setVisibility(loading ? View.VISIBLE : View.GONE));
  }
}
