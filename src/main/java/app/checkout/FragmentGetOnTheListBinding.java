package app.checkout;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;

import com.normerio.R;

public class FragmentGetOnTheListBinding extends PlainBinding {
  public FragmentGetOnTheListBinding(DataBindingComponent component, View root) {
    super(component, root);
  }

  public static FragmentGetOnTheListBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    return DataBindingUtil.inflate(inflater, R.layout.fragment_get_on_the_list, parent, attachToParent);
  }

  public static FragmentGetOnTheListBinding bind(View view) {
    return DataBindingUtil.bind(view);
  }
}
