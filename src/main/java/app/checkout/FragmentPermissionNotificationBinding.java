/*
 * Binds the notification permission screen's image, description and allow button, and keeps the
 * PermissionViewModel so getViewModel can return it. setViewModel stores the view model and wires
 * the allow button, touching no other view. The image and description keep whatever the layout
 * defines.
 */
package app.checkout;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;

import com.normerio.R;

import permission.PermissionViewModel;

public class FragmentPermissionNotificationBinding extends PlainBinding {
  public final ImageView imageNotificationPermission;

  public final TextView tvDescription;

  public final Button buttonAllow;

  /**
   * Null until setViewModel; getViewModel returns it as stored.
   */
  private PermissionViewModel viewModel;

  public FragmentPermissionNotificationBinding(DataBindingComponent component, View root) {
    super(component, root);
    // Exposed for callers; this binding never changes the image or the description text.
    imageNotificationPermission = root.findViewById(R.id.image_notification_permission);
    tvDescription = root.findViewById(R.id.tv_description);
    buttonAllow = root.findViewById(R.id.button_allow);
  }

  public static FragmentPermissionNotificationBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    return DataBindingUtil.inflate(inflater, R.layout.fragment_permission_notification, parent, attachToParent);
  }

  public static FragmentPermissionNotificationBinding bind(View view) {
    return DataBindingUtil.bind(view);
  }

  public PermissionViewModel getViewModel() {
    return viewModel;
  }

  /** The allow button asks the view model for the system prompt. */
  public void setViewModel(PermissionViewModel viewModel) {
    this.viewModel = viewModel;
    buttonAllow.setOnClickListener(v -> viewModel.requestPermission());
  }
}
