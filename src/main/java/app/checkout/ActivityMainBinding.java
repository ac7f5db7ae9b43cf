/*
 * Binds the main activity layout. Once, at construction, it looks up the bottom navigation views
 * and wraps the included toolbar in its own binding. It holds the MainViewModel the layout reads,
 * and setting it, directly or through setVariable, notifies listeners of the change.
 */
package app.checkout;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.normerio.BR;
import com.normerio.MainViewModel;
import com.normerio.R;

public class ActivityMainBinding extends PlainBinding {
  public final BottomNavigationView bottomNavView;

  public final FrameLayout frameBottomNavView;

  public final LayoutToolbarBinding toolbarLayout;

  private MainViewModel viewModel;

  public ActivityMainBinding(DataBindingComponent component, View root) {
    super(component, root);
    bottomNavView = root.findViewById(R.id.bottom_nav_view);
    frameBottomNavView = root.findViewById(R.id.frame_bottom_nav_view);
    // The toolbar binding is built on the included view and shares this binding's component.
    toolbarLayout = new LayoutToolbarBinding(component, root.findViewById(R.id.toolbar_layout));
  }

  public static ActivityMainBinding inflate(LayoutInflater inflater) {
    return DataBindingUtil.inflate(inflater, R.layout.activity_main, null, false);
  }

  public static ActivityMainBinding bind(View view) {
    return DataBindingUtil.bind(view);
  }

  public MainViewModel getViewModel() {
    return viewModel;
  }

  public void setViewModel(MainViewModel viewModel) {
    this.viewModel = viewModel;
    notifyPropertyChanged(BR.viewModel);
  }

  @Override
  public boolean setVariable(int variableId, Object value) {
    // Only the viewModel variable is taken; other ids return false to tell the caller it was not
    // set.
    if (variableId != BR.viewModel) {
      return false;
    }
    // A value of the wrong type throws ClassCastException; null passes the cast and clears the
    // view model.
    setViewModel((MainViewModel) value);
    return true;
  }
}
