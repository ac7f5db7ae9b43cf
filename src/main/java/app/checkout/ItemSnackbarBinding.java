/*
 * Shows a ToastUiModel's title and message in two text views. setModel stores the model and marks
 * the binding dirty, and the data-binding framework later runs executeBindings, which copies the
 * texts and clears the flag.
 */
package app.checkout;

import android.view.View;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;

import com.normerio.BR;
import com.normerio.R;
import com.normerio.domain.model.ToastUiModel;

public class ItemSnackbarBinding extends PlainBinding {
  public final TextView titleText;

  public final TextView messageText;

  private ToastUiModel model;

  /**
   * Set by invalidateAll and cleared at the start of executeBindings; hasPendingBindings reports
   * it.
   */
  private boolean dirty;

  public ItemSnackbarBinding(DataBindingComponent component, View root) {
    super(component, root);
    titleText = root.findViewById(R.id.title_text);
    messageText = root.findViewById(R.id.message_text);
  }

  public ToastUiModel getModel() {
    return model;
  }

  public void setModel(ToastUiModel model) {
    this.model = model;
    notifyPropertyChanged(BR.model);
    invalidateAll();
  }

  @Override
  public boolean setVariable(int variableId, Object value) {
    // Any id other than BR.model is refused with false, so generic callers setting variables by id
    // learn that this binding does not take it.
    if (variableId != BR.model) {
      return false;
    }
    setModel((ToastUiModel) value);
    return true;
  }

  @Override
  public void invalidateAll() {
    dirty = true;
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    return dirty;
  }

  @Override
  protected void executeBindings() {
    dirty = false;
    String title = model == null ? null : model.getTitle();
    String message = model == null ? null : model.getMessage();
    titleText.setText(title);
    // The title collapses when absent, while the message view stays shown. For example, a model
    // with a null title and message "Saved" shows only "Saved". A null model sets both texts to
    // null, which a TextView shows as empty.
    titleText.setVisibility(title == null ? View.GONE : View.VISIBLE);
    messageText.setText(message);
  }
}
