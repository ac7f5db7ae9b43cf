package app.checkout;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;

import com.normerio.R;

public class TipButtonBinding extends PlainBinding {
  public TipButtonBinding(DataBindingComponent component, View root) {
    super(component, root);
  }

  public static TipButtonBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    return DataBindingUtil.inflate(inflater, R.layout.tip_button, parent, attachToParent);
  }

  public static TipButtonBinding bind(View view) {
    return DataBindingUtil.bind(view);
  }
}
