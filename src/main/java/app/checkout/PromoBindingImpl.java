/*
 * Binds a PromoViewModel to a promo card: three texts from the model and two click targets.
 * Setting the model or calling invalidateAll sets dirty bits and requests a rebind;
 * executeBindings clears the bits, attaches both click listeners on bit 1 and sets the texts on
 * either bit. Clicks arrive as ClickCallback ids 1 and 2, which onCallbackClick turns into card
 * and action calls on the model.
 */
package app.checkout;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.adapters.TextBindings;
import app.callback.ClickCallback;
import app.promo.PromoViewModel;

import com.google.android.material.card.MaterialCardView;
import com.normerio.R;

public class PromoBindingImpl extends PromoBinding implements ClickCallback.Listener {
  private static final ViewDataBinding.IncludedLayouts sIncludes;

  private static final SparseIntArray sViewsWithIds;

  private final MaterialCardView cardRoot;

  private final View.OnClickListener cardListener;

  private final ConstraintLayout rootLayout;

  // Bit 0: view model changed; bit 1: click listeners still to be set.
  private long mDirtyFlags;

  private final View.OnClickListener actionListener;

  static {
    sIncludes = null;
    SparseIntArray sparseIntArray = new SparseIntArray();
    sViewsWithIds = sparseIntArray;
    // left_icon is found by id into slot 6; slots 0 to 5 are tagged views and have their tags
    // cleared in the constructor.
    sparseIntArray.put(R.id.left_icon, 6);
  }

  public PromoBindingImpl(DataBindingComponent paramDataBindingComponent, View paramView) {
    this(paramDataBindingComponent, paramView, ViewDataBinding.mapBindings(paramDataBindingComponent, paramView, 7, sIncludes, sViewsWithIds));
  }

  private PromoBindingImpl(DataBindingComponent paramDataBindingComponent, View paramView, Object[] paramArrayOfObject) {
    // Slot 6 becomes leftIcon, 4 rightIcon, 2 titleText, 5 subtitleText and 3 actionText; slot 0
    // is the card root and slot 1 the inner layout.
    super(paramDataBindingComponent, paramView, 0, (ImageView)paramArrayOfObject[6], (ImageView)paramArrayOfObject[4], (TextView)paramArrayOfObject[2], (TextView)paramArrayOfObject[5], (TextView)paramArrayOfObject[3]);
    this.mDirtyFlags = -1L;
    MaterialCardView materialCardView = (MaterialCardView)paramArrayOfObject[0];
    this.cardRoot = materialCardView;
    materialCardView.setTag(null);
    ConstraintLayout constraintLayout = (ConstraintLayout)paramArrayOfObject[1];
    this.rootLayout = constraintLayout;
    constraintLayout.setTag(null);
    this.rightIcon.setTag(null);
    this.titleText.setTag(null);
    this.subtitleText.setTag(null);
    this.actionText.setTag(null);
    setRootTag(paramView);
    // Id 1 is for the inner rootLayout and id 2 for rightIcon; both are attached in
    // executeBindings.
    this.cardListener = new ClickCallback(this, 1);
    this.actionListener = new ClickCallback(this, 2);
    invalidateAll();
  }

  @Override
  protected boolean onFieldChange(int paramInt, Object paramObject, int paramInt1) {
    return false;
  }

  @Override
  public final void onCallbackClick(int paramInt, View paramView) {
    // A missing model turns either click into a no-op, and ids other than 1 and 2 are ignored.
    if (paramInt != 1) {
      if (paramInt == 2) {
        PromoViewModel promoViewModel = this.promoViewModel;
        if (promoViewModel != null)
          promoViewModel.onActionClick(); 
      } 
    } else {
      PromoViewModel promoViewModel = this.promoViewModel;
      if (promoViewModel != null)
        promoViewModel.onCardClick(); 
    } 
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized (this) {
      boolean bool;
      if (this.mDirtyFlags != 0L) {
        bool = true;
      } else {
        bool = false;
      } 
      return bool;
    } 
  }

  // The model's variable is the one its setter notifies, 49.
  @Override
  public boolean setVariable(int variableId, Object variable) {
    if (variableId != 49) return false;
    setPromoViewModel((PromoViewModel) variable);
    return true;
  }

  @Override
  public void setPromoViewModel(PromoViewModel paramPromoViewModel) {
    this.promoViewModel = paramPromoViewModel;
    synchronized (this) {
      this.mDirtyFlags |= 0x1L;
    } 
    notifyPropertyChanged(49);
    super.requestRebind();
  }

  @Override
  public void invalidateAll() {
    synchronized (this) {
      // Replaces pending bits with 2; views still rebind on the next pass since bit 1 lies inside
      // the 0x3 mask.
      this.mDirtyFlags = 2L;
    } 
    requestRebind();
  }

  @Override
  protected void executeBindings() {
    long l;
    synchronized (this) {
      l = this.mDirtyFlags;
      this.mDirtyFlags = 0L;
    } 
    PromoViewModel promoViewModel = this.promoViewModel;
    long l2 = l & 0x3L;
    String str1;
    String str2;
    String str3;
    // With no model, or no bits set, all three strings are null; when bits are set, e.g. after
    // setting a null model, null is passed to all three text setters.
    if (l2 != 0L && promoViewModel != null) {
      str1 = promoViewModel.getSubtitle();
      str2 = promoViewModel.getTitle();
      str3 = promoViewModel.getActionText();
    } else {
      str1 = null;
      str3 = null;
      str2 = null;
    } 
    // Listeners are set once per invalidation, not on each model change.
    if ((l & 0x2L) != 0L) {
      this.rootLayout.setOnClickListener(this.cardListener);
      this.rightIcon.setOnClickListener(this.actionListener);
    } 
    if (l2 != 0L) {
      TextBindings.setText(this.titleText, str2);
      TextBindings.setText(this.subtitleText, str1);
      TextBindings.setText(this.actionText, str3);
    } 
  }
}
