package app.checkout;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;

import com.normerio.R;

public class DialogBodyCvvBinding extends PlainBinding {
  public DialogBodyCvvBinding(DataBindingComponent component, View root) {
    super(component, root);
  }

  public static DialogBodyCvvBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    return DataBindingUtil.inflate(inflater, R.layout.dialog_body_cvv, parent, attachToParent);
  }

  public static DialogBodyCvvBinding bind(View view) {
    return DataBindingUtil.bind(view);
  }
}
