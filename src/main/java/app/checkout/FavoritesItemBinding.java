/*
 * Holds the views of one favorites row and fills them from a FavoritesUiModel. The constructor
 * looks up the row's own views and passes the expand, icon and remove containers to small nested
 * holders. Each holder searches only inside its own container. setUiModel stores the model, shows
 * the favorite's name and sends reorder clicks to it.
 */
package app.checkout;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.RecyclerView;

import com.normerio.R;

import favoritesui.FavoritesUiModel;

/** A favorites-sheet row: name, heart, reorder, the expand control over the product list, and remove. */
public class FavoritesItemBinding extends PlainBinding {
  public final TextView favoriteName;
  public final Button reorderButton;
  public final RecyclerView productsList;
  public final ExpandLayout expandLayout;
  public final IconLayout iconLayout;
  public final RemoveLayout removeLayout;

  private FavoritesUiModel uiModel;

  /**
   * expandContainer is the container view itself rather than a child, while the control and the
   * text are looked up inside it.
   */
  public static class ExpandLayout {
    public final View expandContainer;
    public final ImageView expandControl;
    public final TextView expandText;

    ExpandLayout(View root) {
      expandContainer = root;
      expandControl = root.findViewById(R.id.expand_control);
      expandText = root.findViewById(R.id.expand_text);
    }
  }

  public static class IconLayout {
    public final ImageView icon;

    IconLayout(View root) {
      icon = root.findViewById(R.id.icon);
    }
  }

  public static class RemoveLayout {
    public final Button removeButton;

    RemoveLayout(View root) {
      removeButton = root.findViewById(R.id.remove_button);
    }
  }

  public FavoritesItemBinding(DataBindingComponent component, View root) {
    super(component, root);
    favoriteName = root.findViewById(R.id.favorite_name);
    reorderButton = root.findViewById(R.id.reorder_button);
    productsList = root.findViewById(R.id.products_list);
    // Each container is first found by id on the row root. If the row lacks one, the holder calls
    // findViewById on null and throws NullPointerException.
    expandLayout = new ExpandLayout(root.findViewById(R.id.expand_layout));
    iconLayout = new IconLayout(root.findViewById(R.id.icon_layout));
    removeLayout = new RemoveLayout(root.findViewById(R.id.remove_layout));
  }

  public static FavoritesItemBinding bind(View view) {
    return DataBindingUtil.bind(view);
  }

  public FavoritesUiModel getUiModel() {
    return uiModel;
  }

  /** The name shows the favorite's; the reorder button reorders it. */
  public void setUiModel(FavoritesUiModel uiModel) {
    this.uiModel = uiModel;
    // The name is read once, so a renamed favorite shows its new name only after setUiModel runs
    // again. Neither uiModel nor its favorite may be null.
    favoriteName.setText(uiModel.getFavorite().getName());
    // setOnClickListener replaces any earlier listener, so a click reorders only the latest model.
    reorderButton.setOnClickListener(v -> uiModel.reorder());
  }
}
