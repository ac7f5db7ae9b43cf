package app.checkout;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;

import com.normerio.R;

public class FragmentHomeBinding extends PlainBinding {
  public FragmentHomeBinding(DataBindingComponent component, View root) {
    super(component, root);
  }

  public static FragmentHomeBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    return DataBindingUtil.inflate(inflater, R.layout.fragment_home, parent, attachToParent);
  }

  public static FragmentHomeBinding bind(View view) {
    return DataBindingUtil.bind(view);
  }
}
