package app.checkout;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;

import com.normerio.R;

public class ItemReorderCarouselBinding extends PlainBinding {
  public ItemReorderCarouselBinding(DataBindingComponent component, View root) {
    super(component, root);
  }

  public static ItemReorderCarouselBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    return DataBindingUtil.inflate(inflater, R.layout.item_reorder_carousel, parent, attachToParent);
  }

  public static ItemReorderCarouselBinding bind(View view) {
    return DataBindingUtil.bind(view);
  }
}
