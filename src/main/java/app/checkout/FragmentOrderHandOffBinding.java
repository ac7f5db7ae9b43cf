/*
 * Builds the hand-off choice list by hand from a HandoffViewModel through LiveBinding slots.
 * setViewModel stores the view model and requests a rebind. executeBindings registers the choices
 * and the selected type in slots 0 and 1, then rebuilds one TextView row per choice. Each rebuild
 * starts from an empty container, so rows do not pile up across changes, and a tapped row calls
 * selectHandOff with its type.
 */
package app.checkout;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;

import com.normerio.R;
import com.normerio.domain.model.HandOffType;

import java.util.List;

import app.bag.HandoffViewModel;

/** The hand-off choice (fragment_order_hand_off): one row a hand-off the restaurant offers, the basket's one selected; a row picks it. */
public class FragmentOrderHandOffBinding extends LiveBinding {
  public final LinearLayout choiceList;
  private HandoffViewModel viewModel;

  public FragmentOrderHandOffBinding(DataBindingComponent component, View root) {
    // 2 matches the two slots registered in executeBindings.
    super(component, root, 2);
    choiceList = root.findViewById(R.id.choice_list);
  }

  public static FragmentOrderHandOffBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    return DataBindingUtil.inflate(inflater, R.layout.fragment_order_hand_off, parent, attachToParent);
  }

  public void setViewModel(HandoffViewModel viewModel) {
    this.viewModel = viewModel;
    requestRebind();
  }

  @Override
  protected void executeBindings() {
    HandoffViewModel vm = viewModel;
    if (vm == null) return;
    updateLiveDataRegistration(0, vm.getHandOffChoices());
    updateLiveDataRegistration(1, vm.getHandoffType());
    // Cleared before the null check, so a null choices value leaves the list empty.
    choiceList.removeAllViews();
    List<HandOffType> choices = vm.getHandOffChoices().getValue();
    if (choices == null) return;
    // Labels are looked up by the enum's ordinal, so the array's order must follow HandOffType's
    // declaration order. For example, the third constant reads labels[2].
    String[] labels = choiceList.getResources().getStringArray(R.array.handoff_type_labels);
    for (HandOffType type : choices) {
      TextView row = new TextView(choiceList.getContext());
      row.setText(labels[type.ordinal()]);
      // Padding values are in pixels: 32 on top and bottom, none on the sides.
      row.setPadding(0, 32, 0, 32);
      // Reference comparison is exact for enum constants, and a null selection marks no row.
      boolean selected = type == vm.getHandoffType().getValue();
      row.setSelected(selected);
      // A resource id of 0 sets no background.
      row.setBackgroundResource(selected ? R.color.gold : 0);
      row.setOnClickListener(v -> vm.selectHandOff(type));
      choiceList.addView(row);
    }
  }
}
