/*
 * Looks up the picker selection layout's text views, number picker and confirm button once in the
 * constructor. setPickerUiState copies three texts from a PickerUiState into the text views and
 * points the confirm button at the state's click action. Calling it again with a new state
 * rewrites the texts and replaces the listener.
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

import com.normerio.R;

import picker.PickerUiState;

public class FragmentPickerSelectionBinding extends PlainBinding {
  public final TextView txtStoreName;
  public final TextView txtAddress;
  public final TextView txtPhone;
  public final NumberPicker numberPicker;
  public final Button btnConfirm;

  private PickerUiState pickerUiState;

  public FragmentPickerSelectionBinding(DataBindingComponent component, View root) {
    super(component, root);
    // findViewById returns null when the layout lacks the id, so a missing view shows up as a null
    // field, not as an error here.
    txtStoreName = root.findViewById(R.id.txt_store_name);
    txtAddress = root.findViewById(R.id.txt_address);
    txtPhone = root.findViewById(R.id.txt_phone);
    numberPicker = root.findViewById(R.id.number_picker);
    btnConfirm = root.findViewById(R.id.btn_confirm);
  }

  public static FragmentPickerSelectionBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    return DataBindingUtil.inflate(inflater, R.layout.fragment_picker_selection, parent, attachToParent);
  }

  public static FragmentPickerSelectionBinding bind(View view) {
    return DataBindingUtil.bind(view);
  }

  public PickerUiState getPickerUiState() {
    return pickerUiState;
  }

  /** The restaurant above the wheel; confirm calls the state's button action. */
  public void setPickerUiState(PickerUiState state) {
    pickerUiState = state;
    // state must be non-null. A null text from any getter leaves its TextView empty, since
    // setText(null) shows no text.
    txtStoreName.setText(state.getSelectionTitle());
    txtAddress.setText(state.getAddressName());
    txtPhone.setText(state.getStoreNumber());
    // The lambda captures this state, not the field. A later call installs a new listener, so only
    // the latest state's action runs.
    btnConfirm.setOnClickListener(v -> state.getOnButtonClick().invoke());
  }
}
