// Stand-in for androidx.databinding.adapters.TextViewBindingAdapter (databinding-adapters is not served): the members the binding classes call.
package androidx.databinding.adapters;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.TextView;

import androidx.databinding.InverseBindingListener;

public class TextViewBindingAdapter {
  /** Sets the text unless it reads the same already, so an edit's echo leaves the cursor alone. */
  public static void setText(TextView view, CharSequence text) {
    CharSequence old = view.getText();
    if (text == old || (text == null && old.length() == 0)) return;
    if (text != null && text.toString().equals(old.toString())) return;
    view.setText(text);
  }

  public static String getTextString(TextView view) {
    return view.getText().toString();
  }

  /** Tells [textAttrChanged] after each edit; the three callbacks before it are not used by the app (null). */
  public static void setTextWatcher(TextView view, Object before, Object on, Object after, final InverseBindingListener textAttrChanged) {
    if (textAttrChanged == null) return;
    view.addTextChangedListener(new TextWatcher() {
      @Override public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
      @Override public void onTextChanged(CharSequence s, int start, int before, int count) { textAttrChanged.onChange(); }
      @Override public void afterTextChanged(Editable s) {}
    });
  }
}
