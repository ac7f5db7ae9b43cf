package app.checkout;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;

import com.normerio.R;

public class FragmentGiftCardEntryBinding extends PlainBinding {
  public FragmentGiftCardEntryBinding(DataBindingComponent component, View root) {
    super(component, root);
  }

  public static FragmentGiftCardEntryBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    return DataBindingUtil.inflate(inflater, R.layout.fragment_gift_card_entry, parent, attachToParent);
  }

  public static FragmentGiftCardEntryBinding bind(View view) {
    return DataBindingUtil.bind(view);
  }
}
