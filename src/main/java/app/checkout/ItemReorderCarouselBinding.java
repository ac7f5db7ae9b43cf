/*
 * Holds the header text, the view-all button and the card list of the item_reorder_carousel
 * layout. Each view is resolved from the root once, at construction, so callers can use the three
 * fields directly after inflate or bind.
 */
package app.checkout;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.RecyclerView;

import com.normerio.R;

/** Home's reorder cards (favorites or recent orders) under their header, with "view all". */
public class ItemReorderCarouselBinding extends PlainBinding {
  public final TextView reorderHeader;

  public final Button reorderViewAll;

  public final RecyclerView reorderCards;

  public ItemReorderCarouselBinding(DataBindingComponent component, View root) {
    super(component, root);
    // Lookups run only here. A field therefore keeps whatever view was found under root at
    // construction time, and an id absent from the layout leaves that field null.
    reorderHeader = root.findViewById(R.id.reorder_header);
    reorderViewAll = root.findViewById(R.id.reorder_view_all);
    reorderCards = root.findViewById(R.id.reorder_cards);
  }

  public static ItemReorderCarouselBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    return DataBindingUtil.inflate(inflater, R.layout.item_reorder_carousel, parent, attachToParent);
  }

  public static ItemReorderCarouselBinding bind(View view) {
    return DataBindingUtil.bind(view);
  }
}
