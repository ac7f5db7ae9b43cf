/*
 * Finds the two waitlist-cancel buttons. Once a view model is set, confirm goes to confirmCancel
 * and keep goes to the view model's back handling.
 */
package app.checkout;

import android.view.View;
import android.widget.Button;

import androidx.databinding.DataBindingComponent;

import com.normerio.R;

import viewmodels.CancelWaitlistViewModel;

/** Leave the waitlist, or keep the place. */
public class FragmentCancelWaitlistBinding extends PlainBinding {
  public final Button btnConfirmCancel;
  public final Button btnKeep;

  public FragmentCancelWaitlistBinding(DataBindingComponent component, View root) {
    super(component, root);
    btnConfirmCancel = root.findViewById(R.id.btn_confirm_cancel);
    btnKeep = root.findViewById(R.id.btn_keep);
  }

  /**
   * The view model is not stored; only the listeners capture it, and another call replaces both
   * listeners.
   */
  public void setViewModel(CancelWaitlistViewModel viewModel) {
    btnConfirmCancel.setOnClickListener(v -> viewModel.confirmCancel());
    btnKeep.setOnClickListener(v -> viewModel.onBackPressed());
  }
}
