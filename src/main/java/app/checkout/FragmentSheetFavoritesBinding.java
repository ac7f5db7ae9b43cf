/*
 * Exposes the favorites sheet layout's RecyclerView. This class sets no adapter or layout manager
 * on it.
 */
package app.checkout;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.RecyclerView;

import com.normerio.R;

public class FragmentSheetFavoritesBinding extends PlainBinding {
  public final RecyclerView favoritesRecycler;

  public FragmentSheetFavoritesBinding(DataBindingComponent component, View root) {
    super(component, root);
    // Null if the layout has no favorites_recycler id.
    favoritesRecycler = root.findViewById(R.id.favorites_recycler);
  }

  public static FragmentSheetFavoritesBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    return DataBindingUtil.inflate(inflater, R.layout.fragment_sheet_favorites, parent, attachToParent);
  }

  public static FragmentSheetFavoritesBinding bind(View view) {
    return DataBindingUtil.bind(view);
  }
}
