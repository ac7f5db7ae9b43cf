/*
 * Declares the card, name text and image views of the item_lto_product layout and the
 * ProductCardViewModel a subclass binds into them; instances come from the inflate methods.
 */
package app.checkout;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import app.menu.ProductCardViewModel;

import com.google.android.material.card.MaterialCardView;
import com.normerio.R;

public abstract class ProductCardBinding extends ViewDataBinding {
  public final MaterialCardView cardRoot;

  public final AppCompatImageView imageView;

  public final AppCompatTextView nameText;

  protected ProductCardViewModel productCardViewModel;

  /**
   * Arguments run card, name text, image, which differs from the field declaration order.
   */
  protected ProductCardBinding(Object paramObject, View paramView, int paramInt, MaterialCardView paramMaterialCardView, AppCompatTextView paramAppCompatTextView, AppCompatImageView paramAppCompatImageView) {
    super(paramObject, paramView, paramInt);
    this.cardRoot = paramMaterialCardView;
    this.nameText = paramAppCompatTextView;
    this.imageView = paramAppCompatImageView;
  }

  /**
   * Delegates with the default binding component; the boolean says whether the inflated view is
   * attached to the parent.
   */
  public static ProductCardBinding inflate(LayoutInflater paramLayoutInflater, ViewGroup paramViewGroup, boolean paramBoolean) {
    return inflate(paramLayoutInflater, paramViewGroup, paramBoolean, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ProductCardBinding inflate(LayoutInflater paramLayoutInflater, ViewGroup paramViewGroup, boolean paramBoolean, Object paramObject) {
    // Inflates the layout by resource id and casts the result, which holds only if that layout is
    // bound to this class.
    return (ProductCardBinding)ViewDataBinding.inflateInternal(paramLayoutInflater, R.layout.item_lto_product, paramViewGroup, paramBoolean, paramObject);
  }

  public abstract void setProductCardViewModel(ProductCardViewModel paramProductCardViewModel);
}
