package app.checkout;

import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

/**
 * A hand-written binding of a view model: executeBindings registers the LiveData it reads, and a
 * change in any of them binds again.
 */
public abstract class LiveBinding extends ViewDataBinding {
  protected LiveBinding(DataBindingComponent component, View root, int liveFieldCount) {
    super(component, root, liveFieldCount);
    root.setTag(null);
    setRootTag(root);
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return true;
  }

  @Override
  public boolean setVariable(int variableId, Object value) {
    return false;
  }

  @Override
  public void invalidateAll() {
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    return true;
  }
}
