/*
 * Binds the share-reservation dialog. The constructor finds the e-mail field. Once a share item is
 * set, every edit of that field is copied into the item's emails value. inflate and bind create
 * the binding from the dialog_share_reservation layout or from an already inflated view.
 */
package app.checkout;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;

import com.normerio.R;

import viewmodels.ShareWaitlistItem;

public class DialogShareReservationBinding extends PlainBinding {
  public final EditText edtShareEmails;

  private ShareWaitlistItem shareItem;

  public DialogShareReservationBinding(DataBindingComponent component, View root) {
    super(component, root);
    edtShareEmails = root.findViewById(R.id.edt_share_emails);
  }

  public ShareWaitlistItem getShareItem() {
    return shareItem;
  }

  /** The e-mails typed go to the share item. */
  public void setShareItem(ShareWaitlistItem item) {
    shareItem = item;
    // The watcher captures the item given to this call, and the field's current text is not copied
    // until the user next edits it.
    edtShareEmails.addTextChangedListener(new android.text.TextWatcher() {
      @Override public void beforeTextChanged(CharSequence s, int start, int count, int after) { }
      @Override public void onTextChanged(CharSequence s, int start, int before, int count) { }
      @Override public void afterTextChanged(android.text.Editable s) { item.getEmails().setValue(s.toString()); }
    });
  }

  public static DialogShareReservationBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    return DataBindingUtil.inflate(inflater, R.layout.dialog_share_reservation, parent, attachToParent);
  }

  public static DialogShareReservationBinding bind(View view) {
    return DataBindingUtil.bind(view);
  }
}
