/*
 * Gives the add-favorite dialog body a binding with no view fields of its own, made either by
 * inflating dialog_body_add_favorite or from a view already inflated from it.
 */
package app.checkout;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;

import com.normerio.R;

public class DialogBodyAddFavoriteBinding extends PlainBinding {
  public DialogBodyAddFavoriteBinding(DataBindingComponent component, View root) {
    super(component, root);
  }

  public static DialogBodyAddFavoriteBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    return DataBindingUtil.inflate(inflater, R.layout.dialog_body_add_favorite, parent, attachToParent);
  }

  /**
   * If the view already carries a binding, DataBindingUtil returns that binding instead of
   * creating another.
   */
  public static DialogBodyAddFavoriteBinding bind(View view) {
    return DataBindingUtil.bind(view);
  }
}
