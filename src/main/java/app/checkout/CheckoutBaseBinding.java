/*
 * Declares the bag layout's views as final fields, plus the HandoffViewModel variable shared by
 * the bag screen's binding classes. A subclass passes each view to the constructor, which stores
 * it unchanged and hands the observed-field count to ViewDataBinding. The subclass also implements
 * setViewModel, which setVariable routes the viewModel variable to. Outside code such as the bag
 * fragment reaches views through these fields, for example to set the lists' layout managers and
 * adapters.
 */
package app.checkout;

import android.view.View;

import androidx.databinding.ViewDataBinding;

import app.bag.HandoffViewModel;

/** The views of fragment_bag that CheckoutBinding binds or the bag screen reaches, and its view model. */
public abstract class CheckoutBaseBinding extends ViewDataBinding {
  /**
   * Like every view field here, it is final and set once in the constructor, so it points at the
   * same view for the binding's life.
   */
  public final android.widget.ImageView handoffBackground;
  public final androidx.constraintlayout.widget.ConstraintLayout clickButton;
  public final android.widget.TextView handoffTitle;
  public final android.widget.TextView inputField1;
  public final androidx.constraintlayout.widget.ConstraintLayout checkBox;
  public final com.google.android.material.textfield.TextInputEditText firstInput;
  public final com.google.android.material.textfield.TextInputLayout firstInputLayout;
  public final android.widget.FrameLayout firstLabel;
  /**
   * A ConstraintLayout Group: setting its visibility changes every view it references together.
   */
  public final androidx.constraintlayout.widget.Group deliveryToggle;
  public final com.google.android.material.textfield.TextInputEditText secondInput;
  public final com.google.android.material.textfield.TextInputLayout secondInputLayout;
  public final android.widget.FrameLayout secondLabel;
  public final com.google.android.material.textfield.TextInputEditText thirdInput;
  public final com.google.android.material.textfield.TextInputLayout thirdInputLayout;
  public final android.widget.FrameLayout thirdLabel;
  public final android.widget.TextView errorText;
  public final android.widget.TextView handoffSubtitle;
  public final android.widget.LinearLayout handoffLayout;
  public final android.widget.Button dialogButton;
  public final com.google.android.material.button.MaterialButton titleLabel;
  public final com.google.android.material.textfield.TextInputEditText fourthInput;
  /**
   * Another Group, so its referenced views show and hide as one.
   */
  public final androidx.constraintlayout.widget.Group pickupToggle;
  public final com.google.android.material.textfield.TextInputLayout specialInstructionsLayout;
  public final android.widget.TextView addressText;
  public final android.widget.TextView readyTimeLabel;
  public final android.widget.TextView addressView;
  public final android.widget.ImageView readyTimeChevron;
  public final android.widget.Button actionButton;
  public final android.view.View deliverySwitch;
  public final android.view.View stateToggle;
  public final android.view.View stateToggle2;
  public final android.view.View handoffDivider;
  public final android.view.View rewardsDivider;
  public final android.widget.TextView emptyStateTitle;
  public final android.widget.TextView emptyStateMessage;
  public final androidx.constraintlayout.widget.ConstraintLayout toggleA;
  public final android.widget.ImageView leadingIcon;
  public final android.widget.ImageView indicatorIcon;
  public final androidx.constraintlayout.widget.ConstraintLayout subtotalLayout;
  public final androidx.constraintlayout.widget.ConstraintLayout bagContent;
  public final android.widget.TextView upsellTitle;
  public final android.widget.ImageView chevronIcon;
  public final android.widget.TextView bagTitle;
  /**
   * The bag fragment gives this list a vertical linear layout and a MenuAdapter, and submits the
   * basketProducts rows to it.
   */
  public final androidx.recyclerview.widget.RecyclerView bagRecyclerView;
  public final android.widget.TextView upsellSubtitle;
  public final android.widget.TextView detailText;
  public final android.widget.ImageView handOffIcon;
  public final android.widget.ImageView infoIcon;
  public final android.widget.FrameLayout fifthLabel;
  public final com.google.android.material.textfield.TextInputEditText fifthInput;
  public final com.google.android.material.textfield.TextInputLayout fifthInputLayout;
  public final android.widget.TextView notPickupText;
  public final androidx.constraintlayout.widget.ConstraintLayout emptyStateLayout;
  public final android.widget.ImageButton rewardsButton;
  public final android.widget.TextView rewardsTitle;
  public final android.widget.TextView discountText;
  public final com.google.android.material.card.MaterialCardView rewardsCard;
  public final com.google.android.material.button.MaterialButton dismissButton;
  public final android.widget.TextView handoffInfoText;
  public final androidx.constraintlayout.widget.ConstraintLayout upsellLayout;
  /**
   * The bag fragment gives this carousel a horizontal linear layout manager and an UpsellAdapter.
   */
  public final com.normerio.ui.views.leftCarouselRecyclerView.LeftCarouselRecyclerView upsellList;
  public final android.widget.TextView discountLabel;
  public final android.widget.TextView discountHint;

  /**
   * Stored by the subclass's setViewModel; null until the fragment sets it.
   */
  protected HandoffViewModel viewModel;

  /**
   * Argument order must match the order the subclass passes. For example, swapping two TextView
   * arguments still compiles but binds each field to the other view.
   */
  protected CheckoutBaseBinding(Object bindingComponent, View root, int localFieldCount, android.widget.ImageView handoffBackground, androidx.constraintlayout.widget.ConstraintLayout clickButton, android.widget.TextView handoffTitle, android.widget.TextView inputField1, androidx.constraintlayout.widget.ConstraintLayout checkBox, com.google.android.material.textfield.TextInputEditText firstInput, com.google.android.material.textfield.TextInputLayout firstInputLayout, android.widget.FrameLayout firstLabel, androidx.constraintlayout.widget.Group deliveryToggle, com.google.android.material.textfield.TextInputEditText secondInput, com.google.android.material.textfield.TextInputLayout secondInputLayout, android.widget.FrameLayout secondLabel, com.google.android.material.textfield.TextInputEditText thirdInput, com.google.android.material.textfield.TextInputLayout thirdInputLayout, android.widget.FrameLayout thirdLabel, android.widget.TextView errorText, android.widget.TextView handoffSubtitle, android.widget.LinearLayout handoffLayout, android.widget.Button dialogButton, com.google.android.material.button.MaterialButton titleLabel, com.google.android.material.textfield.TextInputEditText fourthInput, androidx.constraintlayout.widget.Group pickupToggle, com.google.android.material.textfield.TextInputLayout specialInstructionsLayout, android.widget.TextView addressText, android.widget.TextView readyTimeLabel, android.widget.TextView addressView, android.widget.ImageView readyTimeChevron, android.widget.Button actionButton, android.view.View deliverySwitch, android.view.View stateToggle, android.view.View stateToggle2, android.view.View handoffDivider, android.view.View rewardsDivider, android.widget.TextView emptyStateTitle, android.widget.TextView emptyStateMessage, androidx.constraintlayout.widget.ConstraintLayout toggleA, android.widget.ImageView leadingIcon, android.widget.ImageView indicatorIcon, androidx.constraintlayout.widget.ConstraintLayout subtotalLayout, androidx.constraintlayout.widget.ConstraintLayout bagContent, android.widget.TextView upsellTitle, android.widget.ImageView chevronIcon, android.widget.TextView bagTitle, androidx.recyclerview.widget.RecyclerView bagRecyclerView, android.widget.TextView upsellSubtitle, android.widget.TextView detailText, android.widget.ImageView handOffIcon, android.widget.ImageView infoIcon, android.widget.FrameLayout fifthLabel, com.google.android.material.textfield.TextInputEditText fifthInput, com.google.android.material.textfield.TextInputLayout fifthInputLayout, android.widget.TextView notPickupText, androidx.constraintlayout.widget.ConstraintLayout emptyStateLayout, android.widget.ImageButton rewardsButton, android.widget.TextView rewardsTitle, android.widget.TextView discountText, com.google.android.material.card.MaterialCardView rewardsCard, com.google.android.material.button.MaterialButton dismissButton, android.widget.TextView handoffInfoText, androidx.constraintlayout.widget.ConstraintLayout upsellLayout, com.normerio.ui.views.leftCarouselRecyclerView.LeftCarouselRecyclerView upsellList, android.widget.TextView discountLabel, android.widget.TextView discountHint) {
    // ViewDataBinding uses localFieldCount to size its slots for the observable fields the layout
    // watches.
    super(bindingComponent, root, localFieldCount);
    this.handoffBackground = handoffBackground;
    this.clickButton = clickButton;
    this.handoffTitle = handoffTitle;
    this.inputField1 = inputField1;
    this.checkBox = checkBox;
    this.firstInput = firstInput;
    this.firstInputLayout = firstInputLayout;
    this.firstLabel = firstLabel;
    this.deliveryToggle = deliveryToggle;
    this.secondInput = secondInput;
    this.secondInputLayout = secondInputLayout;
    this.secondLabel = secondLabel;
    this.thirdInput = thirdInput;
    this.thirdInputLayout = thirdInputLayout;
    this.thirdLabel = thirdLabel;
    this.errorText = errorText;
    this.handoffSubtitle = handoffSubtitle;
    this.handoffLayout = handoffLayout;
    this.dialogButton = dialogButton;
    this.titleLabel = titleLabel;
    this.fourthInput = fourthInput;
    this.pickupToggle = pickupToggle;
    this.specialInstructionsLayout = specialInstructionsLayout;
    this.addressText = addressText;
    this.readyTimeLabel = readyTimeLabel;
    this.addressView = addressView;
    this.readyTimeChevron = readyTimeChevron;
    this.actionButton = actionButton;
    this.deliverySwitch = deliverySwitch;
    this.stateToggle = stateToggle;
    this.stateToggle2 = stateToggle2;
    this.handoffDivider = handoffDivider;
    this.rewardsDivider = rewardsDivider;
    this.emptyStateTitle = emptyStateTitle;
    this.emptyStateMessage = emptyStateMessage;
    this.toggleA = toggleA;
    this.leadingIcon = leadingIcon;
    this.indicatorIcon = indicatorIcon;
    this.subtotalLayout = subtotalLayout;
    this.bagContent = bagContent;
    this.upsellTitle = upsellTitle;
    this.chevronIcon = chevronIcon;
    this.bagTitle = bagTitle;
    this.bagRecyclerView = bagRecyclerView;
    this.upsellSubtitle = upsellSubtitle;
    this.detailText = detailText;
    this.handOffIcon = handOffIcon;
    this.infoIcon = infoIcon;
    this.fifthLabel = fifthLabel;
    this.fifthInput = fifthInput;
    this.fifthInputLayout = fifthInputLayout;
    this.notPickupText = notPickupText;
    this.emptyStateLayout = emptyStateLayout;
    this.rewardsButton = rewardsButton;
    this.rewardsTitle = rewardsTitle;
    this.discountText = discountText;
    this.rewardsCard = rewardsCard;
    this.dismissButton = dismissButton;
    this.handoffInfoText = handoffInfoText;
    this.upsellLayout = upsellLayout;
    this.upsellList = upsellList;
    this.discountLabel = discountLabel;
    this.discountHint = discountHint;
  }

  /**
   * The subclass stores the view model and requests a rebind of the expressions that read it.
   */
  public abstract void setViewModel(HandoffViewModel viewModel);

  @Override
  public boolean setVariable(int variableId, Object variable) {
    // Only the viewModel variable is handled; any other id returns false so generic callers know
    // it was not set. A value of another type throws ClassCastException, while null passes
    // through.
    if (variableId != com.normerio.BR.viewModel) return false;
    setViewModel((HandoffViewModel) variable);
    return true;
  }
}
