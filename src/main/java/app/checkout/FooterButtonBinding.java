/*
 * Binds a RetryViewModel to a footer with a retry button and a message whose link runs a model
 * action. setViewModel and invalidateAll set dirty bits and request a rebind; executeBindings
 * takes the bits, attaches the button listener on bit 1, and on either bit passes the model's
 * message and a reused LinkClickFunction to LinkTextAdapters.setLinkText. Button clicks return
 * through the single ClickCallback to onRetryClick, and link clicks reach onLinkClick through
 * LinkClickFunction.invoke.
 */
package app.checkout;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.callback.ClickCallback;
import app.retry.LinkTextAdapters;
import app.retry.RetryViewModel;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public class FooterButtonBinding extends BaseFooterButtonBinding implements ClickCallback.Listener {
  private static final ViewDataBinding.IncludedLayouts sIncludes;

  private static final SparseIntArray sViewsWithIds;

  // Bit 0: view model changed; bit 1: click listener still to be set.
  private long mDirtyFlags;

  private LinkClickFunction retryAction;

  private final FrameLayout rootFrame;

  private final View.OnClickListener retryListener;

  static {
    sIncludes = null;
    SparseIntArray sparseIntArray = new SparseIntArray();
    sViewsWithIds = sparseIntArray;
    // Three views found by id fill slots 3, 4 and 5 of the six-slot array; slots 0 to 2 are tagged
    // views, with the root at 0.
    sparseIntArray.put(2131363235, 3);
    sViewsWithIds.put(2131362449, 4);
    sViewsWithIds.put(2131362055, 5);
  }

  public FooterButtonBinding(DataBindingComponent paramDataBindingComponent, View paramView) {
    this(paramDataBindingComponent, paramView, ViewDataBinding.mapBindings(paramDataBindingComponent, paramView, 6, sIncludes, sViewsWithIds));
  }

  private FooterButtonBinding(DataBindingComponent paramDataBindingComponent, View paramView, Object[] paramArrayOfObject) {
    // The base class receives slots 5, 2, 4, 3 and 1 in that order; the 0 means no observable
    // fields are tracked.
    super(paramDataBindingComponent, paramView, 0, (TextView)paramArrayOfObject[5], (Button)paramArrayOfObject[2], (View)paramArrayOfObject[4], (TextView)paramArrayOfObject[3], (TextView)paramArrayOfObject[1]);
    this.mDirtyFlags = -1L;
    this.retryButton.setTag(null);
    FrameLayout frameLayout = (FrameLayout)paramArrayOfObject[0];
    this.rootFrame = frameLayout;
    frameLayout.setTag(null);
    this.retryMessage.setTag(null);
    setRootTag(paramView);
    // The only callback, id 1, is attached to retryButton in executeBindings.
    this.retryListener = new ClickCallback(this, 1);
    invalidateAll();
  }

  @Override
  protected boolean onFieldChange(int paramInt, Object paramObject, int paramInt1) {
    return false;
  }

  @Override
  public final void onCallbackClick(int paramInt, View paramView) {
    // The id is not checked because only one callback exists; with no model set the click does
    // nothing.
    RetryViewModel retryViewModel = this.viewModel;
    if (retryViewModel != null)
      retryViewModel.onRetryClick(); 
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

  @Override
  public void setViewModel(RetryViewModel paramRetryViewModel) {
    this.viewModel = paramRetryViewModel;
    synchronized (this) {
      // Bit 0 is ORed in so a still-pending bit 1 survives and the listener is attached on the
      // next pass.
      this.mDirtyFlags |= 0x1L;
    } 
    notifyPropertyChanged(51);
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
    RetryViewModel retryViewModel = this.viewModel;
    long l1 = l & 0x3L;
    String str;
    LinkClickFunction linkClickFunction;
    // Message and link action are computed only when a bit is set and a model exists; otherwise
    // both are null and setLinkText receives no text and no action.
    if (l1 != 0L && retryViewModel != null) {
      str = retryViewModel.getMessage();
      // One LinkClickFunction is created on first use and kept in retryAction; each pass points it
      // at the current model instead of allocating a new one.
      LinkClickFunction action = this.retryAction;
      if (action == null) {
        action = new LinkClickFunction();
        this.retryAction = action;
      } 
      linkClickFunction = action.withViewModel(retryViewModel);
    } else {
      str = null;
      linkClickFunction = null;
    } 
    if ((l & 0x2L) != 0L)
      this.retryButton.setOnClickListener(this.retryListener); 
    // Only when bit 0 or 1 was set, e.g. a pass with flags 1 updates the message while leaving the
    // button listener as it is.
    if (l1 != 0L)
      LinkTextAdapters.setLinkText(this.retryMessage, str, linkClickFunction); 
  }

  /**
   * Adapts the model's link handler to a Kotlin no-argument function for LinkTextAdapters; it
   * calls whichever model withViewModel last gave it.
   */
  public static class LinkClickFunction implements Function0<Unit> {
    private RetryViewModel viewModel;

    @Override
    public Unit invoke() {
      this.viewModel.onLinkClick();
      return null;
    }

    /**
     * Returns this for a non-null model and null otherwise, so a caller gets no action at all when
     * there is no model to call.
     */
    public LinkClickFunction withViewModel(RetryViewModel paramRetryViewModel) {
      this.viewModel = paramRetryViewModel;
      if (paramRetryViewModel == null)
        return null; 
      return this;
    }
  }
}
