/*
 * Declares the two icons and three texts of the item_reorder_card layout and the PromoViewModel a
 * subclass binds into them; inflate is the entry point.
 */
package app.checkout;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import app.promo.PromoViewModel;

import com.normerio.R;

public abstract class PromoBinding extends ViewDataBinding {
  public final TextView actionText;

  public final ImageView leftIcon;

  public final ImageView rightIcon;

  public final TextView subtitleText;

  public final TextView titleText;

  protected PromoViewModel promoViewModel;

  /**
   * Arguments run leftIcon, rightIcon, titleText, subtitleText, actionText, so the two ImageViews
   * or three TextViews can be swapped without a compile error.
   */
  protected PromoBinding(Object paramObject, View paramView, int paramInt, ImageView paramImageView1, ImageView paramImageView2, TextView paramTextView1, TextView paramTextView2, TextView paramTextView3) {
    super(paramObject, paramView, paramInt);
    this.leftIcon = paramImageView1;
    this.rightIcon = paramImageView2;
    this.titleText = paramTextView1;
    this.subtitleText = paramTextView2;
    this.actionText = paramTextView3;
  }

  /**
   * Uses the default binding component; the boolean controls attaching the inflated card to the
   * parent.
   */
  public static PromoBinding inflate(LayoutInflater paramLayoutInflater, ViewGroup paramViewGroup, boolean paramBoolean) {
    return inflate(paramLayoutInflater, paramViewGroup, paramBoolean, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static PromoBinding inflate(LayoutInflater paramLayoutInflater, ViewGroup paramViewGroup, boolean paramBoolean, Object paramObject) {
    // The cast holds only if this layout is bound to PromoBinding.
    return (PromoBinding)ViewDataBinding.inflateInternal(paramLayoutInflater, R.layout.item_reorder_card, paramViewGroup, paramBoolean, paramObject);
  }

  public abstract void setPromoViewModel(PromoViewModel paramPromoViewModel);
}
