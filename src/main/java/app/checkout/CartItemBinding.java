/*
 * Declares the view handles and the single model variable for one basket row, inflated from the
 * item_bag_product layout. Callers get an instance through inflate and then hand a
 * BasketProductUiModel to setCartItemViewModel, which a subclass implements to copy model values
 * into the views. The view fields are final and filled once by the constructor, so each stays tied
 * to one view of that inflated layout.
 */
package app.checkout;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import app.bag.BasketProductUiModel;

import com.google.android.material.button.MaterialButton;
import com.normerio.R;

public abstract class CartItemBinding extends ViewDataBinding {
  public final Barrier buttonBarrier;

  public final CardView cardView;

  public final ConstraintLayout cartRoot;

  public final MaterialButton decrementButton;

  public final TextView descriptionText;

  public final MaterialButton incrementButton;

  public final TextView priceText;

  public final MaterialButton removeButton;

  public final TextView quantityText;

  public final AppCompatImageView thumbnailImage;

  public final TextView titleText;

  public final TextView subtotalText;

  /**
   * Kept here so a subclass can read the current model both while binding and when a button is
   * clicked; it is null until the setter runs.
   */
  protected BasketProductUiModel cartItemViewModel;

  /**
   * Views arrive in an order that differs from the field order: the three MaterialButtons become
   * decrementButton, incrementButton and removeButton, and the five TextViews become quantityText,
   * priceText, titleText, descriptionText and subtotalText, so swapping two same-typed arguments
   * still compiles but binds the wrong view.
   */
  protected CartItemBinding(Object paramObject, View paramView, int paramInt, Barrier paramBarrier, ConstraintLayout paramConstraintLayout, CardView paramCardView, MaterialButton paramMaterialButton1, MaterialButton paramMaterialButton2, TextView paramTextView1, TextView paramTextView2, AppCompatImageView paramAppCompatImageView, TextView paramTextView3, TextView paramTextView4, TextView paramTextView5, MaterialButton paramMaterialButton3) {
    super(paramObject, paramView, paramInt);
    this.buttonBarrier = paramBarrier;
    this.cartRoot = paramConstraintLayout;
    this.cardView = paramCardView;
    this.decrementButton = paramMaterialButton1;
    this.incrementButton = paramMaterialButton2;
    this.quantityText = paramTextView1;
    this.priceText = paramTextView2;
    this.thumbnailImage = paramAppCompatImageView;
    this.titleText = paramTextView3;
    this.descriptionText = paramTextView4;
    this.subtotalText = paramTextView5;
    this.removeButton = paramMaterialButton3;
  }

  /**
   * Delegates with the default binding component; the boolean says whether the inflated row is
   * attached to the parent.
   */
  public static CartItemBinding inflate(LayoutInflater paramLayoutInflater, ViewGroup paramViewGroup, boolean paramBoolean) {
    return inflate(paramLayoutInflater, paramViewGroup, paramBoolean, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static CartItemBinding inflate(LayoutInflater paramLayoutInflater, ViewGroup paramViewGroup, boolean paramBoolean, Object paramObject) {
    return (CartItemBinding)ViewDataBinding.inflateInternal(paramLayoutInflater, R.layout.item_bag_product, paramViewGroup, paramBoolean, paramObject);
  }

  public abstract void setCartItemViewModel(BasketProductUiModel paramBasketProductUiModel);
}
