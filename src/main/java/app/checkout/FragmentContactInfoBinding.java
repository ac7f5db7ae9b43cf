/*
 * Connects the contact form to its view model in both directions, in two steps that must run in
 * order. setViewModel adds text watchers that push every edit of the names and e-mail into the
 * model, and it wires the two buttons. setLifecycleOwner then observes the model's values and
 * error flags and pushes them back into the fields. If no view model has been set yet,
 * setLifecycleOwner does nothing beyond the base call, so setViewModel has to come first. Each
 * observer skips a value that matches what the field already shows, which stops a watcher's write
 * from coming back as setText.
 */
package app.checkout;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MutableLiveData;

import com.google.android.material.textfield.TextInputLayout;
import com.normerio.R;

import viewmodels.ContactInfoViewModel;

public class FragmentContactInfoBinding extends PlainBinding {
  public final EditText firstNameEditText;
  public final EditText lastNameEditText;
  public final TextInputLayout phoneNumberLayout;
  public final EditText phoneNumberEditText;
  public final EditText emailEditText;
  public final Button submitButton;
  public final Button signUpButton;

  private ContactInfoViewModel viewModel;

  public FragmentContactInfoBinding(DataBindingComponent component, View root) {
    super(component, root);
    firstNameEditText = root.findViewById(R.id.firstNameEditText);
    lastNameEditText = root.findViewById(R.id.lastNameEditText);
    phoneNumberLayout = root.findViewById(R.id.phoneNumberLayout);
    phoneNumberEditText = root.findViewById(R.id.phoneNumberEditText);
    emailEditText = root.findViewById(R.id.emailEditText);
    submitButton = root.findViewById(R.id.contactInfoSubmitButton);
    signUpButton = root.findViewById(R.id.contactInfoSignUpButton);
  }

  public ContactInfoViewModel getViewModel() {
    return viewModel;
  }

  /** The names and e-mail write to the view model (the screen writes the masked phone); the buttons submit or sign up. */
  public void setViewModel(ContactInfoViewModel viewModel) {
    this.viewModel = viewModel;
    write(firstNameEditText, viewModel.getFirstName());
    write(lastNameEditText, viewModel.getLastName());
    write(emailEditText, viewModel.getEmail());
    submitButton.setOnClickListener(v -> viewModel.submit());
    signUpButton.setOnClickListener(v -> viewModel.signUp());
  }

  /** Once the owner is known, the fields show what the view model holds and its errors while it lives. */
  @Override
  public void setLifecycleOwner(@Nullable LifecycleOwner owner) {
    super.setLifecycleOwner(owner);
    // With no owner or no view model there is nothing to observe, and the fields keep whatever
    // text they already have.
    if (owner == null || viewModel == null) return;
    show(owner, viewModel.getFirstName(), firstNameEditText);
    show(owner, viewModel.getLastName(), lastNameEditText);
    // The screen writes the phone as typed and masked: only other digits are shown back.
    viewModel.getPhone().observe(owner, v -> {
      // Both sides are compared by their digits only. A model value of 5551234567 against a field
      // showing (555) 123-4567 gives equal digits, so the masked text stays. A value with other
      // digits replaces the field text.
      if (v != null && !v.replaceAll("\\D", "").equals(phoneNumberEditText.getText().toString().replaceAll("\\D", ""))) phoneNumberEditText.setText(v);
    });
    show(owner, viewModel.getEmail(), emailEditText);
    // Each error flag is unboxed from its LiveData, so the value has to be a non-null Boolean.
    // true shows the message and false clears it. The name error appears on the first-name field
    // only, and the phone error on the layout around the phone field.
    viewModel.getNameError().observe(owner, e -> firstNameEditText.setError(e ? getRoot().getContext().getString(R.string.error_name) : null));
    viewModel.getPhoneError().observe(owner, e -> phoneNumberLayout.setError(e ? getRoot().getContext().getString(R.string.error_phone) : null));
  }

  private static void show(LifecycleOwner owner, MutableLiveData<String> value, EditText view) {
    value.observe(owner, v -> {
      // Typing sets the value through write's watcher. This observer then sees equal text and
      // skips setText, which would otherwise move the cursor to the start and fire the watcher
      // again.
      if (v != null && !v.equals(view.getText().toString())) view.setText(v);
    });
  }

  private static void write(EditText view, MutableLiveData<String> value) {
    view.addTextChangedListener(new TextWatcher() {
      @Override public void beforeTextChanged(CharSequence s, int start, int count, int after) { }
      @Override public void onTextChanged(CharSequence s, int start, int before, int count) { }
      // setValue runs on every edit. It must run on the main thread, where text watchers are
      // called.
      @Override public void afterTextChanged(Editable s) { value.setValue(s.toString()); }
    });
  }
}
