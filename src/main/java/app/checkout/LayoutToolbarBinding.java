/*
 * Exposes the MaterialToolbar under id toolbar in a given root. It has no inflate or bind, so
 * callers pass an already inflated root to the constructor.
 */
package app.checkout;

import android.view.View;

import com.google.android.material.appbar.MaterialToolbar;
import androidx.databinding.DataBindingComponent;

import com.normerio.R;

public class LayoutToolbarBinding extends PlainBinding {
  public final MaterialToolbar toolbar;

  public LayoutToolbarBinding(DataBindingComponent component, View root) {
    super(component, root);
    toolbar = root.findViewById(R.id.toolbar);
  }
}
