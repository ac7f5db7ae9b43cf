/*
 * Shows the reservation's restaurant name and keeps four contact EditTexts in step with
 * ReservationDetailsViewModel, in both directions. setViewModel only wires the save button. The
 * observers and text watchers are added in setLifecycleOwner, which does nothing unless the view
 * model is already set, so the view model must be assigned first.
 */
package app.checkout;

import android.text.Editable;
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
import androidx.lifecycle.MutableLiveData;

import com.normerio.R;

import viewmodel.ReservationDetailsViewModel;

/** The reservation's details: its restaurant, the contact fields (two-way) and save. */
public class FragmentReservationDetailsBinding extends PlainBinding {
  public final TextView txtRestaurant;
  public final EditText edtFirstName;
  public final EditText edtLastName;
  public final EditText edtPhone;
  public final EditText edtEmail;
  public final Button btnSave;

  private ReservationDetailsViewModel viewModel;

  public FragmentReservationDetailsBinding(DataBindingComponent component, View root) {
    super(component, root);
    txtRestaurant = root.findViewById(R.id.txt_restaurant);
    edtFirstName = root.findViewById(R.id.edt_first_name);
    edtLastName = root.findViewById(R.id.edt_last_name);
    edtPhone = root.findViewById(R.id.edt_phone);
    edtEmail = root.findViewById(R.id.edt_email);
    btnSave = root.findViewById(R.id.btn_save);
  }

  public static FragmentReservationDetailsBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    return DataBindingUtil.inflate(inflater, R.layout.fragment_reservation_details, parent, attachToParent);
  }

  public static FragmentReservationDetailsBinding bind(View view) {
    return DataBindingUtil.bind(view);
  }

  public ReservationDetailsViewModel getViewModel() {
    return viewModel;
  }

  public void setViewModel(ReservationDetailsViewModel viewModel) {
    this.viewModel = viewModel;
    // Replaces any earlier listener, so only the view model passed last receives save.
    btnSave.setOnClickListener(v -> viewModel.save());
  }

  @Override
  public void setLifecycleOwner(@Nullable LifecycleOwner owner) {
    super.setLifecycleOwner(owner);
    // Each call that passes this check adds another reservation observer, and another observer and
    // text watcher for every field.
    if (owner == null || viewModel == null) return;
    // A null reservation clears the restaurant text.
    viewModel.getReservation().observe(owner, r -> txtRestaurant.setText(r != null ? r.getRestaurantName() : null));
    twoWay(owner, edtFirstName, viewModel.getFirstName());
    twoWay(owner, edtLastName, viewModel.getLastName());
    twoWay(owner, edtPhone, viewModel.getPhone());
    twoWay(owner, edtEmail, viewModel.getEmail());
  }

  /**
   * Data flows from value into the view through the observer and back through the TextWatcher. The
   * equality check below is what stops the round trip.
   */
  static void twoWay(LifecycleOwner owner, EditText view, MutableLiveData<String> value) {
    value.observe(owner, v -> {
      // Text is written only when it differs. For example, typing "Ann" sets value to "Ann", the
      // observer finds the text equal and stops. A null value never equals the text, so
      // setText(null) clears the field, and the watcher then stores "".
      if (!view.getText().toString().equals(v)) view.setText(v);
    });
    view.addTextChangedListener(new TextWatcher() {
      @Override public void beforeTextChanged(CharSequence s, int start, int count, int after) { }
      @Override public void onTextChanged(CharSequence s, int start, int before, int count) { }
      // Runs on every change, including those made by setText above, and always stores the full
      // text as a non-null string.
      @Override public void afterTextChanged(Editable s) { value.setValue(s.toString()); }
    });
  }
}
