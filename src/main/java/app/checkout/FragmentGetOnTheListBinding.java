/*
 * Wires the get-on-the-list form to a GetOnTheListViewModel by hand, in two steps. setViewModel
 * attaches the click handlers and pushes each contact field's edits into the view model.
 * setLifecycleOwner then observes the view model's chosen values, contact values and error flags
 * so the views follow them. Order matters: setLifecycleOwner adds no observers unless a view model
 * is already set, so setViewModel must come first. Contact fields flow both ways, and read skips
 * equal text so the two directions do not feed each other.
 */
package app.checkout;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.normerio.R;

import viewmodels.GetOnTheListViewModel;

public class FragmentGetOnTheListBinding extends PlainBinding {
  public final TextView txtPartySize;
  public final TextView txtWhenTimeSlots;
  public final TextView txtSpecialOccasion;
  public final EditText edtFirstName;
  public final EditText edtLastName;
  public final EditText edtPhone;
  public final EditText edtEmail;
  public final Button btnSubmit;

  /**
   * Null until setViewModel; setLifecycleOwner checks it before observing anything.
   */
  private GetOnTheListViewModel viewModel;

  public FragmentGetOnTheListBinding(DataBindingComponent component, View root) {
    super(component, root);
    txtPartySize = root.findViewById(R.id.txt_party_size);
    txtWhenTimeSlots = root.findViewById(R.id.txt_when_time_slots);
    txtSpecialOccasion = root.findViewById(R.id.txt_special_occasion);
    edtFirstName = root.findViewById(R.id.edt_first_name);
    edtLastName = root.findViewById(R.id.edt_last_name);
    edtPhone = root.findViewById(R.id.edt_phone);
    edtEmail = root.findViewById(R.id.edt_email);
    btnSubmit = root.findViewById(R.id.btn_submit);
  }

  public static FragmentGetOnTheListBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    return DataBindingUtil.inflate(inflater, R.layout.fragment_get_on_the_list, parent, attachToParent);
  }

  public static FragmentGetOnTheListBinding bind(View view) {
    return DataBindingUtil.bind(view);
  }

  public GetOnTheListViewModel getViewModel() {
    return viewModel;
  }

  /** The three fields open their pickers, the contact fields write to the view model, submit submits. */
  public void setViewModel(GetOnTheListViewModel viewModel) {
    this.viewModel = viewModel;
    // Picker navigation belongs to the view model; the binding only forwards taps.
    txtPartySize.setOnClickListener(v -> viewModel.navigateToPartySizePicker());
    txtWhenTimeSlots.setOnClickListener(v -> viewModel.navigateToTimeSlotsPicker());
    txtSpecialOccasion.setOnClickListener(v -> viewModel.navigateToOccasionPicker());
    // write copies the current value into the field first, then forwards every later edit back to
    // the same LiveData.
    write(edtFirstName, viewModel.getFirstName());
    write(edtLastName, viewModel.getLastName());
    write(edtPhone, viewModel.getPhone());
    write(edtEmail, viewModel.getEmail());
    btnSubmit.setOnClickListener(v -> viewModel.submit());
  }

  /** Once the owner is known, the chosen values, the contact fields' values (both ways) and the errors show while it lives. */
  @Override
  public void setLifecycleOwner(@Nullable LifecycleOwner owner) {
    super.setLifecycleOwner(owner);
    // Both are needed, because observing requires an owner and every observed source comes from
    // the view model. A null owner has still been passed to the base class first.
    if (owner == null || viewModel == null) return;
    show(owner, viewModel.getPartySize(), txtPartySize, R.string.party_size);
    show(owner, viewModel.getTimeSlot(), txtWhenTimeSlots, R.string.time_slot);
    show(owner, viewModel.getOccasion(), txtSpecialOccasion, R.string.special_occasion);
    read(owner, viewModel.getFirstName(), edtFirstName);
    read(owner, viewModel.getLastName(), edtLastName);
    read(owner, viewModel.getPhone(), edtPhone);
    read(owner, viewModel.getEmail(), edtEmail);
    // Each error source holds a Boolean: true shows the string resource and false clears the error
    // with null. The name error is shown on the first-name field only.
    viewModel.getErrorPartySize().observe(owner, e -> txtPartySize.setError(e ? root().getContext().getString(R.string.error_party_size) : null));
    viewModel.getErrorName().observe(owner, e -> edtFirstName.setError(e ? root().getContext().getString(R.string.error_name) : null));
    viewModel.getErrorPhone().observe(owner, e -> edtPhone.setError(e ? root().getContext().getString(R.string.error_phone) : null));
  }

  private View root() {
    return getRoot();
  }

  /**
   * Shows the observed string, or the hint resource's text when it is null. For example, before
   * any party size is chosen the field reads R.string.party_size.
   */
  private static void show(LifecycleOwner owner, LiveData<String> value, TextView view, int hint) {
    value.observe(owner, v -> view.setText(v != null ? v : view.getContext().getString(hint)));
  }

  private static void read(LifecycleOwner owner, LiveData<String> value, EditText view) {
    // The equality check stops a value that came from typing through write's watcher from being
    // set back into the field. Setting it back would fire the watcher again and replace the text
    // while it is being edited.
    value.observe(owner, v -> { if (!TextUtils.equals(v, view.getText())) view.setText(v); });
  }

  /**
   * The text is set before the watcher is added, so the initial copy does not echo back into
   * value. afterTextChanged then writes every change as a String, including an empty one when the
   * field is cleared.
   */
  private static void write(EditText view, MutableLiveData<String> value) {
    view.setText(value.getValue());
    view.addTextChangedListener(new TextWatcher() {
      @Override public void beforeTextChanged(CharSequence s, int start, int count, int after) { }
      @Override public void onTextChanged(CharSequence s, int start, int before, int count) { }
      @Override public void afterTextChanged(Editable s) { value.setValue(s.toString()); }
    });
  }
}
