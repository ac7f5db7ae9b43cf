/*
 * Shows one tip choice from its UI model. Setting the model schedules a rebind, which writes the
 * label and selected state and routes taps to the model's click action.
 */
package app.checkout;

import android.view.View;
import android.widget.Button;

import androidx.databinding.DataBindingComponent;

import com.normerio.ui.payment.TipButtonUiModel;

/** One tip row (tip_button): its label, selected when it is the chosen tip; a tap chooses it. */
public class TipButtonBinding extends LiveBinding {
  public final Button tipButton;
  private TipButtonUiModel uiModel;

  public TipButtonBinding(DataBindingComponent component, View root) {
    super(component, root, 0);
    // The layout's root is the button itself.
    tipButton = (Button) root;
  }

  public TipButtonUiModel getUiModel() {
    return uiModel;
  }

  public void setUiModel(TipButtonUiModel uiModel) {
    this.uiModel = uiModel;
    requestRebind();
  }

  @Override
  protected void executeBindings() {
    if (uiModel == null) return;
    // Copied so the click lambda keeps this bind's model; a later model brings a new bind and a
    // new listener.
    TipButtonUiModel model = uiModel;
    tipButton.setText(model.getLabel());
    tipButton.setSelected(model.isSelected());
    tipButton.setOnClickListener(v -> model.getOnClick().invoke());
  }
}
