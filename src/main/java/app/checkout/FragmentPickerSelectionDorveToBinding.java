/*
 * Binds the special-reservation picker layout to a SpecialReservationUiState. The state supplies
 * the store name, address and phone, and confirm passes the label currently shown on the picker
 * back to the state. The button's enabled flag follows the state's isSubmitEnabled LiveData only
 * if a lifecycle owner is already set when setUiState runs, so the owner has to be set first.
 */
package app.checkout;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.NumberPicker;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.lifecycle.LifecycleOwner;

import com.normerio.R;

import reservation.SpecialReservationUiState;

/** A special-reservation picker: the restaurant, the wheel and confirm, which hands the label turned to to the state. */
public class FragmentPickerSelectionDorveToBinding extends PlainBinding {
  public final TextView txtStoreName;
  public final TextView txtAddress;
  public final TextView txtPhone;
  public final NumberPicker picker;
  public final Button btnConfirm;

  private SpecialReservationUiState uiState;

  public FragmentPickerSelectionDorveToBinding(DataBindingComponent component, View root) {
    super(component, root);
    txtStoreName = root.findViewById(R.id.txt_store_name);
    txtAddress = root.findViewById(R.id.txt_address);
    txtPhone = root.findViewById(R.id.txt_phone);
    picker = root.findViewById(R.id.number_picker);
    btnConfirm = root.findViewById(R.id.btn_confirm);
  }

  public static FragmentPickerSelectionDorveToBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    return DataBindingUtil.inflate(inflater, R.layout.fragment_picker_selection_special_reservation, parent, attachToParent);
  }

  public static FragmentPickerSelectionDorveToBinding bind(View view) {
    return DataBindingUtil.bind(view);
  }

  public SpecialReservationUiState getUiState() {
    return uiState;
  }

  public void setUiState(SpecialReservationUiState state) {
    uiState = state;
    txtStoreName.setText(state.getStoreName());
    txtAddress.setText(state.getAddress());
    txtPhone.setText(state.getPhoneNumber());
    btnConfirm.setOnClickListener(v -> {
      // getDisplayedValues is null while the picker shows plain numbers, and then a click does
      // nothing.
      String[] labels = picker.getDisplayedValues();
      // getValue indexes the labels directly, so the picker's minimum must be 0. For example,
      // labels {"A","B","C"} with value 1 hand "B" to the state.
      if (labels != null) state.getOnItemSelected().invoke(labels[picker.getValue()]);
    });
    LifecycleOwner owner = getLifecycleOwner();
    // Without an owner no observer is added, and the button keeps whatever enabled state it had.
    if (owner != null) state.isSubmitEnabled().observe(owner, btnConfirm::setEnabled);
  }
}
