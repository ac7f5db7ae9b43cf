package app.checkout;

import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.databinding.DataBindingComponent;

import com.normerio.R;

public class LayoutToolbarBinding extends PlainBinding {
  public final Toolbar toolbar;

  public LayoutToolbarBinding(DataBindingComponent component, View root) {
    super(component, root);
    toolbar = root.findViewById(R.id.toolbar);
  }
}
