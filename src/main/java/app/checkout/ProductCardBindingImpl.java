/*
 * Binds a ProductCardViewModel to a product card: its name, a loaded image, a category icon drawn
 * two ways, and a card click. The model setter and invalidateAll set dirty bits and request a
 * rebind; executeBindings clears them, attaches the root click listener on bit 1 and, on either
 * bit, pulls selection, product, category and image URL from the model into the views. Clicks
 * return through one ClickCallback to onCardClick.
 */
package app.checkout;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.adapters.TextBindings;
import app.binding.ImageViewUtilsKt;
import app.binding.ViewBindingAdapters;
import app.callback.ClickCallback;
import app.menu.ProductCardViewModel;

import com.normerio.domain.logic.CategoryItemType;
import com.normerio.domain.model.Product;
import com.google.android.material.card.MaterialCardView;
import com.normerio.R;

public class ProductCardBindingImpl extends ProductCardBinding implements ClickCallback.Listener {
  private static final ViewDataBinding.IncludedLayouts sIncludes;

  private static final SparseIntArray sViewsWithIds;

  private final View.OnClickListener cardListener;

  // Bit 0: view model changed; bit 1: click listener still to be set.
  private long mDirtyFlags;

  private final ConstraintLayout rootLayout;

  private final ImageView thumbnailImage;

  private final ImageView hexagonImage;

  static {
    sIncludes = null;
    SparseIntArray sparseIntArray = new SparseIntArray();
    sViewsWithIds = sparseIntArray;
    // card_root is found by id and placed in slot 5; slots 0 to 4 are the tagged views, which is
    // why only those have their tags cleared in the constructor.
    sparseIntArray.put(R.id.card_root, 5);
  }

  public ProductCardBindingImpl(DataBindingComponent paramDataBindingComponent, View paramView) {
    this(paramDataBindingComponent, paramView, ViewDataBinding.mapBindings(paramDataBindingComponent, paramView, 6, sIncludes, sViewsWithIds));
  }

  private ProductCardBindingImpl(DataBindingComponent paramDataBindingComponent, View paramView, Object[] paramArrayOfObject) {
    // Slot 5 becomes cardRoot, 2 nameText and 1 imageView; slots 3 and 4 are kept here as
    // thumbnailImage and hexagonImage.
    super(paramDataBindingComponent, paramView, 0, (MaterialCardView)paramArrayOfObject[5], (AppCompatTextView)paramArrayOfObject[2], (AppCompatImageView)paramArrayOfObject[1]);
    this.mDirtyFlags = -1L;
    ConstraintLayout constraintLayout = (ConstraintLayout)paramArrayOfObject[0];
    this.rootLayout = constraintLayout;
    constraintLayout.setTag(null);
    ImageView imageView = (ImageView)paramArrayOfObject[3];
    this.thumbnailImage = imageView;
    imageView.setTag(null);
    imageView = (ImageView)paramArrayOfObject[4];
    this.hexagonImage = imageView;
    imageView.setTag(null);
    this.nameText.setTag(null);
    this.imageView.setTag(null);
    setRootTag(paramView);
    // This callback is attached to rootLayout, not cardRoot, on the first pass with bit 1 set.
    this.cardListener = new ClickCallback(this, 1);
    invalidateAll();
  }

  @Override
  protected boolean onFieldChange(int paramInt, Object paramObject, int paramInt1) {
    return false;
  }

  @Override
  public final void onCallbackClick(int paramInt, View paramView) {
    // The id is not checked since only one callback exists; with no model the click does nothing.
    ProductCardViewModel productCardViewModel = this.productCardViewModel;
    if (productCardViewModel != null)
      productCardViewModel.onCardClick(); 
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
    setProductCardViewModel((ProductCardViewModel) variable);
    return true;
  }

  @Override
  public void setProductCardViewModel(ProductCardViewModel paramProductCardViewModel) {
    this.productCardViewModel = paramProductCardViewModel;
    synchronized (this) {
      this.mDirtyFlags |= 0x1L;
    } 
    notifyPropertyChanged(49);
    super.requestRebind();
  }

  @Override
  public void invalidateAll() {
    synchronized (this) {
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
    ProductCardViewModel productCardViewModel = this.productCardViewModel;
    long l1 = l & 0x3L;
    CategoryItemType categoryItemType;
    String imageUrl;
    boolean bool1;
    String name;
    String description;
    if (l1 != 0L) {
      Boolean bool;
      Product product;
      if (productCardViewModel != null) {
        bool = productCardViewModel.isSelected();
        product = productCardViewModel.getProduct();
        categoryItemType = productCardViewModel.getCategoryItemType();
        imageUrl = productCardViewModel.getImageUrl();
      } else {
        imageUrl = null;
        bool = null;
        product = null;
        categoryItemType = null;
      } 
      // safeUnbox turns a null isSelected result into false, so the icon helpers always get a
      // primitive.
      bool1 = ViewDataBinding.safeUnbox(bool);
      // Name and description each fall back to null when their source is missing, e.g. a model
      // whose getProduct returns null still binds its category and image.
      if (product != null) {
        name = product.getName();
      } else {
        name = null;
      } 
      if (categoryItemType != null) {
        // The description needs a Context, taken from the root view.
        description = categoryItemType.getDescription(getRoot().getContext());
      } else {
        description = null;
      } 
    } else {
      // Defaults that only satisfy definite assignment; the view updates below run only when l1 is
      // nonzero.
      bool1 = false;
      imageUrl = null;
      name = null;
      categoryItemType = null;
      description = null;
    } 
    if ((l & 0x2L) != 0L)
      this.rootLayout.setOnClickListener(this.cardListener); 
    if (l1 != 0L) {
      // Content descriptions are set only when the build SDK is at least 4, and both images get
      // the same category text.
      if (ViewDataBinding.getBuildSdkInt() >= 4) {
        this.thumbnailImage.setContentDescription(description);
        this.hexagonImage.setContentDescription(description);
      } 
      // Both helpers take the same category and selection flag, one drawing thumbnailImage and the
      // other hexagonImage.
      ImageViewUtilsKt.setCategoryIcon(this.thumbnailImage, categoryItemType, bool1);
      ImageViewUtilsKt.setCategoryIconInverse(this.hexagonImage, categoryItemType, bool1);
      TextBindings.setText(this.nameText, name);
      ViewBindingAdapters.loadImage(this.imageView, imageUrl, null);
    } 
  }
}
