/*
 * Binding for item_home_cards_carousel that keeps the layout's ComposeView in a public field,
 * resolved once in the constructor after PlainBinding is initialised; inflate and bind create
 * instances through DataBindingUtil.
 */
package app.checkout;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.compose.ui.platform.ComposeView;

import com.normerio.R;

public class ItemHomeCardsCarouselBinding extends PlainBinding {
  public final ComposeView composeView;

  public ItemHomeCardsCarouselBinding(DataBindingComponent component, View root) {
    super(component, root);
    // findViewById returns null when compose_view is missing, leaving composeView null.
    composeView = root.findViewById(R.id.compose_view);
  }

  public static ItemHomeCardsCarouselBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    return DataBindingUtil.inflate(inflater, R.layout.item_home_cards_carousel, parent, attachToParent);
  }

  public static ItemHomeCardsCarouselBinding bind(View view) {
    return DataBindingUtil.bind(view);
  }
}
