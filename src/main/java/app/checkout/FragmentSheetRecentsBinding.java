package app.checkout;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;

import com.normerio.R;

public class FragmentSheetRecentsBinding extends PlainBinding {
  public FragmentSheetRecentsBinding(DataBindingComponent component, View root) {
    super(component, root);
  }

  public static FragmentSheetRecentsBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    return DataBindingUtil.inflate(inflater, R.layout.fragment_sheet_recents, parent, attachToParent);
  }

  public static FragmentSheetRecentsBinding bind(View view) {
    return DataBindingUtil.bind(view);
  }
}
