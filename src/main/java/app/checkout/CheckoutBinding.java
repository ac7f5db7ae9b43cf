/*
 * Binds a checkout screen's views to a HandoffViewModel and keeps them in step with it. Each of 30
 * observables read from the view model gets a slot and a bit. A change reported through
 * onFieldChange sets that bit in dirtyFlags, and requestRebind later runs executeBindings. That
 * pass copies and clears the bits, re-reads only the marked observables, derives values such as
 * empty-field checks, and writes only the affected views. Five text inputs push edits back into
 * view-model LiveData through inverse listeners, seven numbered click handlers route to view-model
 * actions, and all flag access is synchronised on the binding.
 */
package app.checkout;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.InverseBindingListener;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.ViewDataBindingKtx;
import androidx.databinding.adapters.ImageViewBindingAdapter;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.databinding.adapters.ViewBindingAdapter;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import app.bag.HandoffViewModel;
import app.binding.ButtonBindingKt;
import app.binding.ImageViewUtilsKt;
import app.binding.TextInputBindingsKt;
import app.binding.ViewBindingAdapters;
import binding.ViewStateBindings;
import callback.ClickHandler;
import androidx.appcompat.content.res.AppCompatResources;
import app.upsell.UpsellItemViewModel;
import validation.FieldValidation;

import com.normerio.BR;
import com.normerio.R;
import com.normerio.domain.model.BaseAddress;
import com.normerio.domain.model.HandOffType;
import com.normerio.ui.utils.bindingadapters.RecyclerViewBindingAdaptersKt;

import java.util.List;

import kotlinx.coroutines.flow.MutableStateFlow;

/**
 * Each observable the layout reads has a local slot from 0 to 29, and slot, registration call and
 * dirty bit share one number: the value registered with updateLiveDataRegistration(5, ...) marks
 * bit 5 (0x20) when it changes. The view fields come from the base class and are filled from the
 * bindings array in the private constructor. Clicks arrive through ClickHandler.Listener,
 * implemented by _internalCallbackOnClick.
 */
public class CheckoutBinding extends CheckoutBaseBinding implements ClickHandler.Listener {

    /**
     * One listener per click action, each a ClickHandler carrying the number that
     * _internalCallbackOnClick switches on. They are created once in the constructor and attached
     * to their views on a full rebind.
     */
    private final View.OnClickListener clickListener3;
    private final View.OnClickListener clickListener7;
    private final View.OnClickListener clickListener2;
    private final View.OnClickListener clickListener1;
    private final View.OnClickListener clickListener5;
    private final View.OnClickListener clickListener6;
    private final View.OnClickListener clickListener4;
    /**
     * Inverse half of the two-way binding for firstInput: when its text changes, the current text
     * is written into viewModel.getCarColor(). Nothing is written while no view model is set or
     * the getter returns null. The write comes back through slot 21, so executeBindings pushes
     * carColor into firstInput again; TextViewBindingAdapter.setText leaves a view alone when its
     * text already matches, so this echo does not loop or reset the cursor.
     */
    private InverseBindingListener firstInputListener = new InverseBindingListener() {
        @Override
        public void onChange() {
            String textInputEditTextInputTextRead = TextViewBindingAdapter.getTextString(CheckoutBinding.this.firstInput);
            // The view model is looked up when the text changes, not when the listener is built,
            // so this listener, attached once, follows whatever setViewModel stored last.
            HandoffViewModel viewModelObject = CheckoutBinding.this.viewModel;
            if ((viewModelObject) != null) {
                MutableLiveData<String> carColor = viewModelObject.getCarColor();
                if ((carColor) != null) {
                    carColor.setValue((textInputEditTextInputTextRead));
                }
            }
        }
    };
    /**
     * Same pattern for secondInput, writing into viewModel.getCarMake(), the LiveData that
     * executeBindings registers in slot 27 and shows in secondInput.
     */
    private InverseBindingListener secondInputListener = new InverseBindingListener() {
        @Override
        public void onChange() {
            String textInputEditTextInputTextRead = TextViewBindingAdapter.getTextString(CheckoutBinding.this.secondInput);
            HandoffViewModel viewModelObject = CheckoutBinding.this.viewModel;
            if ((viewModelObject) != null) {
                MutableLiveData<String> carMake = viewModelObject.getCarMake();
                if ((carMake) != null) {
                    carMake.setValue((textInputEditTextInputTextRead));
                }
            }
        }
    };
    /**
     * Same pattern for thirdInput, writing into viewModel.getCarModel(), registered in slot 26 and
     * shown in thirdInput.
     */
    private InverseBindingListener thirdInputListener = new InverseBindingListener() {
        @Override
        public void onChange() {
            String textInputEditTextInputTextRead = TextViewBindingAdapter.getTextString(CheckoutBinding.this.thirdInput);
            HandoffViewModel viewModelObject = CheckoutBinding.this.viewModel;
            if ((viewModelObject) != null) {
                MutableLiveData<String> carModel = viewModelObject.getCarModel();
                if ((carModel) != null) {
                    carModel.setValue((textInputEditTextInputTextRead));
                }
            }
        }
    };
    /**
     * Same pattern for fourthInput, writing into viewModel.getSpecialInstructions(), registered in
     * slot 2 and shown in fourthInput.
     */
    private InverseBindingListener fourthInputListener = new InverseBindingListener() {
        @Override
        public void onChange() {
            String textInputEditTextInputTextRead = TextViewBindingAdapter.getTextString(CheckoutBinding.this.fourthInput);
            HandoffViewModel viewModelObject = CheckoutBinding.this.viewModel;
            if ((viewModelObject) != null) {
                MutableLiveData<String> specialInstructions = viewModelObject.getSpecialInstructions();
                if ((specialInstructions) != null) {
                    specialInstructions.setValue((textInputEditTextInputTextRead));
                }
            }
        }
    };
    /**
     * Same pattern for fifthInput, writing into viewModel.getPhoneNumber(), registered in slot 20
     * and shown in fifthInput.
     */
    private InverseBindingListener fifthInputListener = new InverseBindingListener() {
        @Override
        public void onChange() {
            String textInputEditTextInputTextRead = TextViewBindingAdapter.getTextString(CheckoutBinding.this.fifthInput);
            HandoffViewModel viewModelObject = CheckoutBinding.this.viewModel;
            if ((viewModelObject) != null) {
                MutableLiveData<String> phoneNumber = viewModelObject.getPhoneNumber();
                if ((phoneNumber) != null) {
                    phoneNumber.setValue((textInputEditTextInputTextRead));
                }
            }
        }
    };
    /**
     * Views at bindings indices 0, 1, 19 and 20 are kept in this class rather than in the base
     * class. scrollView's visibility follows the empty-bag state, and titleText and subtitleText
     * follow the check-out state.
     */
    private final ConstraintLayout rootLayout;
    private final NestedScrollView scrollView;
    private final TextView titleText;
    private final TextView subtitleText;
    /**
     * The layout includes no other layouts, so mapBindings receives null for them.
     */
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    // view ids mapped to their index in the bindings array
    private static final SparseIntArray sViewsWithIds;

    static {
        sIncludes = null;
        // These views have ids but no binding expressions of their own. mapBindings stores each
        // one at the index given here, after the tagged views at 0 to 49, which is why the
        // constructor asks for 67 slots.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.bag_content, 50);
        sViewsWithIds.put(R.id.bag_title, 51);
        sViewsWithIds.put(R.id.bag_recycler_view, 52);
        sViewsWithIds.put(R.id.handoff_background, 53);
        sViewsWithIds.put(R.id.handoff_title, 54);
        sViewsWithIds.put(R.id.upsell_title, 55);
        sViewsWithIds.put(R.id.handoff_divider, 56);
        sViewsWithIds.put(R.id.subtotal_layout, 57);
        sViewsWithIds.put(R.id.ready_time_label, 58);
        sViewsWithIds.put(R.id.ready_time_chevron, 59);
        sViewsWithIds.put(R.id.special_instructions_layout, 60);
        sViewsWithIds.put(R.id.handoff_layout, 61);
        sViewsWithIds.put(R.id.upsell_subtitle, 62);
        sViewsWithIds.put(R.id.handoff_subtitle, 63);
        sViewsWithIds.put(R.id.rewards_divider, 64);
        sViewsWithIds.put(R.id.empty_state_message, 65);
        sViewsWithIds.put(R.id.empty_state_title, 66);
    }


    // one bit per observed field, bit 30 for the view model, bit 31 for a full rebind
    private long dirtyFlags = -1L;

    /**
     * Finds every view under root into an array of 67 entries, enough for the highest index used,
     * 66, and hands the array to the private constructor.
     */
    public CheckoutBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root,
                ViewDataBinding.mapBindings(bindingComponent, root, 67, sIncludes, sViewsWithIds));
    }

    /**
     * Takes the views out of the array, clears the tags mapBindings matched on, installs the click
     * handlers and then calls invalidateAll, so the first executeBindings applies every binding.
     * The 30 passed to super is the number of local observable slots, matching the cases 0 to 29
     * in onFieldChange.
     */
    private CheckoutBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 30
                , (android.widget.ImageView) bindings[53]
                , (androidx.constraintlayout.widget.ConstraintLayout) bindings[3]
                , (android.widget.TextView) bindings[54]
                , (android.widget.TextView) bindings[16]
                , (androidx.constraintlayout.widget.ConstraintLayout) bindings[17]
                , (com.google.android.material.textfield.TextInputEditText) bindings[40]
                , (com.google.android.material.textfield.TextInputLayout) bindings[39]
                , (android.widget.FrameLayout) bindings[38]
                , (androidx.constraintlayout.widget.Group) bindings[31]
                , (com.google.android.material.textfield.TextInputEditText) bindings[34]
                , (com.google.android.material.textfield.TextInputLayout) bindings[33]
                , (android.widget.FrameLayout) bindings[32]
                , (com.google.android.material.textfield.TextInputEditText) bindings[37]
                , (com.google.android.material.textfield.TextInputLayout) bindings[36]
                , (android.widget.FrameLayout) bindings[35]
                , (android.widget.TextView) bindings[43]
                , (android.widget.TextView) bindings[63]
                , (android.widget.LinearLayout) bindings[61]
                , (android.widget.Button) bindings[2]
                , (com.google.android.material.button.MaterialButton) bindings[46]
                , (com.google.android.material.textfield.TextInputEditText) bindings[42]
                , (androidx.constraintlayout.widget.Group) bindings[41]
                , (com.google.android.material.textfield.TextInputLayout) bindings[60]
                , (android.widget.TextView) bindings[25]
                , (android.widget.TextView) bindings[58]
                , (android.widget.TextView) bindings[23]
                , (android.widget.ImageView) bindings[59]
                , (android.widget.Button) bindings[26]
                , (android.view.View) bindings[4]
                , (android.view.View) bindings[12]
                , (android.view.View) bindings[15]
                , (android.view.View) bindings[56]
                , (android.view.View) bindings[64]
                , (android.widget.TextView) bindings[66]
                , (android.widget.TextView) bindings[65]
                , (androidx.constraintlayout.widget.ConstraintLayout) bindings[47]
                , (android.widget.ImageView) bindings[48]
                , (android.widget.ImageView) bindings[18]
                , (androidx.constraintlayout.widget.ConstraintLayout) bindings[57]
                , (androidx.constraintlayout.widget.ConstraintLayout) bindings[50]
                , (android.widget.TextView) bindings[55]
                , (android.widget.ImageView) bindings[6]
                , (android.widget.TextView) bindings[51]
                , (androidx.recyclerview.widget.RecyclerView) bindings[52]
                , (android.widget.TextView) bindings[62]
                , (android.widget.TextView) bindings[44]
                , (android.widget.ImageView) bindings[24]
                , (android.widget.ImageView) bindings[21]
                , (android.widget.FrameLayout) bindings[28]
                , (com.google.android.material.textfield.TextInputEditText) bindings[30]
                , (com.google.android.material.textfield.TextInputLayout) bindings[29]
                , (android.widget.TextView) bindings[27]
                , (androidx.constraintlayout.widget.ConstraintLayout) bindings[45]
                , (android.widget.ImageButton) bindings[11]
                , (android.widget.TextView) bindings[9]
                , (android.widget.TextView) bindings[7]
                , (com.google.android.material.card.MaterialCardView) bindings[5]
                , (com.google.android.material.button.MaterialButton) bindings[49]
                , (android.widget.TextView) bindings[22]
                , (androidx.constraintlayout.widget.ConstraintLayout) bindings[13]
                , (com.normerio.ui.views.leftCarouselRecyclerView.LeftCarouselRecyclerView) bindings[14]
                , (android.widget.TextView) bindings[8]
                , (android.widget.TextView) bindings[10]);
        // The layout marks each bound view with a tag that mapBindings reads to find it; once
        // every view is held in a field those tags are set back to null.
        this.clickButton.setTag(null);
        this.inputField1.setTag(null);
        this.checkBox.setTag(null);
        this.firstInput.setTag(null);
        this.firstInputLayout.setTag(null);
        this.firstLabel.setTag(null);
        this.deliveryToggle.setTag(null);
        this.secondInput.setTag(null);
        this.secondInputLayout.setTag(null);
        this.secondLabel.setTag(null);
        this.thirdInput.setTag(null);
        this.thirdInputLayout.setTag(null);
        this.thirdLabel.setTag(null);
        this.errorText.setTag(null);
        this.dialogButton.setTag(null);
        this.titleLabel.setTag(null);
        this.fourthInput.setTag(null);
        this.pickupToggle.setTag(null);
        this.addressText.setTag(null);
        this.addressView.setTag(null);
        this.actionButton.setTag(null);
        this.deliverySwitch.setTag(null);
        this.stateToggle.setTag(null);
        this.stateToggle2.setTag(null);
        this.toggleA.setTag(null);
        this.leadingIcon.setTag(null);
        this.indicatorIcon.setTag(null);
        this.chevronIcon.setTag(null);
        this.detailText.setTag(null);
        // Index 0 is the root layout; indices 1, 19 and 20 are tagged views whose bindings the
        // base class does not hold, so they are cast and cleared here.
        this.rootLayout = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.scrollView = (androidx.core.widget.NestedScrollView) bindings[1];
        this.scrollView.setTag(null);
        this.titleText = (android.widget.TextView) bindings[19];
        this.titleText.setTag(null);
        this.subtitleText = (android.widget.TextView) bindings[20];
        this.subtitleText.setTag(null);
        this.handOffIcon.setTag(null);
        this.infoIcon.setTag(null);
        this.fifthLabel.setTag(null);
        this.fifthInput.setTag(null);
        this.fifthInputLayout.setTag(null);
        this.notPickupText.setTag(null);
        this.emptyStateLayout.setTag(null);
        this.rewardsButton.setTag(null);
        this.rewardsTitle.setTag(null);
        this.discountText.setTag(null);
        this.rewardsCard.setTag(null);
        this.dismissButton.setTag(null);
        this.handoffInfoText.setTag(null);
        this.upsellLayout.setTag(null);
        this.upsellList.setTag(null);
        this.discountLabel.setTag(null);
        this.discountHint.setTag(null);
        // setRootTag links root to this binding, so the binding can later be found again from its
        // root view.
        setRootTag(root);
        // Numbers 1 to 7 each appear once and select a case in _internalCallbackOnClick, so a
        // number changed here must be changed in its case as well.
        this.clickListener3 = new ClickHandler(this, 3);
        this.clickListener7 = new ClickHandler(this, 7);
        this.clickListener2 = new ClickHandler(this, 2);
        this.clickListener1 = new ClickHandler(this, 1);
        this.clickListener5 = new ClickHandler(this, 5);
        this.clickListener6 = new ClickHandler(this, 6);
        this.clickListener4 = new ClickHandler(this, 4);
        // Runs last, so the full-rebind bit is set only after every view field and listener above
        // exists for executeBindings to use.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        // Assigns rather than ORs: bit 31 is in every dirty mask of executeBindings, so any field
        // bits already pending are covered and can be dropped. The field starts at -1, and the
        // constructor's call narrows it to this one bit.
        synchronized(this) {
                dirtyFlags = 0x80000000L;
        }
        // requestRebind schedules executeBindings rather than running it at once, so several
        // invalidations before the next frame are handled by one pass.
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        // Any set bit, whether a field, the view model or a full rebind, counts as pending. The
        // read uses the same lock as every writer, so a bit set on another thread is seen here.
        synchronized(this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void setViewModel(HandoffViewModel viewModel) {
        // The view model is stored before bit 30 is raised, so the pass that requestRebind
        // schedules reads the new object. Bit 30 is in every field mask, so every observable is
        // re-read and registered against the new model, while the click and text listeners, which
        // look up this.viewModel when fired, stay attached. null is accepted: every getter call is
        // guarded and values fall back to null or false.
        this.viewModel = viewModel;
        synchronized(this) {
            dirtyFlags |= 0x40000000L;
        }
        // Reports the swap as a change of this binding's own viewModel property to anything
        // observing it.
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // The base class calls this with the slot an observable was registered under in
        // executeBindings. Slots follow the registration calls, not the helper names: slot 0 is
        // viewModel.getCanCheckout() although its helper is onChangeIsLoading. A true result makes
        // the base class schedule a rebind; a slot outside 0 to 29 falls through to false.
        switch (localFieldId) {
            case 0 :
                return onChangeIsLoading((androidx.lifecycle.LiveData<java.lang.Boolean>) object, fieldId);
            case 1 :
                return onChangeBaseAddress((androidx.lifecycle.LiveData<com.normerio.domain.model.BaseAddress>) object, fieldId);
            case 2 :
                return onChangeHeaderText((androidx.lifecycle.MutableLiveData<java.lang.String>) object, fieldId);
            case 3 :
                return onChangeEnabledFlag((androidx.lifecycle.LiveData<java.lang.Boolean>) object, fieldId);
            case 4 :
                return onChangeStreetText((androidx.lifecycle.LiveData<java.lang.String>) object, fieldId);
            case 5 :
                return onChangeCityText((androidx.lifecycle.LiveData<java.lang.String>) object, fieldId);
            case 6 :
                return onChangeExpandedFlag((androidx.lifecycle.LiveData<java.lang.Boolean>) object, fieldId);
            case 7 :
                return onChangeErrorText((androidx.lifecycle.LiveData<java.lang.String>) object, fieldId);
            case 8 :
                return onChangeDeliveryInfo((androidx.lifecycle.LiveData<FieldValidation>) object, fieldId);
            case 9 :
                return onChangeVisibilityFlag((androidx.lifecycle.LiveData<java.lang.Boolean>) object, fieldId);
            case 10 :
                return onChangeBusyFlag((androidx.lifecycle.LiveData<java.lang.Boolean>) object, fieldId);
            case 11 :
                return onChangeLabelText((androidx.lifecycle.LiveData<java.lang.String>) object, fieldId);
            case 12 :
                return onChangeCheckedFlag((androidx.lifecycle.LiveData<java.lang.Boolean>) object, fieldId);
            case 13 :
                return onChangeHandOffType((androidx.lifecycle.LiveData<com.normerio.domain.model.HandOffType>) object, fieldId);
            case 14 :
                return onChangeEmailText((androidx.lifecycle.LiveData<java.lang.String>) object, fieldId);
            case 15 :
                return onChangeStateFlow((kotlinx.coroutines.flow.MutableStateFlow<java.lang.Boolean>) object, fieldId);
            case 16 :
                return onChangeItemList((androidx.lifecycle.LiveData<FieldValidation>) object, fieldId);
            case 17 :
                return onChangeCarryoutInfo((androidx.lifecycle.LiveData<FieldValidation>) object, fieldId);
            case 18 :
                return onChangeZipText((androidx.lifecycle.LiveData<java.lang.String>) object, fieldId);
            case 19 :
                return onChangeOptionList((androidx.lifecycle.MutableLiveData<java.util.List<UpsellItemViewModel>>) object, fieldId);
            case 20 :
                return onChangeFirstLine((androidx.lifecycle.MutableLiveData<java.lang.String>) object, fieldId);
            case 21 :
                return onChangeStateText((androidx.lifecycle.MutableLiveData<java.lang.String>) object, fieldId);
            case 22 :
                return onChangeSelectedFlag((androidx.lifecycle.LiveData<java.lang.Boolean>) object, fieldId);
            case 23 :
                return onChangeVisibleFlag((androidx.lifecycle.LiveData<java.lang.Boolean>) object, fieldId);
            case 24 :
                return onChangePhoneText((androidx.lifecycle.LiveData<java.lang.String>) object, fieldId);
            case 25 :
                return onChangeCouponText((androidx.lifecycle.LiveData<java.lang.String>) object, fieldId);
            case 26 :
                return onChangeAltText((androidx.lifecycle.MutableLiveData<java.lang.String>) object, fieldId);
            case 27 :
                return onChangeSecondaryText((androidx.lifecycle.MutableLiveData<java.lang.String>) object, fieldId);
            case 28 :
                return onChangeSelectedInfo((androidx.lifecycle.LiveData<FieldValidation>) object, fieldId);
            case 29 :
                return onChangeNoteText((androidx.lifecycle.LiveData<java.lang.String>) object, fieldId);
        }
        return false;
    }
    /**
     * Slot 0 holds viewModel.getCanCheckout(). Only field id 0, the id data binding reports for a
     * change of the whole value, sets bit 0 (0x1); any other id returns false and schedules
     * nothing. Every helper below follows the same rule for its own bit.
     */
    private boolean onChangeIsLoading(androidx.lifecycle.LiveData<Boolean> IsLoading, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    dirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    /**
     * Slot 1 holds viewModel.getDisplayAddress(); bit 1 (0x2) reruns the address read and
     * setAddress on addressView.
     */
    private boolean onChangeBaseAddress(androidx.lifecycle.LiveData<com.normerio.domain.model.BaseAddress> BaseAddress, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    dirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    /**
     * Slot 2 holds viewModel.getSpecialInstructions(); bit 2 (0x4) rewrites fourthInput's text,
     * including edits echoed back from fourthInputListener.
     */
    private boolean onChangeHeaderText(androidx.lifecycle.MutableLiveData<java.lang.String> HeaderText, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    dirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    /**
     * Bit 3 (0x8) reruns the restaurant-open read, which re-enables titleLabel, retints
     * indicatorIcon and recomputes infoIcon's visibility from the check-out state.
     */
    private boolean onChangeEnabledFlag(androidx.lifecycle.LiveData<Boolean> EnabledFlag, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    // Field 3 is isRestaurantOpen().
                    dirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }
    /**
     * Slot 4 holds viewModel.getSubtotal(); bit 4 (0x10) reformats checkout_subtotal and sets it
     * on titleLabel.
     */
    private boolean onChangeStreetText(androidx.lifecycle.LiveData<String> StreetText, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    dirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }
    /**
     * Slot 5 holds viewModel.getHandoffLabelText(); bit 5 (0x20) rewrites addressText.
     */
    private boolean onChangeCityText(androidx.lifecycle.LiveData<String> CityText, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    dirtyFlags |= 0x20L;
            }
            return true;
        }
        return false;
    }
    /**
     * Slot 6 holds viewModel.getIsNotPickup(); bit 6 (0x40) reapplies notPickupText's visibility.
     */
    private boolean onChangeExpandedFlag(androidx.lifecycle.LiveData<Boolean> ExpandedFlag, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    dirtyFlags |= 0x40L;
            }
            return true;
        }
        return false;
    }
    /**
     * Slot 7 holds viewModel.getHandoffMessage(); bit 7 (0x80) rewrites inputField1's text.
     */
    private boolean onChangeErrorText(androidx.lifecycle.LiveData<String> ErrorText, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    dirtyFlags |= 0x80L;
            }
            return true;
        }
        return false;
    }
    /**
     * Slot 8 holds viewModel.getCarColorState(); bit 8 (0x100) reapplies the validation state of
     * firstInputLayout.
     */
    private boolean onChangeDeliveryInfo(androidx.lifecycle.LiveData<FieldValidation> DeliveryInfo, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    dirtyFlags |= 0x100L;
            }
            return true;
        }
        return false;
    }
    /**
     * Slot 9 holds viewModel.getCanAddToCart(); bit 9 (0x200) reapplies visibility of stateToggle,
     * stateToggle2 and upsellLayout together.
     */
    private boolean onChangeVisibilityFlag(androidx.lifecycle.LiveData<Boolean> VisibilityFlag, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    dirtyFlags |= 0x200L;
            }
            return true;
        }
        return false;
    }
    /**
     * Slot 10 holds viewModel.getIsDeliveryEligible(); bit 10 (0x400) reapplies fifthLabel's
     * visibility.
     */
    private boolean onChangeBusyFlag(androidx.lifecycle.LiveData<Boolean> BusyFlag, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    dirtyFlags |= 0x400L;
            }
            return true;
        }
        return false;
    }
    /**
     * Slot 11 holds viewModel.getLoyaltyDiscountText(); bit 11 (0x800) rewrites both discountText
     * and discountLabel.
     */
    private boolean onChangeLabelText(androidx.lifecycle.LiveData<String> LabelText, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    dirtyFlags |= 0x800L;
            }
            return true;
        }
        return false;
    }
    /**
     * Slot 12 holds viewModel.getRewardsEligible(); bit 12 (0x1000) reapplies visibility of
     * deliverySwitch and rewardsCard.
     */
    private boolean onChangeCheckedFlag(androidx.lifecycle.LiveData<Boolean> CheckedFlag, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    dirtyFlags |= 0x1000L;
            }
            return true;
        }
        return false;
    }
    /**
     * Slot 13 holds viewModel.getHandoffType(); bit 13 (0x2000) resets handOffIcon through
     * setHandOffTypeIcon.
     */
    private boolean onChangeHandOffType(androidx.lifecycle.LiveData<com.normerio.domain.model.HandOffType> HandOffType, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    dirtyFlags |= 0x2000L;
            }
            return true;
        }
        return false;
    }
    /**
     * Slot 14 holds viewModel.getFormState(); bit 14 (0x4000) rewrites titleText's text.
     */
    private boolean onChangeEmailText(androidx.lifecycle.LiveData<String> EmailText, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    dirtyFlags |= 0x4000L;
            }
            return true;
        }
        return false;
    }
    /**
     * Slot 15 holds a MutableStateFlow rather than LiveData and is registered through
     * ViewDataBindingKtx.updateStateFlowRegistration; its changes still arrive here and set bit 15
     * (0x8000), which swaps leadingIcon's drawable.
     */
    private boolean onChangeStateFlow(kotlinx.coroutines.flow.MutableStateFlow<Boolean> StateFlow, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    dirtyFlags |= 0x8000L;
            }
            return true;
        }
        return false;
    }
    /**
     * Slot 16 holds viewModel.getPhoneNumberState(); bit 16 (0x10000) reapplies fifthInputLayout's
     * validation state.
     */
    private boolean onChangeItemList(androidx.lifecycle.LiveData<FieldValidation> ItemList, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    dirtyFlags |= 0x10000L;
            }
            return true;
        }
        return false;
    }
    /**
     * Slot 17 holds viewModel.getCarMakeState(); bit 17 (0x20000) reapplies secondInputLayout's
     * validation state.
     */
    private boolean onChangeCarryoutInfo(androidx.lifecycle.LiveData<FieldValidation> CarryoutInfo, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    dirtyFlags |= 0x20000L;
            }
            return true;
        }
        return false;
    }
    /**
     * Slot 18 holds viewModel.getOrderStatusMessage(); bit 18 (0x40000) rewrites dismissButton's
     * text.
     */
    private boolean onChangeZipText(androidx.lifecycle.LiveData<String> ZipText, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    dirtyFlags |= 0x40000L;
            }
            return true;
        }
        return false;
    }
    /**
     * Slot 19 holds viewModel.getUpsellItems(); bit 19 (0x80000) hands the list to upsellList
     * through setItems.
     */
    private boolean onChangeOptionList(androidx.lifecycle.MutableLiveData<java.util.List<UpsellItemViewModel>> OptionList, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    dirtyFlags |= 0x80000L;
            }
            return true;
        }
        return false;
    }
    /**
     * Slot 20 holds viewModel.getPhoneNumber(); bit 20 (0x100000) rewrites fifthInput and rebuilds
     * fifthLabel's content description.
     */
    private boolean onChangeFirstLine(androidx.lifecycle.MutableLiveData<java.lang.String> FirstLine, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    dirtyFlags |= 0x100000L;
            }
            return true;
        }
        return false;
    }
    /**
     * Slot 21 holds viewModel.getCarColor(); bit 21 (0x200000) rewrites firstInput and rebuilds
     * firstLabel's content description.
     */
    private boolean onChangeStateText(androidx.lifecycle.MutableLiveData<java.lang.String> StateText, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    dirtyFlags |= 0x200000L;
            }
            return true;
        }
        return false;
    }
    /**
     * Slot 22 holds viewModel.getIsDiscountApplied(); bit 22 (0x400000) swaps chevronIcon's
     * drawable and flips the two discount view groups.
     */
    private boolean onChangeSelectedFlag(androidx.lifecycle.LiveData<Boolean> SelectedFlag, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    dirtyFlags |= 0x400000L;
            }
            return true;
        }
        return false;
    }
    /**
     * Slot 23 holds viewModel.getHasItems(); bit 23 (0x800000) reapplies visibility of toggleA,
     * scrollView and emptyStateLayout.
     */
    private boolean onChangeVisibleFlag(androidx.lifecycle.LiveData<Boolean> VisibleFlag, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    dirtyFlags |= 0x800000L;
            }
            return true;
        }
        return false;
    }
    /**
     * Slot 24 holds viewModel.getDeliveryAddressLabel(); bit 24 (0x1000000) passes it to titleText
     * through setStringValue.
     */
    private boolean onChangePhoneText(androidx.lifecycle.LiveData<String> PhoneText, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    dirtyFlags |= 0x1000000L;
            }
            return true;
        }
        return false;
    }
    /**
     * Slot 25 holds viewModel.getMaxInstructionsLength(); bit 25 (0x2000000) rewrites detailText.
     */
    private boolean onChangeCouponText(androidx.lifecycle.LiveData<String> CouponText, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    dirtyFlags |= 0x2000000L;
            }
            return true;
        }
        return false;
    }
    /**
     * Slot 26 holds viewModel.getCarModel(); bit 26 (0x4000000) rewrites thirdInput and rebuilds
     * thirdLabel's content description.
     */
    private boolean onChangeAltText(androidx.lifecycle.MutableLiveData<java.lang.String> AltText, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    dirtyFlags |= 0x4000000L;
            }
            return true;
        }
        return false;
    }
    /**
     * Slot 27 holds viewModel.getCarMake(); bit 27 (0x8000000) rewrites secondInput and rebuilds
     * secondLabel's content description.
     */
    private boolean onChangeSecondaryText(androidx.lifecycle.MutableLiveData<java.lang.String> SecondaryText, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    dirtyFlags |= 0x8000000L;
            }
            return true;
        }
        return false;
    }
    /**
     * Slot 28 holds viewModel.getCarModelState(); bit 28 (0x10000000) reapplies thirdInputLayout's
     * validation state.
     */
    private boolean onChangeSelectedInfo(androidx.lifecycle.LiveData<FieldValidation> SelectedInfo, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    dirtyFlags |= 0x10000000L;
            }
            return true;
        }
        return false;
    }
    /**
     * Slot 29 holds viewModel.getNoteText(); bit 29 (0x20000000) rewrites errorText.
     */
    private boolean onChangeNoteText(androidx.lifecycle.LiveData<java.lang.String> NoteText, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    dirtyFlags |= 0x20000000L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        // The local copy shadows the field and later gains bits 32 to 47 from derived values;
        // those never reach the field and only steer choices later in this same pass.
        long dirtyFlags;
        // The flags are copied and zeroed under the lock before any view is touched, so a change
        // arriving while views are written sets a fresh bit and gets its own pass instead of being
        // lost. Each block below reads an observable only when its mask shares a bit with this
        // copy.
        synchronized(this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0L;
        }
        // Read once, so the whole pass works with one view model even if setViewModel runs
        // meanwhile; that call sets bit 30 and schedules another pass.
        HandoffViewModel viewModel = this.viewModel;
        boolean discountNotApplied;
        boolean noItems;
        boolean carModelEmpty;
        boolean carMakeEmpty;
        boolean handoffEditable;
        Boolean isNotPickupValue;
        Boolean deliveryEligibleValue;
        Drawable expandedDrawable;
        FieldValidation phoneNumberState;
        String orderStatusMessage;
        List<UpsellItemViewModel> upsellItems;
        Drawable discountDrawable;
        String carModel;
        String carMake;
        boolean phoneNumberEmpty;
        boolean cannotCheckout;
        boolean isDelivery;
        boolean isCurbside;
        HandOffType handOffType;
        String deliveryAddressLabel;
        String noteText;
        String carColor;
        FieldValidation carModelState;
        LiveData<Boolean> canCheckoutLiveData;
        String handoffMessage;
        boolean carColorEmpty;
        FieldValidation carColorState;
        boolean isTablet;
        String maxInstructionsLength;
        FieldValidation carMakeState;
        boolean notHandoffEditable;
        String formState;
        Boolean hasItemsValue;
        String handoffLabelText;
        BaseAddress displayAddress;
        Boolean canCheckoutValue;
        String specialInstructions;
        String phoneNumber;
        String subtotalText;
        boolean restaurantOpen;
        Boolean rewardsEligibleValue;
        Boolean canAddToCartValue;
        Boolean discountAppliedValue;
        String loyaltyDiscountText;

        // The copy holds only bits 0 to 31 here, so this is false only when nothing was pending;
        // the else branch then nulls every value and no view is written, since every later test
        // needs a set bit.
        if ((dirtyFlags & 0xffffffffL) != 0L) {
            // Mask 0xc0000001 is bit 0 (canCheckout) plus bits 30 and 31, the pattern every block
            // follows with its own slot bit.
            long canCheckoutDirty = dirtyFlags & 0xc0000001L;
            if (canCheckoutDirty != 0L) {
                if (viewModel != null) {
                    // read viewModel.canCheckout
                    canCheckoutLiveData = viewModel.getCanCheckout();
                    // isHandoffEditable() is a plain value, not an observable, so it changes on
                    // screen only when this block runs: on bit 0, 30 or 31.
                    handoffEditable = viewModel.isHandoffEditable();
                } else {
                    handoffEditable = false;
                    canCheckoutLiveData = null;
                }
                // Drops the observer on whatever slot 0 held before and observes the new LiveData,
                // or nothing for null, so the slot always follows the current view model's object.
                updateLiveDataRegistration(0, canCheckoutLiveData);
                if (canCheckoutDirty != 0L) {
                    // Bit 37 when editable, bit 36 when not; bit 37 is one of the two bits that
                    // trigger the canCheckout recheck after the big branch.
                    dirtyFlags |= handoffEditable ? 137438953472L : 68719476736L;
                }
                if (canCheckoutLiveData != null) {
                    canCheckoutValue = canCheckoutLiveData.getValue();
                } else {
                    canCheckoutValue = null;
                }
                // safeUnbox turns null into false, so a missing or unset canCheckout counts as not
                // allowed: canCheckoutValue null gives cannotCheckout true.
                cannotCheckout = !ViewDataBinding.safeUnbox(canCheckoutValue);
                // Outside bits 30 and 31 this stays false; that cannot hide handoffInfoText by
                // mistake, because the view is only written under that same mask.
                notHandoffEditable = (dirtyFlags & 0xc0000000L) != 0L ? !handoffEditable : false;
            } else {
                handoffEditable = false;
                cannotCheckout = false;
                notHandoffEditable = false;
                canCheckoutValue = null;
                canCheckoutLiveData = null;
            }
            // isDelivery, isCurbside and isTablet are plain reads too, refreshed only for a new
            // view model or a full rebind; they drive pickupToggle, deliveryToggle and
            // actionButton visibility.
            if ((dirtyFlags & 0xc0000000L) != 0L && viewModel != null) {
                isDelivery = viewModel.isDelivery();
                isCurbside = viewModel.isCurbside();
                isTablet = viewModel.isTablet();
            } else {
                isDelivery = false;
                isCurbside = false;
                isTablet = false;
            }
            // Mask 0xc0000002 covers bit 1; the address is passed as is, null included, to
            // setAddress on addressView.
            if ((dirtyFlags & 0xc0000002L) != 0L) {
                LiveData<BaseAddress> displayAddressLiveData;
                if (viewModel != null) {
                    // read viewModel.displayAddress
                    displayAddressLiveData = viewModel.getDisplayAddress();
                } else {
                    displayAddressLiveData = null;
                }
                updateLiveDataRegistration(1, displayAddressLiveData);
                if (displayAddressLiveData != null) {
                    displayAddress = displayAddressLiveData.getValue();
                } else {
                    displayAddress = null;
                }
            } else {
                displayAddress = null;
            }
            // Mask 0xc0000004 covers bit 2; a null instruction string is set on fourthInput as it
            // is.
            if ((dirtyFlags & 0xc0000004L) != 0L) {
                MutableLiveData<String> specialInstructionsLiveData;
                if (viewModel != null) {
                    // read viewModel.specialInstructions
                    specialInstructionsLiveData = viewModel.getSpecialInstructions();
                } else {
                    specialInstructionsLiveData = null;
                }
                updateLiveDataRegistration(2, specialInstructionsLiveData);
                if (specialInstructionsLiveData != null) {
                    specialInstructions = specialInstructionsLiveData.getValue();
                } else {
                    specialInstructions = null;
                }
            } else {
                specialInstructions = null;
            }
            // Mask 0xc0000009 holds bit 0 as well as bit 3, so a canCheckout change also re-reads
            // isRestaurantOpen; the info icon below needs both values from the same pass.
            long restaurantOpenDirty = dirtyFlags & 0xc0000009L;
            if (restaurantOpenDirty != 0L) {
                LiveData<Boolean> restaurantOpenLiveData;
                if (viewModel != null) {
                    // read viewModel.isRestaurantOpen
                    restaurantOpenLiveData = viewModel.isRestaurantOpen();
                } else {
                    restaurantOpenLiveData = null;
                }
                updateLiveDataRegistration(3, restaurantOpenLiveData);
                // A null LiveData or a null value both read as closed.
                restaurantOpen = ViewDataBinding.safeUnbox(restaurantOpenLiveData != null ? restaurantOpenLiveData.getValue() : null);
                if (restaurantOpenDirty != 0L) {
                    // Bit 41 when open, bit 40 when closed; bit 41 is the other trigger for the
                    // canCheckout recheck below.
                    dirtyFlags |= restaurantOpen ? 2199023255552L : 1099511627776L;
                }
            } else {
                restaurantOpen = false;
            }
            if ((dirtyFlags & 0xc0000010L) != 0L) {
                LiveData<String> subtotalLiveData;
                if (viewModel != null) {
                    // read viewModel.subtotal
                    subtotalLiveData = viewModel.getSubtotal();
                } else {
                    subtotalLiveData = null;
                }
                updateLiveDataRegistration(4, subtotalLiveData);
                // The subtotal is passed as the format argument of checkout_subtotal even when
                // null; the resources come from titleLabel, the view that shows the result.
                String subtotal = subtotalLiveData != null ? subtotalLiveData.getValue() : null;
                subtotalText = titleLabel.getResources().getString(R.string.checkout_subtotal, subtotal);
            } else {
                subtotalText = null;
            }
            if ((dirtyFlags & 0xc0000020L) != 0L) {
                LiveData<String> handoffLabelTextLiveData;
                if (viewModel != null) {
                    // read viewModel.handoffLabelText
                    handoffLabelTextLiveData = viewModel.getHandoffLabelText();
                } else {
                    handoffLabelTextLiveData = null;
                }
                updateLiveDataRegistration(5, handoffLabelTextLiveData);
                if (handoffLabelTextLiveData != null) {
                    handoffLabelText = handoffLabelTextLiveData.getValue();
                } else {
                    handoffLabelText = null;
                }
            } else {
                handoffLabelText = null;
            }
            // Mask 0xc0000040 covers bit 6; the raw Boolean, null included, goes to
            // notPickupText's visibility.
            if ((dirtyFlags & 0xc0000040L) != 0L) {
                LiveData<Boolean> isNotPickupLiveData;
                if (viewModel != null) {
                    // read viewModel.isNotPickup
                    isNotPickupLiveData = viewModel.getIsNotPickup();
                } else {
                    isNotPickupLiveData = null;
                }
                updateLiveDataRegistration(6, isNotPickupLiveData);
                if (isNotPickupLiveData != null) {
                    isNotPickupValue = isNotPickupLiveData.getValue();
                } else {
                    isNotPickupValue = null;
                }
            } else {
                isNotPickupValue = null;
            }
            // Mask 0xc0000080 covers bit 7; the message goes straight into inputField1.
            if ((dirtyFlags & 0xc0000080L) != 0L) {
                LiveData<String> handoffMessageLiveData;
                if (viewModel != null) {
                    // read viewModel.handoffMessage
                    handoffMessageLiveData = viewModel.getHandoffMessage();
                } else {
                    handoffMessageLiveData = null;
                }
                updateLiveDataRegistration(7, handoffMessageLiveData);
                if (handoffMessageLiveData != null) {
                    handoffMessage = handoffMessageLiveData.getValue();
                } else {
                    handoffMessage = null;
                }
            } else {
                handoffMessage = null;
            }
            // Mask 0xc0000100 covers bit 8; the FieldValidation value goes to firstInputLayout
            // unchanged.
            if ((dirtyFlags & 0xc0000100L) != 0L) {
                LiveData<FieldValidation> carColorStateLiveData;
                if (viewModel != null) {
                    // read viewModel.carColorState
                    carColorStateLiveData = viewModel.getCarColorState();
                } else {
                    carColorStateLiveData = null;
                }
                updateLiveDataRegistration(8, carColorStateLiveData);
                if (carColorStateLiveData != null) {
                    carColorState = carColorStateLiveData.getValue();
                } else {
                    carColorState = null;
                }
            } else {
                carColorState = null;
            }
            // Mask 0xc0000200 covers bit 9; the same Boolean later drives three views.
            if ((dirtyFlags & 0xc0000200L) != 0L) {
                LiveData<Boolean> canAddToCartLiveData;
                if (viewModel != null) {
                    // read viewModel.canAddToCart
                    canAddToCartLiveData = viewModel.getCanAddToCart();
                } else {
                    canAddToCartLiveData = null;
                }
                updateLiveDataRegistration(9, canAddToCartLiveData);
                if (canAddToCartLiveData != null) {
                    canAddToCartValue = canAddToCartLiveData.getValue();
                } else {
                    canAddToCartValue = null;
                }
            } else {
                canAddToCartValue = null;
            }
            // Mask 0xc0000400 covers bit 10; only fifthLabel's visibility depends on it.
            if ((dirtyFlags & 0xc0000400L) != 0L) {
                LiveData<Boolean> deliveryEligibleLiveData;
                if (viewModel != null) {
                    // read viewModel.isDeliveryEligible
                    deliveryEligibleLiveData = viewModel.getIsDeliveryEligible();
                } else {
                    deliveryEligibleLiveData = null;
                }
                updateLiveDataRegistration(10, deliveryEligibleLiveData);
                if (deliveryEligibleLiveData != null) {
                    deliveryEligibleValue = deliveryEligibleLiveData.getValue();
                } else {
                    deliveryEligibleValue = null;
                }
            } else {
                deliveryEligibleValue = null;
            }
            // Mask 0xc0000800 covers bit 11; the text is shared by discountText and discountLabel.
            if ((dirtyFlags & 0xc0000800L) != 0L) {
                LiveData<String> loyaltyDiscountTextLiveData;
                if (viewModel != null) {
                    // read viewModel.loyaltyDiscountText
                    loyaltyDiscountTextLiveData = viewModel.getLoyaltyDiscountText();
                } else {
                    loyaltyDiscountTextLiveData = null;
                }
                updateLiveDataRegistration(11, loyaltyDiscountTextLiveData);
                if (loyaltyDiscountTextLiveData != null) {
                    loyaltyDiscountText = loyaltyDiscountTextLiveData.getValue();
                } else {
                    loyaltyDiscountText = null;
                }
            } else {
                loyaltyDiscountText = null;
            }
            // Mask 0xc0001000 covers bit 12; the raw Boolean drives deliverySwitch and
            // rewardsCard.
            if ((dirtyFlags & 0xc0001000L) != 0L) {
                LiveData<Boolean> rewardsEligibleLiveData;
                if (viewModel != null) {
                    // read viewModel.rewardsEligible
                    rewardsEligibleLiveData = viewModel.getRewardsEligible();
                } else {
                    rewardsEligibleLiveData = null;
                }
                updateLiveDataRegistration(12, rewardsEligibleLiveData);
                if (rewardsEligibleLiveData != null) {
                    rewardsEligibleValue = rewardsEligibleLiveData.getValue();
                } else {
                    rewardsEligibleValue = null;
                }
            } else {
                rewardsEligibleValue = null;
            }
            // Mask 0xc0002000 covers bit 13; a null type is passed on to setHandOffTypeIcon as it
            // is.
            if ((dirtyFlags & 0xc0002000L) != 0L) {
                LiveData<HandOffType> handOffTypeLiveData;
                if (viewModel != null) {
                    // read viewModel.handoffType
                    handOffTypeLiveData = viewModel.getHandoffType();
                } else {
                    handOffTypeLiveData = null;
                }
                updateLiveDataRegistration(13, handOffTypeLiveData);
                if (handOffTypeLiveData != null) {
                    handOffType = handOffTypeLiveData.getValue();
                } else {
                    handOffType = null;
                }
            } else {
                handOffType = null;
            }
            // Mask 0xc0004000 covers bit 14; the text is set on titleText near the end of the
            // pass.
            if ((dirtyFlags & 0xc0004000L) != 0L) {
                LiveData<String> formStateLiveData;
                if (viewModel != null) {
                    // read viewModel.formState
                    formStateLiveData = viewModel.getFormState();
                } else {
                    formStateLiveData = null;
                }
                updateLiveDataRegistration(14, formStateLiveData);
                if (formStateLiveData != null) {
                    formState = formStateLiveData.getValue();
                } else {
                    formState = null;
                }
            } else {
                formState = null;
            }
            // Mask 0xc0008000 covers bit 15; the StateFlow's current value is read with getValue
            // here, not collected.
            long expandedDirty = dirtyFlags & 0xc0008000L;
            if (expandedDirty != 0L) {
                MutableStateFlow<Boolean> expandedState;
                if (viewModel != null) {
                    // read viewModel.expandedState
                    expandedState = viewModel.getExpandedState();
                } else {
                    expandedState = null;
                }
                // The StateFlow counterpart of updateLiveDataRegistration, keeping slot 15 on the
                // current view model's flow.
                ViewDataBindingKtx.updateStateFlowRegistration(this, 15, expandedState);
                boolean expanded = ViewDataBinding.safeUnbox(expandedState != null ? expandedState.getValue() : null);
                if (expandedDirty != 0L) {
                    // Bit 43 when expanded, bit 42 when collapsed.
                    dirtyFlags |= expanded ? 8796093022208L : 4398046511104L;
                }
                Context context;
                int drawableId;
                // true shows bag_ic_expand_less; false or null shows bag_ic_expand_more, both
                // resolved with leadingIcon's context.
                if (expanded) {
                    context = leadingIcon.getContext();
                    drawableId = R.drawable.bag_ic_expand_less;
                } else {
                    context = leadingIcon.getContext();
                    drawableId = R.drawable.bag_ic_expand_more;
                }
                // AppCompatResources loads the drawable, vector drawables included, on older
                // platforms as well, against the context of the view that will show it.
                expandedDrawable = AppCompatResources.getDrawable(context, drawableId);
            } else {
                expandedDrawable = null;
            }
            // Mask 0xc0010000 covers bit 16; the validation state goes to fifthInputLayout.
            if ((dirtyFlags & 0xc0010000L) != 0L) {
                LiveData<FieldValidation> phoneNumberStateLiveData;
                if (viewModel != null) {
                    // read viewModel.phoneNumberState
                    phoneNumberStateLiveData = viewModel.getPhoneNumberState();
                } else {
                    phoneNumberStateLiveData = null;
                }
                updateLiveDataRegistration(16, phoneNumberStateLiveData);
                if (phoneNumberStateLiveData != null) {
                    phoneNumberState = phoneNumberStateLiveData.getValue();
                } else {
                    phoneNumberState = null;
                }
            } else {
                phoneNumberState = null;
            }
            // Mask 0xc0020000 covers bit 17; the validation state goes to secondInputLayout.
            if ((dirtyFlags & 0xc0020000L) != 0L) {
                LiveData<FieldValidation> carMakeStateLiveData;
                if (viewModel != null) {
                    // read viewModel.carMakeState
                    carMakeStateLiveData = viewModel.getCarMakeState();
                } else {
                    carMakeStateLiveData = null;
                }
                updateLiveDataRegistration(17, carMakeStateLiveData);
                if (carMakeStateLiveData != null) {
                    carMakeState = carMakeStateLiveData.getValue();
                } else {
                    carMakeState = null;
                }
            } else {
                carMakeState = null;
            }
            // Mask 0xc0040000 covers bit 18; the message becomes dismissButton's text.
            if ((dirtyFlags & 0xc0040000L) != 0L) {
                LiveData<String> orderStatusMessageLiveData;
                if (viewModel != null) {
                    // read viewModel.orderStatusMessage
                    orderStatusMessageLiveData = viewModel.getOrderStatusMessage();
                } else {
                    orderStatusMessageLiveData = null;
                }
                updateLiveDataRegistration(18, orderStatusMessageLiveData);
                if (orderStatusMessageLiveData != null) {
                    orderStatusMessage = orderStatusMessageLiveData.getValue();
                } else {
                    orderStatusMessage = null;
                }
            } else {
                orderStatusMessage = null;
            }
            // Mask 0xc0080000 covers bit 19; the list, possibly null, is handed to upsellList.
            if ((dirtyFlags & 0xc0080000L) != 0L) {
                MutableLiveData<List<UpsellItemViewModel>> upsellItemsLiveData;
                if (viewModel != null) {
                    // read viewModel.upsellItems
                    upsellItemsLiveData = viewModel.getUpsellItems();
                } else {
                    upsellItemsLiveData = null;
                }
                updateLiveDataRegistration(19, upsellItemsLiveData);
                if (upsellItemsLiveData != null) {
                    upsellItems = upsellItemsLiveData.getValue();
                } else {
                    upsellItems = null;
                }
            } else {
                upsellItems = null;
            }
            // Mask 0xc0100000 covers bit 20; besides the text, this block decides which content
            // description fifthLabel gets.
            long phoneNumberDirty = dirtyFlags & 0xc0100000L;
            if (phoneNumberDirty != 0L) {
                MutableLiveData<String> phoneNumberLiveData;
                if (viewModel != null) {
                    // read viewModel.phoneNumber
                    phoneNumberLiveData = viewModel.getPhoneNumber();
                } else {
                    phoneNumberLiveData = null;
                }
                updateLiveDataRegistration(20, phoneNumberLiveData);
                if (phoneNumberLiveData != null) {
                    phoneNumber = phoneNumberLiveData.getValue();
                } else {
                    phoneNumber = null;
                }
                // Only a non-null string can be empty; null is treated as not empty, which sends
                // it down the labelled-description path.
                if (phoneNumber != null) {
                    phoneNumberEmpty = phoneNumber.isEmpty();
                } else {
                    phoneNumberEmpty = false;
                }
                // Bit 47 marks empty, bit 46 not empty. For "12" bit 46 is set and the description
                // is the label formatted with "12"; for "" bit 47 is set and phone_number_empty
                // replaces it.
                dirtyFlags = phoneNumberDirty != 0L ? dirtyFlags | (phoneNumberEmpty ? 140737488355328L : 70368744177664L) : dirtyFlags;
            } else {
                phoneNumber = null;
                phoneNumberEmpty = false;
            }
            // Mask 0xc0200000 covers bit 21; carColor feeds firstInput's text and firstLabel's
            // description.
            long carColorDirty = dirtyFlags & 0xc0200000L;
            if (carColorDirty != 0L) {
                MutableLiveData<String> carColorLiveData;
                if (viewModel != null) {
                    // read viewModel.carColor
                    carColorLiveData = viewModel.getCarColor();
                } else {
                    carColorLiveData = null;
                }
                updateLiveDataRegistration(21, carColorLiveData);
                if (carColorLiveData != null) {
                    carColor = carColorLiveData.getValue();
                } else {
                    carColor = null;
                }
                if (carColor != null) {
                    carColorEmpty = carColor.isEmpty();
                } else {
                    carColorEmpty = false;
                }
                // Bit 33 marks empty, bit 32 not empty. For "red" bit 32 is set and the
                // description is car_color_label formatted with "red"; for "" bit 33 is set and
                // car_color_empty is used.
                dirtyFlags = carColorDirty != 0L ? dirtyFlags | (carColorEmpty ? 8589934592L : 4294967296L) : dirtyFlags;
            } else {
                carColor = null;
                carColorEmpty = false;
            }
            // Mask 0xc0400000 covers bit 22; one Boolean decides an icon and two groups of views.
            long discountDirty = dirtyFlags & 0xc0400000L;
            if (discountDirty != 0L) {
                LiveData<Boolean> discountAppliedLiveData;
                if (viewModel != null) {
                    // read viewModel.isDiscountApplied
                    discountAppliedLiveData = viewModel.getIsDiscountApplied();
                } else {
                    discountAppliedLiveData = null;
                }
                updateLiveDataRegistration(22, discountAppliedLiveData);
                if (discountAppliedLiveData != null) {
                    discountAppliedValue = discountAppliedLiveData.getValue();
                } else {
                    discountAppliedValue = null;
                }
                boolean discountApplied = ViewDataBinding.safeUnbox(discountAppliedValue);
                if (discountDirty != 0L) {
                    // Bit 39 when applied, bit 38 when not.
                    dirtyFlags |= discountApplied ? 549755813888L : 274877906944L;
                }
                // Computed from the unboxed value, so null counts as not applied and shows
                // discountLabel and discountHint, while the applied-side views receive the raw
                // Boolean, null included.
                discountNotApplied = !discountApplied;
                // Both drawables load with chevronIcon's context, the view that displays them.
                if (discountApplied) {
                    discountDrawable = AppCompatResources.getDrawable(chevronIcon.getContext(), R.drawable.bag_ic_discount_applied);
                } else {
                    discountDrawable = AppCompatResources.getDrawable(chevronIcon.getContext(), R.drawable.bag_ic_discount);
                }
            } else {
                discountDrawable = null;
                discountAppliedValue = null;
                discountNotApplied = false;
            }
            // Mask 0xc0800000 covers bit 23; the value controls the empty-bag views.
            if ((dirtyFlags & 0xc0800000L) != 0L) {
                LiveData<Boolean> hasItemsLiveData;
                if (viewModel != null) {
                    // read viewModel.hasItems
                    hasItemsLiveData = viewModel.getHasItems();
                } else {
                    hasItemsLiveData = null;
                }
                updateLiveDataRegistration(23, hasItemsLiveData);
                if (hasItemsLiveData != null) {
                    hasItemsValue = hasItemsLiveData.getValue();
                } else {
                    hasItemsValue = null;
                }
                // A null hasItems counts as no items, so scrollView and emptyStateLayout get true
                // while toggleA receives the raw Boolean.
                noItems = !ViewDataBinding.safeUnbox(hasItemsValue);
            } else {
                hasItemsValue = null;
                noItems = false;
            }
            // Mask 0xc1000000 covers bit 24; the label goes to titleText through setStringValue.
            if ((dirtyFlags & 0xc1000000L) != 0L) {
                LiveData<String> deliveryAddressLabelLiveData;
                if (viewModel != null) {
                    // read viewModel.deliveryAddressLabel
                    deliveryAddressLabelLiveData = viewModel.getDeliveryAddressLabel();
                } else {
                    deliveryAddressLabelLiveData = null;
                }
                updateLiveDataRegistration(24, deliveryAddressLabelLiveData);
                if (deliveryAddressLabelLiveData != null) {
                    deliveryAddressLabel = deliveryAddressLabelLiveData.getValue();
                } else {
                    deliveryAddressLabel = null;
                }
            } else {
                deliveryAddressLabel = null;
            }
            // Mask 0xc2000000 covers bit 25; the string goes into detailText as it is.
            if ((dirtyFlags & 0xc2000000L) != 0L) {
                LiveData<String> maxInstructionsLengthLiveData;
                if (viewModel != null) {
                    // read viewModel.maxInstructionsLength
                    maxInstructionsLengthLiveData = viewModel.getMaxInstructionsLength();
                } else {
                    maxInstructionsLengthLiveData = null;
                }
                updateLiveDataRegistration(25, maxInstructionsLengthLiveData);
                if (maxInstructionsLengthLiveData != null) {
                    maxInstructionsLength = maxInstructionsLengthLiveData.getValue();
                } else {
                    maxInstructionsLength = null;
                }
            } else {
                maxInstructionsLength = null;
            }
            // Mask 0xc4000000 covers bit 26; carModel feeds thirdInput's text and thirdLabel's
            // description.
            long carModelDirty = dirtyFlags & 0xc4000000L;
            if (carModelDirty != 0L) {
                MutableLiveData<String> carModelLiveData;
                if (viewModel != null) {
                    // read viewModel.carModel
                    carModelLiveData = viewModel.getCarModel();
                } else {
                    carModelLiveData = null;
                }
                updateLiveDataRegistration(26, carModelLiveData);
                if (carModelLiveData != null) {
                    carModel = carModelLiveData.getValue();
                } else {
                    carModel = null;
                }
                if (carModel != null) {
                    carModelEmpty = carModel.isEmpty();
                } else {
                    carModelEmpty = false;
                }
                // Bit 45 marks empty, bit 44 not empty or null; only bit 44 leads to a formatted
                // description below.
                dirtyFlags = carModelDirty != 0L ? dirtyFlags | (carModelEmpty ? 35184372088832L : 17592186044416L) : dirtyFlags;
            } else {
                carModel = null;
                carModelEmpty = false;
            }
            // Mask 0xc8000000 covers bit 27; carMake feeds secondInput's text and secondLabel's
            // description.
            long carMakeDirty = dirtyFlags & 0xc8000000L;
            if (carMakeDirty != 0L) {
                MutableLiveData<String> carMakeLiveData;
                if (viewModel != null) {
                    // read viewModel.carMake
                    carMakeLiveData = viewModel.getCarMake();
                } else {
                    carMakeLiveData = null;
                }
                updateLiveDataRegistration(27, carMakeLiveData);
                if (carMakeLiveData != null) {
                    carMake = carMakeLiveData.getValue();
                } else {
                    carMake = null;
                }
                if (carMake != null) {
                    carMakeEmpty = carMake.isEmpty();
                } else {
                    carMakeEmpty = false;
                }
                // Bit 35 marks empty, bit 34 not empty or null; only bit 34 leads to a formatted
                // description below.
                dirtyFlags = carMakeDirty != 0L ? dirtyFlags | (carMakeEmpty ? 34359738368L : 17179869184L) : dirtyFlags;
            } else {
                carMake = null;
                carMakeEmpty = false;
            }
            // Mask 0xd0000000 is bit 28 plus bits 30 and 31; the state goes to thirdInputLayout.
            if ((dirtyFlags & 0xd0000000L) != 0L) {
                LiveData<FieldValidation> carModelStateLiveData;
                if (viewModel != null) {
                    // read viewModel.carModelState
                    carModelStateLiveData = viewModel.getCarModelState();
                } else {
                    carModelStateLiveData = null;
                }
                updateLiveDataRegistration(28, carModelStateLiveData);
                if (carModelStateLiveData != null) {
                    carModelState = carModelStateLiveData.getValue();
                } else {
                    carModelState = null;
                }
            } else {
                carModelState = null;
            }
            // Mask 0xe0000000 is bit 29 plus bits 30 and 31; the text goes into errorText.
            if ((dirtyFlags & 0xe0000000L) != 0L) {
                LiveData<String> noteTextLiveData;
                if (viewModel != null) {
                    // read viewModel.noteText
                    noteTextLiveData = viewModel.getNoteText();
                } else {
                    noteTextLiveData = null;
                }
                updateLiveDataRegistration(29, noteTextLiveData);
                if (noteTextLiveData != null) {
                    noteText = noteTextLiveData.getValue();
                } else {
                    noteText = null;
                }
            } else {
                noteText = null;
            }
        } else {
            // Reached only with nothing pending. Java requires every local to be assigned before
            // the checks below read them, and since none of those checks can pass, no view is
            // written.
            phoneNumber = null;
            carColor = null;
            carModel = null;
            carMake = null;
            carMakeState = null;
            carModelState = null;
            handoffLabelText = null;
            restaurantOpen = false;
            subtotalText = null;
            displayAddress = null;
            handoffEditable = false;
            handoffMessage = null;
            carColorState = null;
            specialInstructions = null;
            noteText = null;
            handOffType = null;
            formState = null;
            canCheckoutValue = null;
            deliveryAddressLabel = null;
            maxInstructionsLength = null;
            canCheckoutLiveData = null;
            discountDrawable = null;
            expandedDrawable = null;
            hasItemsValue = null;
            canAddToCartValue = null;
            rewardsEligibleValue = null;
            phoneNumberEmpty = false;
            cannotCheckout = false;
            notHandoffEditable = false;
            isDelivery = false;
            isCurbside = false;
            isTablet = false;
            carColorEmpty = false;
            discountNotApplied = false;
            carModelEmpty = false;
            carMakeEmpty = false;
            noItems = false;
            deliveryEligibleValue = null;
            phoneNumberState = null;
            loyaltyDiscountText = null;
            orderStatusMessage = null;
            upsellItems = null;
            isNotPickupValue = null;
            discountAppliedValue = null;
        }
        // the check-out flag is also needed by the flags set above for editable and restaurant-open state
        if ((dirtyFlags & 0x22000000000L) != 0L) {
            // Bits 37 and 41 can be set while bit 0 was not, leaving cannotCheckout at false.
            // Example: only isRestaurantOpen changed, to true, and canCheckout is false: the first
            // block is skipped, bit 41 is set, this reload makes cannotCheckout true, and infoIcon
            // shows. titleText and subtitleText are not rewritten, since canCheckoutDirty below
            // stays zero. Without a view model the earlier LiveData, null here, is used.
            LiveData<Boolean> canCheckoutSource = viewModel != null ? viewModel.getCanCheckout() : canCheckoutLiveData;
            // Slot 0 is registered again with the same object, so its observer stays in place.
            updateLiveDataRegistration(0, canCheckoutSource);
            if (canCheckoutSource != null) {
                canCheckoutValue = canCheckoutSource.getValue();
            }
            cannotCheckout = !ViewDataBinding.safeUnbox(canCheckoutValue);
        }
        String carModelDescription;
        // Bit 44 means carModel was read and is not empty (null included): the label and the value
        // are formatted as the two arguments of content_description_format.
        if ((dirtyFlags & 0x100000000000L) != 0L) {
            String format = thirdLabel.getResources().getString(R.string.content_description_format);
            Object[] args = new Object[2];
            args[0] = thirdLabel.getResources().getString(R.string.car_model_label);
            args[1] = carModel;
            carModelDescription = String.format(format, args);
        } else {
            carModelDescription = null;
        }
        String phoneNumberDescription;
        // Bit 46 means phoneNumber was read and is not empty; the description pairs
        // phone_number_label with the number.
        if ((dirtyFlags & 0x400000000000L) != 0L) {
            String format = fifthLabel.getResources().getString(R.string.content_description_format);
            Object[] args = new Object[2];
            args[0] = fifthLabel.getResources().getString(R.string.phone_number_label);
            args[1] = phoneNumber;
            phoneNumberDescription = String.format(format, args);
        } else {
            phoneNumberDescription = null;
        }
        String carColorDescription;
        // Bit 32 means carColor was read and is not empty; the description pairs car_color_label
        // with the colour.
        if ((dirtyFlags & 0x100000000L) != 0L) {
            String format = firstLabel.getResources().getString(R.string.content_description_format);
            Object[] args = new Object[2];
            args[0] = firstLabel.getResources().getString(R.string.car_color_label);
            args[1] = carColor;
            carColorDescription = String.format(format, args);
        } else {
            carColorDescription = null;
        }
        String carMakeDescription;
        // Bit 34 means carMake was read and is not empty; the description pairs car_make_label
        // with the make.
        if ((dirtyFlags & 0x400000000L) != 0L) {
            String format = secondLabel.getResources().getString(R.string.content_description_format);
            Object[] args = new Object[2];
            args[0] = secondLabel.getResources().getString(R.string.car_make_label);
            args[1] = carMake;
            carMakeDescription = String.format(format, args);
        } else {
            carMakeDescription = null;
        }
        // An empty car colour replaces the description with car_color_empty; outside the carColor
        // mask the description is null and is not written, like firstInput's text.
        long carColorDirty = dirtyFlags & 0xc0200000L;
        if (carColorDirty != 0L) {
            if (carColorEmpty) {
                carColorDescription = firstLabel.getResources().getString(R.string.car_color_empty);
            }
        } else {
            carColorDescription = null;
        }
        // An empty make switches to car_make_empty; outside its mask the description is dropped
        // and secondLabel keeps its old one.
        long carMakeDirty = dirtyFlags & 0xc8000000L;
        if (carMakeDirty != 0L) {
            if (carMakeEmpty) {
                carMakeDescription = secondLabel.getResources().getString(R.string.car_make_empty);
            }
        } else {
            carMakeDescription = null;
        }
        long canCheckoutDirty = dirtyFlags & 0xc0000001L;
        boolean tintIndicator;
        if (canCheckoutDirty != 0L) {
            // The indicator tint is on only when handoff is editable and check-out is not allowed:
            // editable true with canCheckout false gives true, any other pair gives false.
            tintIndicator = handoffEditable ? cannotCheckout : false;
        } else {
            tintIndicator = false;
        }
        long restaurantOpenDirty = dirtyFlags & 0xc0000009L;
        // Reads as (dirty and open) ? cannotCheckout : false, so the info icon shows only while
        // the restaurant is open and check-out is not allowed.
        boolean showInfoIcon = restaurantOpenDirty != 0L && restaurantOpen ? cannotCheckout : false;
        long carModelDirty = dirtyFlags & 0xc4000000L;
        // An empty model switches to car_model_empty; outside its mask the description is dropped
        // and thirdLabel keeps its old one.
        if (carModelDirty != 0L) {
            if (carModelEmpty) {
                carModelDescription = thirdLabel.getResources().getString(R.string.car_model_empty);
            }
        } else {
            carModelDescription = null;
        }
        long phoneNumberDirty = dirtyFlags & 0xc0100000L;
        // An empty number switches to phone_number_empty; outside its mask fifthLabel's
        // description is left as it was.
        if (phoneNumberDirty != 0L) {
            if (phoneNumberEmpty) {
                phoneNumberDescription = fifthLabel.getResources().getString(R.string.phone_number_empty);
            }
        } else {
            phoneNumberDescription = null;
        }
        // Bit 31 only: listeners and text watchers are attached on a full rebind, not on a
        // view-model swap, because each one reads the current view model when it fires.
        if ((dirtyFlags & 0x80000000L) != 0L) {
            this.clickButton.setOnClickListener(clickListener2);
            // The inverse listener goes in as the text-changed hook; the before, on and after
            // watcher callbacks are null.
            TextViewBindingAdapter.setTextWatcher(this.firstInput, null, null, null, firstInputListener);
            TextViewBindingAdapter.setTextWatcher(this.secondInput, null, null, null, secondInputListener);
            TextViewBindingAdapter.setTextWatcher(this.thirdInput, null, null, null, thirdInputListener);
            this.dialogButton.setOnClickListener(clickListener1);
            // titleLabel gets its click through the app's ViewBindingAdapters; its enabled state
            // and text are set further down from restaurantOpen and the subtotal.
            ViewBindingAdapters.setClickListener(this.titleLabel, clickListener6);
            TextViewBindingAdapter.setTextWatcher(this.fourthInput, null, null, null, fourthInputListener);
            this.actionButton.setOnClickListener(clickListener5);
            TextViewBindingAdapter.setTextWatcher(this.fifthInput, null, null, null, fifthInputListener);
            this.rewardsButton.setOnClickListener(clickListener3);
            this.dismissButton.setOnClickListener(clickListener7);
        }
        if ((dirtyFlags & 0xc0000080L) != 0L) {
            TextViewBindingAdapter.setText(this.inputField1, handoffMessage);
        }
        if ((dirtyFlags & 0xc0000000L) != 0L) {
            // ViewBindingAdapter.setOnClick also sets clickable from handoffEditable, so checkBox
            // reacts to taps only while handoff is editable; it sits under the view-model mask
            // because handoffEditable comes from the view model.
            ViewBindingAdapter.setOnClick(this.checkBox, clickListener4, handoffEditable);
            ViewBindingAdapters.setVisible(this.deliveryToggle, isCurbside);
            ViewBindingAdapters.setVisible(this.pickupToggle, isDelivery);
            ViewBindingAdapters.setVisible(this.actionButton, isTablet);
            ViewStateBindings.setSelectedState(this.titleText, handoffEditable);
            ImageViewUtilsKt.setEnabledTint(this.infoIcon, handoffEditable);
            ViewBindingAdapters.setVisible(this.handoffInfoText, notHandoffEditable);
        }
        // carColorDirty is recomputed from the final flags, but no bit in its mask is added during
        // the pass, so it matches the test at the top.
        if (carColorDirty != 0L) {
            TextViewBindingAdapter.setText(this.firstInput, carColor);
            // setContentDescription is only called on API level 4 and up, where the method exists.
            if (ViewDataBinding.getBuildSdkInt() >= 4) {
                this.firstLabel.setContentDescription(carColorDescription);
            }
        }
        if ((dirtyFlags & 0xc0000100L) != 0L) {
            // Every validation state is handed over as read, null included, with its own mask.
            TextInputBindingsKt.setValidationState(this.firstInputLayout, carColorState);
        }
        if (carMakeDirty != 0L) {
            TextViewBindingAdapter.setText(this.secondInput, carMake);
            if (ViewDataBinding.getBuildSdkInt() >= 4) {
                this.secondLabel.setContentDescription(carMakeDescription);
            }
        }
        if ((dirtyFlags & 0xc0020000L) != 0L) {
            TextInputBindingsKt.setValidationState(this.secondInputLayout, carMakeState);
        }
        if (carModelDirty != 0L) {
            TextViewBindingAdapter.setText(this.thirdInput, carModel);
            if (ViewDataBinding.getBuildSdkInt() >= 4) {
                this.thirdLabel.setContentDescription(carModelDescription);
            }
        }
        if ((dirtyFlags & 0xd0000000L) != 0L) {
            TextInputBindingsKt.setValidationState(this.thirdInputLayout, carModelState);
        }
        if ((dirtyFlags & 0xe0000000L) != 0L) {
            TextViewBindingAdapter.setText(this.errorText, noteText);
        }
        // Uses 0xc0000008, not the wider restaurant-open mask, so a canCheckout-only change leaves
        // these three views as they were.
        if ((dirtyFlags & 0xc0000008L) != 0L) {
            ButtonBindingKt.setButtonEnabled(this.titleLabel, restaurantOpen);
            ImageViewUtilsKt.setActiveTint(this.indicatorIcon, restaurantOpen);
            ViewStateBindings.setIconState(this.titleText, restaurantOpen);
        }
        if ((dirtyFlags & 0xc0000010L) != 0L) {
            TextViewBindingAdapter.setText(this.titleLabel, subtotalText);
        }
        if ((dirtyFlags & 0xc0000004L) != 0L) {
            TextViewBindingAdapter.setText(this.fourthInput, specialInstructions);
        }
        if ((dirtyFlags & 0xc0000020L) != 0L) {
            TextViewBindingAdapter.setText(this.addressText, handoffLabelText);
        }
        if ((dirtyFlags & 0xc0000002L) != 0L) {
            ViewStateBindings.setAddress(this.addressView, displayAddress);
        }
        // One rewardsEligible value drives both deliverySwitch and rewardsCard.
        if ((dirtyFlags & 0xc0001000L) != 0L) {
            ViewBindingAdapters.setVisible(this.deliverySwitch, rewardsEligibleValue);
            ViewBindingAdapters.setVisible(this.rewardsCard, rewardsEligibleValue);
        }
        // One canAddToCart value drives stateToggle, stateToggle2 and upsellLayout, so they show
        // and hide together.
        if ((dirtyFlags & 0xc0000200L) != 0L) {
            ViewBindingAdapters.setVisible(this.stateToggle, canAddToCartValue);
            ViewBindingAdapters.setVisible(this.stateToggle2, canAddToCartValue);
            ViewBindingAdapters.setVisible(this.upsellLayout, canAddToCartValue);
        }
        if ((dirtyFlags & 0xc0800000L) != 0L) {
            ViewBindingAdapters.setVisible(this.toggleA, hasItemsValue);
            // With hasItems false or null, scrollView and emptyStateLayout get true together,
            // while toggleA receives the raw value.
            ViewBindingAdapters.setVisible(this.scrollView, noItems);
            ViewBindingAdapters.setVisible(this.emptyStateLayout, noItems);
        }
        if ((dirtyFlags & 0xc0008000L) != 0L) {
            ImageViewBindingAdapter.setImageDrawable(this.leadingIcon, expandedDrawable);
        }
        // Runs on bit 0, 30 or 31; these writes are skipped when the recheck above was triggered
        // only through bit 41.
        if (canCheckoutDirty != 0L) {
            ImageViewUtilsKt.setEnabledTint(this.indicatorIcon, tintIndicator);
            // titleText shows when check-out is not allowed, while subtitleText receives the raw
            // canCheckout value; for a non-null value the two views sit on opposite sides of the
            // same flag.
            ViewBindingAdapters.setVisible(this.titleText, cannotCheckout);
            ViewBindingAdapters.setVisible(this.subtitleText, canCheckoutValue);
        }
        if ((dirtyFlags & 0xc0400000L) != 0L) {
            ImageViewBindingAdapter.setImageDrawable(this.chevronIcon, discountDrawable);
            // The applied-side group takes the raw Boolean and the not-applied group its computed
            // inverse, so for a non-null value exactly one group is shown.
            ViewBindingAdapters.setVisible(this.rewardsButton, discountAppliedValue);
            ViewBindingAdapters.setVisible(this.rewardsTitle, discountAppliedValue);
            ViewBindingAdapters.setVisible(this.discountText, discountAppliedValue);
            ViewBindingAdapters.setVisible(this.discountLabel, discountNotApplied);
            ViewBindingAdapters.setVisible(this.discountHint, discountNotApplied);
        }
        if ((dirtyFlags & 0xc2000000L) != 0L) {
            TextViewBindingAdapter.setText(this.detailText, maxInstructionsLength);
        }
        if ((dirtyFlags & 0xc1000000L) != 0L) {
            ViewStateBindings.setStringValue(this.titleText, deliveryAddressLabel);
        }
        // titleText is written by several bindings in one pass: selected state, icon state,
        // visibility, setStringValue and this setText, in the order written here.
        if ((dirtyFlags & 0xc0004000L) != 0L) {
            TextViewBindingAdapter.setText(this.titleText, formState);
        }
        if ((dirtyFlags & 0xc0002000L) != 0L) {
            ImageViewUtilsKt.setHandOffTypeIcon(this.handOffIcon, handOffType);
        }
        // Covers bits 0 and 3, so infoIcon is rechecked whenever either check-out or opening state
        // changes.
        if (restaurantOpenDirty != 0L) {
            ViewBindingAdapters.setVisible(this.infoIcon, showInfoIcon);
        }
        if ((dirtyFlags & 0xc0000400L) != 0L) {
            ViewBindingAdapters.setVisible(this.fifthLabel, deliveryEligibleValue);
        }
        if (phoneNumberDirty != 0L) {
            // The description is set before the text; both come from the same phoneNumber read.
            if (ViewDataBinding.getBuildSdkInt() >= 4) {
                this.fifthLabel.setContentDescription(phoneNumberDescription);
            }
            TextViewBindingAdapter.setText(this.fifthInput, phoneNumber);
        }
        if ((dirtyFlags & 0xc0010000L) != 0L) {
            TextInputBindingsKt.setValidationState(this.fifthInputLayout, phoneNumberState);
        }
        if ((dirtyFlags & 0xc0000040L) != 0L) {
            ViewBindingAdapters.setVisible(this.notPickupText, isNotPickupValue);
        }
        if ((dirtyFlags & 0xc0000800L) != 0L) {
            // The same text goes to discountText and discountLabel; the discount-applied block
            // decides which of them is visible.
            TextViewBindingAdapter.setText(this.discountText, loyaltyDiscountText);
            TextViewBindingAdapter.setText(this.discountLabel, loyaltyDiscountText);
        }
        if ((dirtyFlags & 0xc0040000L) != 0L) {
            TextViewBindingAdapter.setText(this.dismissButton, orderStatusMessage);
        }
        if ((dirtyFlags & 0xc0080000L) != 0L) {
            // Runs on bit 19, 30 or 31; a null list is passed on to setItems as it is.
            RecyclerViewBindingAdaptersKt.setItems(this.upsellList, upsellItems);
        }
    }
    /**
     * Dispatches a click by the number its ClickHandler was built with. Every action is skipped
     * when no view model is set. Numbers 2 and 7 both open the ready-time sheet.
     */
    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // The number comes from the ClickHandler the tapped view's listener was built with: 1
        // dialogButton, 2 clickButton, 3 rewardsButton, 4 checkBox, 5 actionButton, 6 titleLabel,
        // 7 dismissButton. A number without a case does nothing.
        switch(sourceId) {
            // rewardsButton, shown only while a discount is applied.
            case 3: {
                // viewModel
                HandoffViewModel viewModel = this.viewModel;
                // viewModel != null
                boolean viewModelJavaLangObjectNull = false;



                // The view model is read at click time, so the action goes to whichever view model
                // setViewModel stored last.
                viewModelJavaLangObjectNull = (viewModel) != (null);
                if (viewModelJavaLangObjectNull) {






                    viewModel.refreshRewards();
                }
                break;
            }
            // dismissButton, whose text is the order status message.
            case 7: {
                // viewModel
                HandoffViewModel viewModel = this.viewModel;
                // viewModel != null
                boolean viewModelJavaLangObjectNull = false;



                viewModelJavaLangObjectNull = (viewModel) != (null);
                if (viewModelJavaLangObjectNull) {






                    viewModel.showReadyTimeSheet();
                }
                break;
            }
            // clickButton, whose listener is attached on a full rebind with no other condition.
            case 2: {
                // viewModel
                HandoffViewModel viewModel = this.viewModel;
                // viewModel != null
                boolean viewModelJavaLangObjectNull = false;



                viewModelJavaLangObjectNull = (viewModel) != (null);
                if (viewModelJavaLangObjectNull) {






                    viewModel.showReadyTimeSheet();
                }
                break;
            }
            // dialogButton; the action only opens the clear-basket dialog, and any clearing
            // happens in the view model.
            case 1: {
                // viewModel
                HandoffViewModel viewModel = this.viewModel;
                // viewModel != null
                boolean viewModelJavaLangObjectNull = false;



                viewModelJavaLangObjectNull = (viewModel) != (null);
                if (viewModelJavaLangObjectNull) {






                    viewModel.showClearBasketDialog();
                }
                break;
            }
            // actionButton, shown only when isTablet is true for the current view model.
            case 5: {
                // viewModel
                HandoffViewModel viewModel = this.viewModel;
                // viewModel != null
                boolean viewModelJavaLangObjectNull = false;



                viewModelJavaLangObjectNull = (viewModel) != (null);
                if (viewModelJavaLangObjectNull) {






                    viewModel.navigateToLogin();
                }
                break;
            }
            // titleLabel, whose enabled state follows isRestaurantOpen and whose text is the
            // formatted subtotal.
            case 6: {
                // viewModel
                HandoffViewModel viewModel = this.viewModel;
                // viewModel != null
                boolean viewModelJavaLangObjectNull = false;



                viewModelJavaLangObjectNull = (viewModel) != (null);
                if (viewModelJavaLangObjectNull) {






                    viewModel.submitHandoff();
                }
                break;
            }
            // checkBox, which is clickable only while isHandoffEditable() was true at the last
            // view-model or full rebind.
            case 4: {
                // viewModel
                HandoffViewModel viewModel = this.viewModel;
                // viewModel != null
                boolean viewModelJavaLangObjectNull = false;



                viewModelJavaLangObjectNull = (viewModel) != (null);
                if (viewModelJavaLangObjectNull) {






                    viewModel.onHandoffClicked();
                }
                break;
            }
        }
    }
}
