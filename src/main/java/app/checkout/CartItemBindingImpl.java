/*
 * Binds a BasketProductUiModel to one basket row and routes its three button clicks back to that
 * model. Setting the model or calling invalidateAll sets bits in mDirtyFlags and requests a
 * rebind. executeBindings later takes and clears those bits under the lock, copies model values
 * into the views when either bit is set, and attaches the click listeners only when bit 1 is set.
 * Each button's listener is a ClickCallback carrying a numeric id, which onCallbackClick maps to a
 * model action, doing nothing while no model is set.
 */
package app.checkout;

import android.text.SpannableStringBuilder;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.adapters.TextBindings;
import app.bag.BasketProductUiModel;
import app.binding.TextViewBindingAdapters;
import app.binding.ViewBindingAdapters;
import app.callback.ClickCallback;

import com.google.android.material.button.MaterialButton;
import com.normerio.R;

public class CartItemBindingImpl extends CartItemBinding implements ClickCallback.Listener {
  private static final ViewDataBinding.IncludedLayouts sIncludes;

  private static final SparseIntArray sViewsWithIds;

  private final View.OnClickListener decrementListener;

  private final View.OnClickListener incrementListener;

  // Bit 0: view model changed; bit 1: click listeners still to be set.
  private long mDirtyFlags;

  private final ConstraintLayout rootLayout;

  private final View.OnClickListener removeListener;

  static {
    sIncludes = null;
    // Views found by id rather than by binding tag are given fixed slots here: card_view 10,
    // button_barrier 11, cart_root 12; slots 0 to 9 are the tagged views whose tags the
    // constructor clears.
    SparseIntArray sparseIntArray = new SparseIntArray();
    sViewsWithIds = sparseIntArray;
    sparseIntArray.put(R.id.card_view, 10);
    sViewsWithIds.put(R.id.button_barrier, 11);
    sViewsWithIds.put(R.id.cart_root, 12);
  }

  public CartItemBindingImpl(DataBindingComponent paramDataBindingComponent, View paramView) {
    // mapBindings walks the inflated tree into a 13-slot array, which the private constructor
    // casts into fields.
    this(paramDataBindingComponent, paramView, ViewDataBinding.mapBindings(paramDataBindingComponent, paramView, 13, sIncludes, sViewsWithIds));
  }

  private CartItemBindingImpl(DataBindingComponent paramDataBindingComponent, View paramView, Object[] paramArrayOfObject) {
    // Slot numbers decide which view each field gets, e.g. slot 9 becomes decrementButton, 7
    // incrementButton and 8 removeButton; the 0 means no observable fields are tracked, which is
    // why onFieldChange always returns false.
    super(paramDataBindingComponent, paramView, 0, (Barrier)paramArrayOfObject[11], (ConstraintLayout)paramArrayOfObject[12], (CardView)paramArrayOfObject[10], (MaterialButton)paramArrayOfObject[9], (MaterialButton)paramArrayOfObject[7], (TextView)paramArrayOfObject[6], (TextView)paramArrayOfObject[5], (AppCompatImageView)paramArrayOfObject[3], (TextView)paramArrayOfObject[2], (TextView)paramArrayOfObject[4], (TextView)paramArrayOfObject[1], (MaterialButton)paramArrayOfObject[8]);
    this.mDirtyFlags = -1L;
    this.decrementButton.setTag(null);
    this.incrementButton.setTag(null);
    ConstraintLayout constraintLayout = (ConstraintLayout)paramArrayOfObject[0];
    this.rootLayout = constraintLayout;
    constraintLayout.setTag(null);
    this.quantityText.setTag(null);
    this.priceText.setTag(null);
    this.thumbnailImage.setTag(null);
    this.titleText.setTag(null);
    this.descriptionText.setTag(null);
    this.subtotalText.setTag(null);
    this.removeButton.setTag(null);
    // Stores this binding on the root view so it can be looked up from that view later.
    setRootTag(paramView);
    // These ids are what onCallbackClick switches on: decrementButton's callback (3) reaches
    // updateBasketProduct, incrementButton's (1) editProduct and removeButton's (2)
    // removeFromBasket.
    this.decrementListener = new ClickCallback(this, 3);
    this.incrementListener = new ClickCallback(this, 1);
    this.removeListener = new ClickCallback(this, 2);
    // Overwrites the all-ones flags with 2, so the first executeBindings sees 2 & 3 != 0 and fills
    // every view (with defaults while no model is set) and, because bit 1 is set, attaches the
    // three listeners.
    invalidateAll();
  }

  @Override
  protected boolean onFieldChange(int paramInt, Object paramObject, int paramInt1) {
    return false;
  }

  @Override
  public final void onCallbackClick(int paramInt, View paramView) {
    // Each branch reads the model into a local and calls it only when non-null, so a click before
    // setCartItemViewModel, or after a null model is set, does nothing; any other id falls through
    // with no action.
    if (paramInt != 1) {
      if (paramInt != 2) {
        if (paramInt == 3) {
          BasketProductUiModel basketProductUiModel = this.cartItemViewModel;
          if (basketProductUiModel != null)
            basketProductUiModel.updateBasketProduct(); 
        } 
      } else {
        BasketProductUiModel basketProductUiModel = this.cartItemViewModel;
        if (basketProductUiModel != null)
          basketProductUiModel.removeFromBasket(); 
      } 
    } else {
      BasketProductUiModel basketProductUiModel = this.cartItemViewModel;
      if (basketProductUiModel != null)
        basketProductUiModel.editProduct(); 
    } 
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized (this) {
      boolean bool;
      // True while any bit is pending, that is, until executeBindings has taken the flags.
      if (this.mDirtyFlags != 0L) {
        bool = true;
      } else {
        bool = false;
      } 
      return bool;
    } 
  }

  @Override
  public boolean setVariable(int variableId, Object variable) {
    // Only id 51, the one setCartItemViewModel notifies, is accepted; any other id returns false
    // so the caller knows the value was not applied here.
    if (variableId != 51) return false;
    setCartItemViewModel((BasketProductUiModel) variable);
    return true;
  }

  @Override
  public void setCartItemViewModel(BasketProductUiModel paramBasketProductUiModel) {
    this.cartItemViewModel = paramBasketProductUiModel;
    synchronized (this) {
      // ORs in bit 0 without touching bit 1, so listeners still owed from invalidateAll are
      // attached on the next pass.
      this.mDirtyFlags |= 0x1L;
    } 
    notifyPropertyChanged(51);
    super.requestRebind();
  }

  @Override
  public void invalidateAll() {
    synchronized (this) {
      // Assigns rather than ORs: a pending bit 0 is replaced, yet the next pass still rebinds
      // every view because bit 1 falls inside the 0x3 mask that guards view updates.
      this.mDirtyFlags = 2L;
    } 
    requestRebind();
  }

  @Override
  protected void executeBindings() {
    long l;
    synchronized (this) {
      l = this.mDirtyFlags;
      // Copying and clearing happen in one synchronized step, so a setter running during this pass
      // sets fresh bits that trigger a later pass instead of being lost.
      this.mDirtyFlags = 0L;
    } 
    BasketProductUiModel basketProductUiModel = this.cartItemViewModel;
    // l2 is nonzero when either bit is set; e.g. flags 1 (model changed) give l2 = 1 and rebind
    // the views without re-adding listeners, while flags 2 give l2 = 2 and do both.
    long l2 = l & 0x3L;
    boolean editable = false;
    boolean hasOptions;
    double price;
    boolean hasRecipient;
    String name;
    String recipientText;
    String quantity;
    SpannableStringBuilder spannableStringBuilder;
    String image;
    if (l2 != 0L) {
      String recipient;
      String quantityValue;
      if (basketProductUiModel != null) {
        image = basketProductUiModel.getImage();
        hasOptions = basketProductUiModel.hasOptions();
        spannableStringBuilder = basketProductUiModel.getOptionsDisplay();
        recipient = basketProductUiModel.getRecipient();
        price = basketProductUiModel.getPrice();
        quantityValue = basketProductUiModel.getQuantityText();
        hasRecipient = basketProductUiModel.hasRecipient();
        editable = basketProductUiModel.isEditable();
        name = basketProductUiModel.getName();
      } else {
        // With no model the views get empty values: zero price, false flags, and null texts, image
        // and options.
        hasRecipient = false;
        editable = false;
        name = null;
        recipient = null;
        quantityValue = null;
        price = 0.0D;
        hasOptions = false;
        image = null;
        spannableStringBuilder = null;
      } 
      // Both strings are built even with a null model: recipient goes into the recipient_format
      // resource through String.format, and quantityValue into quantity_format through getString's
      // format arguments.
      recipientText = String.format(this.subtotalText.getResources().getString(R.string.recipient_format), recipient);
      quantity = this.quantityText.getResources().getString(R.string.quantity_format, quantityValue);
    } else {
      // These defaults only satisfy Java's definite-assignment rule; they are never applied,
      // because the view updates below are guarded by the same l2 check.
      hasRecipient = false;
      name = null;
      recipientText = null;
      quantity = null;
      spannableStringBuilder = null;
      price = 0.0D;
      hasOptions = false;
      image = null;
    } 
    if (l2 != 0L) {
      // editable drives both visibility and enabled state of all three buttons; decrementButton
      // and removeButton go through visibleOrGone, incrementButton through visibleOrInvisible.
      ViewBindingAdapters.visibleOrGone(this.decrementButton, editable);
      this.decrementButton.setEnabled(editable);
      ViewBindingAdapters.visibleOrInvisible(this.incrementButton, editable);
      this.incrementButton.setEnabled(editable);
      TextViewBindingAdapters.setPrice(this.priceText, price);
      TextViewBindingAdapters.setSpannableText(this.descriptionText, spannableStringBuilder);
      ViewBindingAdapters.visibleOrInvisible(this.descriptionText, hasOptions);
      ViewBindingAdapters.loadImage(this.thumbnailImage, image, null);
      TextBindings.setText(this.titleText, name);
      TextBindings.setText(this.quantityText, quantity);
      // subtotalText carries the recipient text; its visibility follows hasRecipient, while the
      // text is set either way.
      ViewBindingAdapters.visibleOrGone(this.subtotalText, hasRecipient);
      TextBindings.setText(this.subtotalText, recipientText);
      ViewBindingAdapters.visibleOrGone(this.removeButton, editable);
      this.removeButton.setEnabled(editable);
    } 
    // Listeners are attached only on bit 1, set by invalidateAll, so they are set once per
    // invalidation rather than on every model change.
    if ((l & 0x2L) != 0L) {
      this.decrementButton.setOnClickListener(this.decrementListener);
      this.incrementButton.setOnClickListener(this.incrementListener);
      this.removeButton.setOnClickListener(this.removeListener);
    } 
  }
}
