/*
 * Wires the custom-tip form to a PaymentViewModel. setViewModel installs click handlers and a text
 * watcher that feed the view model, then requests a rebind. executeBindings registers four
 * LiveData sources by index and copies their current values into the views. shownMode remembers
 * which tip mode last filled the input, so that running executeBindings again for any LiveData
 * change does not overwrite what the user is typing.
 */
package app.checkout;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.google.android.material.button.MaterialButton;
import com.normerio.R;
import com.normerio.ui.payment.PaymentViewModel;
import com.normerio.ui.payment.PaymentViewModel.TipInputMode;

import app.binding.TipButtonBindingKt;

/**
 * The custom-tip form (fragment_custom_tip): the subtotal, a dollars or percent toggle, the tip
 * typed in that unit with its value in the other unit beside it, and the button that applies it.
 */
public class FragmentCustomTipBinding extends LiveBinding {
  public final TextView subtotalText;
  public final MaterialButton dollarButton;
  public final MaterialButton percentButton;
  public final EditText tipInput;
  public final TextView tipLabel;
  public final Button applyButton;
  private PaymentViewModel viewModel;
  private TipInputMode shownMode;

  public FragmentCustomTipBinding(DataBindingComponent component, View root) {
    // The 4 matches the four registration indexes, 0 to 3, used in executeBindings.
    super(component, root, 4);
    subtotalText = root.findViewById(R.id.subtotal_text);
    dollarButton = root.findViewById(R.id.dollar_button);
    percentButton = root.findViewById(R.id.percent_button);
    tipInput = root.findViewById(R.id.tip_input);
    tipLabel = root.findViewById(R.id.tip_label);
    applyButton = root.findViewById(R.id.apply_button);
  }

  public static FragmentCustomTipBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    return DataBindingUtil.inflate(inflater, R.layout.fragment_custom_tip, parent, attachToParent);
  }

  public void setViewModel(PaymentViewModel viewModel) {
    this.viewModel = viewModel;
    dollarButton.setOnClickListener(v -> viewModel.refreshDollarLabel());
    percentButton.setOnClickListener(v -> viewModel.refreshPercentLabel());
    applyButton.setOnClickListener(v -> viewModel.applyCustomTip());
    // Only the after-change callback is given. It reads the mode at the moment of each edit, so
    // the same field feeds either the percent or the dollar setter.
    TextViewBindingAdapter.setTextWatcher(tipInput, null, null, null, () -> {
      if (viewModel.getTipInputMode().getValue() instanceof TipInputMode.Percent) {
        // In percent mode, non-digits are stripped: "15%" gives 15 and an empty field gives 0.
        // Dollar text, such as "3.50", is passed as typed.
        String digits = tipInput.getText().toString().replaceAll("\\D", "");
        viewModel.setPercentTip(digits.isEmpty() ? 0L : Long.parseLong(digits));
      } else {
        viewModel.setDollarTip(tipInput.getText().toString());
      }
    });
    // Schedules executeBindings so the views show the new view model's values without waiting for
    // one of its LiveData to change.
    requestRebind();
  }

  @Override
  protected void executeBindings() {
    PaymentViewModel vm = viewModel;
    // Before setViewModel there is nothing to register or show.
    if (vm == null) return;
    updateLiveDataRegistration(0, vm.getSubTotalText());
    updateLiveDataRegistration(1, vm.getTipInputMode());
    updateLiveDataRegistration(2, vm.getTipLabel());
    updateLiveDataRegistration(3, vm.getTipValid());
    subtotalText.setText(vm.getSubTotalText().getValue());
    TipInputMode mode = vm.getTipInputMode().getValue();
    TipButtonBindingKt.setTipTypeState(dollarButton, mode, vm.createDollarMode());
    TipButtonBindingKt.setTipTypeState(percentButton, mode, vm.createPercentMode());
    // A new mode brings its own text into the field; typing within a mode is left alone.
    if (mode != shownMode) {
      shownMode = mode;
      // The mode is compared by reference, so a new Percent object with the same percent still
      // refills the field. On the first pass, a null mode equals the initial null shownMode and
      // the field is left alone. The setText here fires the watcher, which writes the shown value
      // back, so switching to Percent with "20" calls setPercentTip(20).
      tipInput.setText(mode instanceof TipInputMode.Percent ? ((TipInputMode.Percent) mode).getPercent()
          : mode instanceof TipInputMode.Dollars ? ((TipInputMode.Dollars) mode).getDollars() : "");
    }
    tipLabel.setText(vm.getTipLabel().getValue());
    // Only an explicit false disables the button, so a null validity value leaves it enabled.
    applyButton.setEnabled(!Boolean.FALSE.equals(vm.getTipValid().getValue()));
  }
}
