/*
 * Turns an inflated view and an Android layout resource id into the matching generated binding
 * object, and answers the other lookups a data binding mapper is asked for. A static
 * SparseIntArray, filled once when the class loads, translates each R.layout id into a small
 * internal id numbered from 1. getDataBinder reads that internal id and requires the view to carry
 * a tag. It then picks one of three factory methods by the id's block of 50, and that method
 * checks the tag string before it constructs the binding. getLayoutId goes the other way, from a
 * tag string through reflection on R.layout and the same table, while collectDependencies hands
 * back two further mappers and convertBrIdToString searches the fields of BR by value.
 */
package com.normerio;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.checkout.ActivityMainBinding;
import app.checkout.FragmentReservationCanceledBinding;
import app.checkout.ItemCheckboxOptionsBinding;
import app.checkout.ItemOrderDetailsFooterBinding;
import app.checkout.ItemTemperatureSliderBinding;
import app.checkout.SheetQuantitySelectorBinding;
import app.checkout.FragmentDevOptionsBinding;
import app.checkout.FragmentReservationConfirmationBinding;
import app.checkout.ItemConfirmationPaymentInfoBinding;
import app.checkout.ItemOrderTypeBinding;
import app.checkout.ItemUpsellBagProductBinding;
import app.checkout.ShimmerFragmentHomeBinding;
import app.checkout.FragmentDineRewardsInfoBinding;
import app.checkout.FragmentReservationDetailsBinding;
import app.checkout.ItemConfirmationPaymentRewardBinding;
import app.checkout.ItemPagingIndicatorBinding;
import app.checkout.ItemUpsellQuantityBinding;
import app.checkout.ShimmerFragmentProductDetailsBinding;
import app.checkout.FragmentGeneralWebViewBinding;
import app.checkout.FragmentRestaurantDetailsBinding;
import app.checkout.ItemDeliveryPredictionAddressBinding;
import app.checkout.ItemPaymentGiftcardBinding;
import app.checkout.LayoutClosedBannerBinding;
import app.checkout.ShimmerFragmentRewardsBinding;
import app.checkout.FragmentContactInfoBinding;
import app.checkout.FragmentGetOnTheListBinding;
import app.checkout.FragmentRewardsBinding;
import app.checkout.ItemDisclaimerBinding;
import app.checkout.ItemPlacesBinding;
import app.checkout.LayoutCurrentOrderAndReservationBinding;
import app.checkout.TipButtonBinding;
import app.checkout.FragmentGiftCardEntryBinding;
import app.checkout.FragmentSheetFavoritesBinding;
import app.checkout.ItemEditDeliveryAddressBinding;
import app.checkout.ItemProductCategoryBinding;
import app.checkout.LayoutDineRewardsBinding;
import app.checkout.FragmentHandoffCurbsideBinding;
import app.checkout.FragmentSheetRecentsBinding;
import app.checkout.ItemFavoriteCardItemBinding;
import app.checkout.ItemProductModifierAddToCartCtaBinding;
import app.checkout.LayoutFootDineRewardsInfoBinding;
import app.checkout.FragmentHandoffDeliveryBinding;
import app.checkout.FragmentDorveToConfirmationBinding;
import app.checkout.ItemFavoriteFooterBinding;
import app.checkout.ItemProductModifierDescriptionBinding;
import app.checkout.LayoutLoyaltyActivityItemBinding;
import app.checkout.FragmentHandoffTimeSelectionBinding;
import app.checkout.FragmentStylesBinding;
import app.checkout.ItemFavoriteHeaderBinding;
import app.checkout.ItemProductModifierImageBinding;
import app.checkout.LayoutLoyaltyClickItemBinding;
import app.checkout.FragmentTabViewFavoritesBinding;
import app.checkout.ItemFavoriteOrderBinding;
import app.checkout.ItemProductModifierSpecialInstructionsBinding;
import app.checkout.LayoutLoyaltyPointsEmptyItemBinding;
import app.checkout.FragmentHomeBinding;
import app.checkout.FragmentTabViewMenuBinding;
import app.checkout.ItemFavoriteProductBinding;
import app.checkout.ItemProductQuantityBinding;
import app.checkout.LayoutLoyaltyRewardItemBinding;
import app.checkout.FragmentLocationsBinding;
import app.checkout.FragmentTabViewRecentsBinding;
import app.checkout.ItemHomeCardsCarouselBinding;
import app.checkout.ItemRadioOptionsBinding;
import app.checkout.LayoutMapRestaurantHoursBinding;
import app.checkout.FragmentOloCreditCardEntryBinding;
import app.checkout.FragmentUserAddressSearchBinding;
import app.checkout.ItemLayoutGetOnTheListBinding;
import app.checkout.ItemReceiptHeaderBinding;
import app.checkout.LayoutOrderConfirmationCheckInBinding;
import app.checkout.FragmentOpenTableConfirmationBinding;
import app.checkout.FragmentOpentableCanceledBinding;
import app.checkout.FragmentVisitInfoReservationBinding;
import app.checkout.ItemLoyaltyEventBinding;
import app.checkout.ItemReceiptImageBinding;
import app.checkout.LayoutOrderConfirmationRequestPermissionsBinding;
import app.checkout.FragmentOptionsEnvironmentBinding;
import app.checkout.ItemAddProductBinding;
import app.checkout.ItemLoyaltyPointsCardItemBinding;
import app.checkout.ItemRecentOrderBinding;
import app.checkout.LayoutPaymentMethodBinding;
import app.checkout.DialogBodyAddFavoriteBinding;
import app.checkout.FragmentOrderBinding;
import app.checkout.ItemAddRestaurantBinding;
import app.checkout.ItemLoyaltyPointsHeaderBinding;
import app.checkout.ItemRecentOrderHeaderBinding;
import app.checkout.LayoutRewardsFragmentUnauthorizedBinding;
import app.checkout.PaymentCardBinding;
import app.checkout.FragmentOrderConfirmationDetailsBinding;
import app.checkout.ItemAvailableRewardWithIconBinding;
import app.checkout.ItemLoyaltyPointsSubheaderBinding;
import app.checkout.ItemRecentOrderProductBinding;
import app.checkout.LayoutToastMessageBinding;
import app.checkout.DialogShareReservationBinding;
import app.checkout.FragmentOrderHandOffBinding;
import app.checkout.ItemAvailableRewardsBinding;
import app.checkout.ItemLoyaltyUserPointsAccumulationBinding;
import app.checkout.ItemRecentsCardItemBinding;
import app.checkout.LayoutToolbarBinding;
import app.checkout.FragmentAccountDeletionBinding;
import app.checkout.OrderSummaryBinding;
import app.checkout.CartItemBindingImpl;
import app.checkout.ProductCardBindingImpl;
import app.checkout.PromoBindingImpl;
import app.checkout.LayoutTumbleweedEmptyStateBinding;
import app.checkout.FragmentAddVisitBinding;
import app.checkout.FragmentPaymentConfirmationBinding;
import app.checkout.ConfirmationDialogBinding;
import app.checkout.ItemBasketQualifyingRewardBinding;
import app.checkout.ItemMenuFavoriteCardItemBinding;
import app.checkout.ItemReorderCarouselBinding;
import app.checkout.LayoutWhatsNewBinding;
import app.checkout.FragmentAtRestaurantBinding;
import app.checkout.FragmentPermissionBackgroundLocationBinding;
import app.checkout.ItemCarouselOptionBinding;
import app.checkout.ItemMenuFavoriteFooterBinding;
import app.checkout.ItemRestaurantAddressBinding;
import app.checkout.RecentOrderDetailsBinding;
import app.checkout.CheckoutBinding;
import app.checkout.FragmentPermissionFineLocationBinding;
import app.checkout.ItemCarouselSizeOptionBinding;
import app.checkout.ItemMenuFavoriteHeaderBinding;
import app.checkout.ItemRestaurantListingBinding;
import app.checkout.RecentOrderListBinding;
import app.checkout.FragmentBasketRewardsSelectionBinding;
import app.checkout.FragmentPermissionNotificationBinding;
import app.checkout.ItemCategoriesItemsBinding;
import app.checkout.ItemMenuFavoriteOrderBinding;
import app.checkout.ItemSavedDeliveryAddressBinding;
import app.checkout.RecentOrderOptionsBinding;
import app.checkout.FragmentCheckInBinding;
import app.checkout.FragmentPickerSelectionBinding;
import app.checkout.ItemCategoryBinding;
import app.checkout.ItemNextAvailableRewardBinding;
import app.checkout.ItemSideCategoryBinding;
import app.checkout.RecentOrderUnavailableDetailsBinding;
import app.checkout.FragmentCouponEntryBinding;
import app.checkout.FragmentPickerSelectionDorveToBinding;
import app.checkout.ItemCategoryHorizontalBinding;
import app.checkout.ItemOptionGroupCarouselBinding;
import app.checkout.ItemSizeModifierSelectionBinding;
import app.checkout.RecentOrderUnavailableOptionsBinding;
import app.checkout.FragmentCreditCardEntryBinding;
import app.checkout.FragmentProductDetailBinding;
import app.checkout.ItemCategorySearchBinding;
import app.checkout.ItemOrderConfirmationProductBinding;
import app.checkout.ItemSuboptionGroupBinding;
import app.checkout.SheetEarnRewardsBinding;
import app.checkout.FragmentCustomTipBinding;

import java.util.ArrayList;
import java.util.List;

/**
 * Every method reads only the static table and static constants, so an instance holds no state of
 * its own and one object can serve any number of views and threads of lookup; the only fields in
 * the class are static final.
 */
public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * Internal ids start at 1: SparseIntArray.get returns 0 for a key it does not hold, and
   * getDataBinder, the View[] overload and getLayoutId all treat a result of 0 or below as an
   * unmapped layout, so no real layout may ever be given 0.
   */
  private static final int LAYOUT_ACTIVITYMAIN = 1;

  private static final int LAYOUT_DIALOGBODYADDFAVORITE = 2;

  /**
   * The dialog_body_cvv layout is paired with PaymentCardBinding in the first factory method
   * rather than with a class named after the layout, so renaming either the layout or that binding
   * class means updating that case too.
   */
  private static final int LAYOUT_DIALOGBODYCVV = 3;

  private static final int LAYOUT_DIALOGSHARERESERVATION = 4;

  private static final int LAYOUT_FRAGMENTACCOUNTDELETION = 5;

  private static final int LAYOUT_FRAGMENTADDVISIT = 6;

  private static final int LAYOUT_FRAGMENTATRESTAURANT = 7;

  /**
   * fragment_bag is built as CheckoutBinding in the first factory method; the class name does not
   * follow the layout name, so searching for a FragmentBag class finds nothing here.
   */
  private static final int LAYOUT_FRAGMENTBAG = 8;

  private static final int LAYOUT_FRAGMENTBASKETREWARDSSELECTION = 9;

  private static final int LAYOUT_FRAGMENTCHECKIN = 10;

  private static final int LAYOUT_FRAGMENTCOUPONENTRY = 11;

  private static final int LAYOUT_FRAGMENTCREDITCARDENTRY = 12;

  private static final int LAYOUT_FRAGMENTCUSTOMTIP = 13;

  private static final int LAYOUT_FRAGMENTDEVOPTIONS = 14;

  private static final int LAYOUT_FRAGMENTDINEREWARDSINFO = 15;

  private static final int LAYOUT_FRAGMENTGENERALWEBVIEW = 16;

  private static final int LAYOUT_FRAGMENTGETONTHELIST = 17;

  private static final int LAYOUT_FRAGMENTGIFTCARDENTRY = 18;

  private static final int LAYOUT_FRAGMENTHANDOFFCURBSIDE = 19;

  private static final int LAYOUT_FRAGMENTHANDOFFDELIVERY = 20;

  private static final int LAYOUT_FRAGMENTHANDOFFTIMESELECTION = 21;

  private static final int LAYOUT_FRAGMENTHOME = 22;

  private static final int LAYOUT_FRAGMENTLOCATIONS = 23;

  private static final int LAYOUT_FRAGMENTOLOCREDITCARDENTRY = 24;

  private static final int LAYOUT_FRAGMENTOPENTABLECONFIRMATION = 25;

  private static final int LAYOUT_FRAGMENTOPENTABLECANCELED = 26;

  private static final int LAYOUT_FRAGMENTOPTIONSENVIRONMENT = 27;

  private static final int LAYOUT_FRAGMENTORDER = 28;

  private static final int LAYOUT_FRAGMENTORDERCONFIRMATIONDETAILS = 29;

  private static final int LAYOUT_FRAGMENTORDERHANDOFF = 30;

  /**
   * fragment_payment is built as OrderSummaryBinding, another pair whose names differ, in the
   * first factory method under internal id 31.
   */
  private static final int LAYOUT_FRAGMENTPAYMENT = 31;

  private static final int LAYOUT_FRAGMENTPAYMENTCONFIRMATION = 32;

  private static final int LAYOUT_FRAGMENTPERMISSIONBACKGROUNDLOCATION = 33;

  private static final int LAYOUT_FRAGMENTPERMISSIONFINELOCATION = 34;

  private static final int LAYOUT_FRAGMENTPERMISSIONNOTIFICATION = 35;

  private static final int LAYOUT_FRAGMENTPICKERSELECTION = 36;

  /**
   * fragment_picker_selection_special_reservation is built as
   * FragmentPickerSelectionDorveToBinding; its tag check still uses the layout's own name, so only
   * the constructed class differs.
   */
  private static final int LAYOUT_FRAGMENTPICKERSELECTIONSPECIALRESERVATION = 37;

  private static final int LAYOUT_FRAGMENTPRODUCTDETAIL = 38;

  private static final int LAYOUT_FRAGMENTRESERVATIONCANCELED = 39;

  private static final int LAYOUT_FRAGMENTRESERVATIONCONFIRMATION = 40;

  private static final int LAYOUT_FRAGMENTRESERVATIONDETAILS = 41;

  private static final int LAYOUT_FRAGMENTRESTAURANTDETAILS = 42;

  private static final int LAYOUT_FRAGMENTREWARDS = 43;

  private static final int LAYOUT_FRAGMENTSHEETFAVORITES = 44;

  private static final int LAYOUT_FRAGMENTSHEETRECENTS = 45;

  /**
   * fragment_special_reservation_confirmation is built as FragmentDorveToConfirmationBinding, with
   * the tag string again taken from the layout name.
   */
  private static final int LAYOUT_FRAGMENTSPECIALRESERVATIONCONFIRMATION = 46;

  private static final int LAYOUT_FRAGMENTSTYLES = 47;

  private static final int LAYOUT_FRAGMENTTABVIEWFAVORITES = 48;

  private static final int LAYOUT_FRAGMENTTABVIEWMENU = 49;

  /**
   * 50 is the highest id of the first block: (50 - 1) / 50 = 0 in integer division, so
   * getDataBinder routes it to createBindingsForLayouts1To50, where its case is the last one.
   */
  private static final int LAYOUT_FRAGMENTTABVIEWRECENTS = 50;

  /**
   * 51 opens the second block: (51 - 1) / 50 = 1, so its case has to live in
   * createBindingsForLayouts51To100 and not in the first method, or getDataBinder would fall
   * through to null.
   */
  private static final int LAYOUT_FRAGMENTUSERADDRESSSEARCH = 51;

  private static final int LAYOUT_FRAGMENTVISITINFORESERVATION = 52;

  private static final int LAYOUT_ITEMADDPRODUCT = 53;

  private static final int LAYOUT_ITEMADDRESTAURANT = 54;

  private static final int LAYOUT_ITEMAVAILABLEREWARDWITHICON = 55;

  private static final int LAYOUT_ITEMAVAILABLEREWARDS = 56;

  /**
   * item_bag_product is built as CartItemBindingImpl in the second factory method; (57 - 1) / 50 =
   * 1 sends it there.
   */
  private static final int LAYOUT_ITEMBAGPRODUCT = 57;

  private static final int LAYOUT_ITEMBASKETQUALIFYINGREWARD = 58;

  private static final int LAYOUT_ITEMCAROUSELOPTION = 59;

  private static final int LAYOUT_ITEMCAROUSELSIZEOPTION = 60;

  private static final int LAYOUT_ITEMCATEGORIESITEMS = 61;

  private static final int LAYOUT_ITEMCATEGORY = 62;

  private static final int LAYOUT_ITEMCATEGORYHORIZONTAL = 63;

  private static final int LAYOUT_ITEMCATEGORYSEARCH = 64;

  private static final int LAYOUT_ITEMCHECKBOXOPTIONS = 65;

  private static final int LAYOUT_ITEMCONFIRMATIONPAYMENTINFO = 66;

  private static final int LAYOUT_ITEMCONFIRMATIONPAYMENTREWARD = 67;

  private static final int LAYOUT_ITEMDELIVERYPREDICTIONADDRESS = 68;

  private static final int LAYOUT_ITEMDISCLAIMER = 69;

  private static final int LAYOUT_ITEMEDITDELIVERYADDRESS = 70;

  private static final int LAYOUT_ITEMFAVORITECARDITEM = 71;

  private static final int LAYOUT_ITEMFAVORITEFOOTER = 72;

  private static final int LAYOUT_ITEMFAVORITEHEADER = 73;

  private static final int LAYOUT_ITEMFAVORITEORDER = 74;

  private static final int LAYOUT_ITEMFAVORITEPRODUCT = 75;

  private static final int LAYOUT_ITEMHOMECARDSCAROUSEL = 76;

  private static final int LAYOUT_ITEMLAYOUTGETONTHELIST = 77;

  private static final int LAYOUT_ITEMLOYALTYEVENT = 78;

  private static final int LAYOUT_ITEMLOYALTYPOINTSCARDITEM = 79;

  private static final int LAYOUT_ITEMLOYALTYPOINTSHEADER = 80;

  private static final int LAYOUT_ITEMLOYALTYPOINTSSUBHEADER = 81;

  private static final int LAYOUT_ITEMLOYALTYUSERPOINTSACCUMULATION = 82;

  /**
   * item_lto_product is built as ProductCardBindingImpl; (83 - 1) / 50 = 1, so it is handled by
   * the second factory method.
   */
  private static final int LAYOUT_ITEMLTOPRODUCT = 83;

  private static final int LAYOUT_ITEMMENUFAVORITECARDITEM = 84;

  private static final int LAYOUT_ITEMMENUFAVORITEFOOTER = 85;

  private static final int LAYOUT_ITEMMENUFAVORITEHEADER = 86;

  private static final int LAYOUT_ITEMMENUFAVORITEORDER = 87;

  private static final int LAYOUT_ITEMNEXTAVAILABLEREWARD = 88;

  private static final int LAYOUT_ITEMOPTIONGROUPCAROUSEL = 89;

  private static final int LAYOUT_ITEMORDERCONFIRMATIONPRODUCT = 90;

  private static final int LAYOUT_ITEMORDERDETAILSFOOTER = 91;

  private static final int LAYOUT_ITEMORDERTYPE = 92;

  private static final int LAYOUT_ITEMPAGINGINDICATOR = 93;

  private static final int LAYOUT_ITEMPAYMENTGIFTCARD = 94;

  private static final int LAYOUT_ITEMPLACES = 95;

  private static final int LAYOUT_ITEMPRODUCTCATEGORY = 96;

  private static final int LAYOUT_ITEMPRODUCTMODIFIERADDTOCARTCTA = 97;

  private static final int LAYOUT_ITEMPRODUCTMODIFIERDESCRIPTION = 98;

  private static final int LAYOUT_ITEMPRODUCTMODIFIERIMAGE = 99;

  /**
   * 100 is the last id of the second block: (100 - 1) / 50 = 1 by integer division, so its case
   * sits at the end of createBindingsForLayouts51To100.
   */
  private static final int LAYOUT_ITEMPRODUCTMODIFIERSPECIALINSTRUCTIONS = 100;

  /**
   * 101 starts the third block: (101 - 1) / 50 = 2, which getDataBinder sends to
   * createBindingsForLayouts101To147.
   */
  private static final int LAYOUT_ITEMPRODUCTQUANTITY = 101;

  private static final int LAYOUT_ITEMRADIOOPTIONS = 102;

  private static final int LAYOUT_ITEMRECEIPTHEADER = 103;

  private static final int LAYOUT_ITEMRECEIPTIMAGE = 104;

  private static final int LAYOUT_ITEMRECENTORDER = 105;

  private static final int LAYOUT_ITEMRECENTORDERHEADER = 106;

  private static final int LAYOUT_ITEMRECENTORDERPRODUCT = 107;

  private static final int LAYOUT_ITEMRECENTSCARDITEM = 108;

  /**
   * item_reorder_card is built as PromoBindingImpl in the third factory method; (109 - 1) / 50 =
   * 2.
   */
  private static final int LAYOUT_ITEMREORDERCARD = 109;

  private static final int LAYOUT_ITEMREORDERCAROUSEL = 110;

  private static final int LAYOUT_ITEMRESTAURANTADDRESS = 111;

  private static final int LAYOUT_ITEMRESTAURANTLISTING = 112;

  private static final int LAYOUT_ITEMSAVEDDELIVERYADDRESS = 113;

  private static final int LAYOUT_ITEMSIDECATEGORY = 114;

  private static final int LAYOUT_ITEMSIZEMODIFIERSELECTION = 115;

  private static final int LAYOUT_ITEMSUBOPTIONGROUP = 116;

  private static final int LAYOUT_ITEMTEMPERATURESLIDER = 117;

  private static final int LAYOUT_ITEMUPSELLBAGPRODUCT = 118;

  private static final int LAYOUT_ITEMUPSELLQUANTITY = 119;

  private static final int LAYOUT_LAYOUTCLOSEDBANNER = 120;

  private static final int LAYOUT_LAYOUTCURRENTORDERANDRESERVATION = 121;

  private static final int LAYOUT_LAYOUTDINEREWARDS = 122;

  private static final int LAYOUT_LAYOUTFOOTDINEREWARDSINFO = 123;

  private static final int LAYOUT_LAYOUTLOYALTYACTIVITYITEM = 124;

  private static final int LAYOUT_LAYOUTLOYALTYCLICKITEM = 125;

  private static final int LAYOUT_LAYOUTLOYALTYPOINTSEMPTYITEM = 126;

  private static final int LAYOUT_LAYOUTLOYALTYREWARDITEM = 127;

  private static final int LAYOUT_LAYOUTMAPRESTAURANTHOURS = 128;

  private static final int LAYOUT_LAYOUTORDERCONFIRMATIONCHECKIN = 129;

  private static final int LAYOUT_LAYOUTORDERCONFIRMATIONREQUESTPERMISSIONS = 130;

  private static final int LAYOUT_LAYOUTPAYMENTMETHOD = 131;

  private static final int LAYOUT_LAYOUTREWARDSFRAGMENTUNAUTHORIZED = 132;

  private static final int LAYOUT_LAYOUTTOASTMESSAGE = 133;

  private static final int LAYOUT_LAYOUTTOOLBAR = 134;

  private static final int LAYOUT_LAYOUTTUMBLEWEEDEMPTYSTATE = 135;

  private static final int LAYOUT_LAYOUTWHATSNEW = 136;

  private static final int LAYOUT_RECENTORDERDETAILS = 137;

  private static final int LAYOUT_RECENTORDERLIST = 138;

  private static final int LAYOUT_RECENTORDEROPTIONS = 139;

  private static final int LAYOUT_RECENTORDERUNAVAILABLEDETAILS = 140;

  private static final int LAYOUT_RECENTORDERUNAVAILABLEOPTIONS = 141;

  private static final int LAYOUT_SHEETEARNREWARDS = 142;

  private static final int LAYOUT_SHEETQUANTITYSELECTOR = 143;

  private static final int LAYOUT_SHIMMERFRAGMENTHOME = 144;

  private static final int LAYOUT_SHIMMERFRAGMENTPRODUCTDETAILS = 145;

  private static final int LAYOUT_SHIMMERFRAGMENTREWARDS = 146;

  /**
   * 147 is tip_button; the two ids after it, 148 and 149, also give (id - 1) / 50 = 2 and so share
   * the third factory method.
   */
  private static final int LAYOUT_TIPBUTTON = 147;

  /**
   * 148 was added after the alphabetical run of layouts, but placement in the constant list does
   * not matter; what matters is that (148 - 1) / 50 = 2 and that the third factory method has a
   * case for it.
   */
  private static final int LAYOUT_FRAGMENTCONTACTINFO = 148;
  // The order confirmation's dialog body, after the rest.
  private static final int LAYOUT_CONFIRMATIONDIALOG = 149;

  // Maps resource layout ids to the internal ids used by the factory methods below.
  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(147);

  static {
    // Each put pairs one generated R.layout id with its internal constant. SparseIntArray keeps
    // its keys sorted and searches them, so the order of these calls has no effect on lookups. A
    // second put with the same layout id would replace the first.
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_main, LAYOUT_ACTIVITYMAIN);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dialog_body_add_favorite, LAYOUT_DIALOGBODYADDFAVORITE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dialog_body_cvv, LAYOUT_DIALOGBODYCVV);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dialog_share_reservation, LAYOUT_DIALOGSHARERESERVATION);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_account_deletion, LAYOUT_FRAGMENTACCOUNTDELETION);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_add_visit, LAYOUT_FRAGMENTADDVISIT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_at_restaurant, LAYOUT_FRAGMENTATRESTAURANT);
    // fragment_bag is registered under internal id 8, which leads to the CheckoutBinding case in
    // the first factory method.
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_bag, LAYOUT_FRAGMENTBAG);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_basket_rewards_selection, LAYOUT_FRAGMENTBASKETREWARDSSELECTION);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_check_in, LAYOUT_FRAGMENTCHECKIN);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_coupon_entry, LAYOUT_FRAGMENTCOUPONENTRY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_credit_card_entry, LAYOUT_FRAGMENTCREDITCARDENTRY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_custom_tip, LAYOUT_FRAGMENTCUSTOMTIP);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_dev_options, LAYOUT_FRAGMENTDEVOPTIONS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_dine_rewards_info, LAYOUT_FRAGMENTDINEREWARDSINFO);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_general_web_view, LAYOUT_FRAGMENTGENERALWEBVIEW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_get_on_the_list, LAYOUT_FRAGMENTGETONTHELIST);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_gift_card_entry, LAYOUT_FRAGMENTGIFTCARDENTRY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_handoff_curbside, LAYOUT_FRAGMENTHANDOFFCURBSIDE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_handoff_delivery, LAYOUT_FRAGMENTHANDOFFDELIVERY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_handoff_time_selection, LAYOUT_FRAGMENTHANDOFFTIMESELECTION);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_home, LAYOUT_FRAGMENTHOME);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_locations, LAYOUT_FRAGMENTLOCATIONS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_olo_credit_card_entry, LAYOUT_FRAGMENTOLOCREDITCARDENTRY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_open_table_confirmation, LAYOUT_FRAGMENTOPENTABLECONFIRMATION);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_opentable_canceled, LAYOUT_FRAGMENTOPENTABLECANCELED);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_options_environment, LAYOUT_FRAGMENTOPTIONSENVIRONMENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_order, LAYOUT_FRAGMENTORDER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_order_confirmation_details, LAYOUT_FRAGMENTORDERCONFIRMATIONDETAILS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_order_hand_off, LAYOUT_FRAGMENTORDERHANDOFF);
    // fragment_payment is registered under id 31, leading to the OrderSummaryBinding case.
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_payment, LAYOUT_FRAGMENTPAYMENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_payment_confirmation, LAYOUT_FRAGMENTPAYMENTCONFIRMATION);
    // confirmation_dialog is registered among the payment layouts even though its internal id is
    // 149; because lookups go by key, its position in this block changes nothing, and the id still
    // routes it to the third factory method.
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.confirmation_dialog, LAYOUT_CONFIRMATIONDIALOG);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_permission_background_location, LAYOUT_FRAGMENTPERMISSIONBACKGROUNDLOCATION);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_permission_fine_location, LAYOUT_FRAGMENTPERMISSIONFINELOCATION);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_permission_notification, LAYOUT_FRAGMENTPERMISSIONNOTIFICATION);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_picker_selection, LAYOUT_FRAGMENTPICKERSELECTION);
    // The special-reservation picker layout maps to id 37, whose case builds
    // FragmentPickerSelectionDorveToBinding.
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_picker_selection_special_reservation, LAYOUT_FRAGMENTPICKERSELECTIONSPECIALRESERVATION);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_product_detail, LAYOUT_FRAGMENTPRODUCTDETAIL);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_reservation_canceled, LAYOUT_FRAGMENTRESERVATIONCANCELED);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_reservation_confirmation, LAYOUT_FRAGMENTRESERVATIONCONFIRMATION);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_reservation_details, LAYOUT_FRAGMENTRESERVATIONDETAILS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_restaurant_details, LAYOUT_FRAGMENTRESTAURANTDETAILS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_rewards, LAYOUT_FRAGMENTREWARDS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_sheet_favorites, LAYOUT_FRAGMENTSHEETFAVORITES);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_sheet_recents, LAYOUT_FRAGMENTSHEETRECENTS);
    // The special-reservation confirmation layout maps to id 46, whose case builds
    // FragmentDorveToConfirmationBinding.
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_special_reservation_confirmation, LAYOUT_FRAGMENTSPECIALRESERVATIONCONFIRMATION);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_styles, LAYOUT_FRAGMENTSTYLES);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_tab_view_favorites, LAYOUT_FRAGMENTTABVIEWFAVORITES);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_tab_view_menu, LAYOUT_FRAGMENTTABVIEWMENU);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_tab_view_recents, LAYOUT_FRAGMENTTABVIEWRECENTS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_user_address_search, LAYOUT_FRAGMENTUSERADDRESSSEARCH);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_visit_info_reservation, LAYOUT_FRAGMENTVISITINFORESERVATION);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_add_product, LAYOUT_ITEMADDPRODUCT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_add_restaurant, LAYOUT_ITEMADDRESTAURANT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_available_reward_with_icon, LAYOUT_ITEMAVAILABLEREWARDWITHICON);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_available_rewards, LAYOUT_ITEMAVAILABLEREWARDS);
    // item_bag_product maps to id 57, whose case in the second factory method builds
    // CartItemBindingImpl.
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_bag_product, LAYOUT_ITEMBAGPRODUCT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_basket_qualifying_reward, LAYOUT_ITEMBASKETQUALIFYINGREWARD);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_carousel_option, LAYOUT_ITEMCAROUSELOPTION);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_carousel_size_option, LAYOUT_ITEMCAROUSELSIZEOPTION);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_categories_items, LAYOUT_ITEMCATEGORIESITEMS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_category, LAYOUT_ITEMCATEGORY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_category_horizontal, LAYOUT_ITEMCATEGORYHORIZONTAL);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_category_search, LAYOUT_ITEMCATEGORYSEARCH);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_checkbox_options, LAYOUT_ITEMCHECKBOXOPTIONS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_confirmation_payment_info, LAYOUT_ITEMCONFIRMATIONPAYMENTINFO);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_confirmation_payment_reward, LAYOUT_ITEMCONFIRMATIONPAYMENTREWARD);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_delivery_prediction_address, LAYOUT_ITEMDELIVERYPREDICTIONADDRESS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_disclaimer, LAYOUT_ITEMDISCLAIMER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_edit_delivery_address, LAYOUT_ITEMEDITDELIVERYADDRESS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_favorite_card_item, LAYOUT_ITEMFAVORITECARDITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_favorite_footer, LAYOUT_ITEMFAVORITEFOOTER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_favorite_header, LAYOUT_ITEMFAVORITEHEADER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_favorite_order, LAYOUT_ITEMFAVORITEORDER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_favorite_product, LAYOUT_ITEMFAVORITEPRODUCT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_home_cards_carousel, LAYOUT_ITEMHOMECARDSCAROUSEL);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_layout_get_on_the_list, LAYOUT_ITEMLAYOUTGETONTHELIST);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_loyalty_event, LAYOUT_ITEMLOYALTYEVENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_loyalty_points_card_item, LAYOUT_ITEMLOYALTYPOINTSCARDITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_loyalty_points_header, LAYOUT_ITEMLOYALTYPOINTSHEADER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_loyalty_points_subheader, LAYOUT_ITEMLOYALTYPOINTSSUBHEADER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_loyalty_user_points_accumulation, LAYOUT_ITEMLOYALTYUSERPOINTSACCUMULATION);
    // item_lto_product maps to id 83, whose case builds ProductCardBindingImpl.
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_lto_product, LAYOUT_ITEMLTOPRODUCT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_menu_favorite_card_item, LAYOUT_ITEMMENUFAVORITECARDITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_menu_favorite_footer, LAYOUT_ITEMMENUFAVORITEFOOTER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_menu_favorite_header, LAYOUT_ITEMMENUFAVORITEHEADER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_menu_favorite_order, LAYOUT_ITEMMENUFAVORITEORDER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_next_available_reward, LAYOUT_ITEMNEXTAVAILABLEREWARD);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_option_group_carousel, LAYOUT_ITEMOPTIONGROUPCAROUSEL);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_order_confirmation_product, LAYOUT_ITEMORDERCONFIRMATIONPRODUCT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_order_details_footer, LAYOUT_ITEMORDERDETAILSFOOTER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_order_type, LAYOUT_ITEMORDERTYPE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_paging_indicator, LAYOUT_ITEMPAGINGINDICATOR);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_payment_giftcard, LAYOUT_ITEMPAYMENTGIFTCARD);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_places, LAYOUT_ITEMPLACES);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_product_category, LAYOUT_ITEMPRODUCTCATEGORY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_product_modifier_add_to_cart_cta, LAYOUT_ITEMPRODUCTMODIFIERADDTOCARTCTA);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_product_modifier_description, LAYOUT_ITEMPRODUCTMODIFIERDESCRIPTION);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_product_modifier_image, LAYOUT_ITEMPRODUCTMODIFIERIMAGE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_product_modifier_special_instructions, LAYOUT_ITEMPRODUCTMODIFIERSPECIALINSTRUCTIONS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_product_quantity, LAYOUT_ITEMPRODUCTQUANTITY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_radio_options, LAYOUT_ITEMRADIOOPTIONS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_receipt_header, LAYOUT_ITEMRECEIPTHEADER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_receipt_image, LAYOUT_ITEMRECEIPTIMAGE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_recent_order, LAYOUT_ITEMRECENTORDER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_recent_order_header, LAYOUT_ITEMRECENTORDERHEADER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_recent_order_product, LAYOUT_ITEMRECENTORDERPRODUCT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_recents_card_item, LAYOUT_ITEMRECENTSCARDITEM);
    // item_reorder_card maps to id 109, whose case in the third factory method builds
    // PromoBindingImpl.
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_reorder_card, LAYOUT_ITEMREORDERCARD);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_reorder_carousel, LAYOUT_ITEMREORDERCAROUSEL);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_restaurant_address, LAYOUT_ITEMRESTAURANTADDRESS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_restaurant_listing, LAYOUT_ITEMRESTAURANTLISTING);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_saved_delivery_address, LAYOUT_ITEMSAVEDDELIVERYADDRESS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_side_category, LAYOUT_ITEMSIDECATEGORY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_size_modifier_selection, LAYOUT_ITEMSIZEMODIFIERSELECTION);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_suboption_group, LAYOUT_ITEMSUBOPTIONGROUP);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_temperature_slider, LAYOUT_ITEMTEMPERATURESLIDER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_upsell_bag_product, LAYOUT_ITEMUPSELLBAGPRODUCT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_upsell_quantity, LAYOUT_ITEMUPSELLQUANTITY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.layout_closed_banner, LAYOUT_LAYOUTCLOSEDBANNER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.layout_current_order_and_reservation, LAYOUT_LAYOUTCURRENTORDERANDRESERVATION);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.layout_dine_rewards, LAYOUT_LAYOUTDINEREWARDS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.layout_foot_dine_rewards_info, LAYOUT_LAYOUTFOOTDINEREWARDSINFO);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.layout_loyalty_activity_item, LAYOUT_LAYOUTLOYALTYACTIVITYITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.layout_loyalty_click_item, LAYOUT_LAYOUTLOYALTYCLICKITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.layout_loyalty_points_empty_item, LAYOUT_LAYOUTLOYALTYPOINTSEMPTYITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.layout_loyalty_reward_item, LAYOUT_LAYOUTLOYALTYREWARDITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.layout_map_restaurant_hours, LAYOUT_LAYOUTMAPRESTAURANTHOURS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.layout_order_confirmation_check_in, LAYOUT_LAYOUTORDERCONFIRMATIONCHECKIN);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.layout_order_confirmation_request_permissions, LAYOUT_LAYOUTORDERCONFIRMATIONREQUESTPERMISSIONS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.layout_payment_method, LAYOUT_LAYOUTPAYMENTMETHOD);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.layout_rewards_fragment_unauthorized, LAYOUT_LAYOUTREWARDSFRAGMENTUNAUTHORIZED);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.layout_toast_message, LAYOUT_LAYOUTTOASTMESSAGE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.layout_toolbar, LAYOUT_LAYOUTTOOLBAR);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.layout_tumbleweed_empty_state, LAYOUT_LAYOUTTUMBLEWEEDEMPTYSTATE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.layout_whats_new, LAYOUT_LAYOUTWHATSNEW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.recent_order_details, LAYOUT_RECENTORDERDETAILS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.recent_order_list, LAYOUT_RECENTORDERLIST);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.recent_order_options, LAYOUT_RECENTORDEROPTIONS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.recent_order_unavailable_details, LAYOUT_RECENTORDERUNAVAILABLEDETAILS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.recent_order_unavailable_options, LAYOUT_RECENTORDERUNAVAILABLEOPTIONS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.sheet_earn_rewards, LAYOUT_SHEETEARNREWARDS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.sheet_quantity_selector, LAYOUT_SHEETQUANTITYSELECTOR);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.shimmer_fragment_home, LAYOUT_SHIMMERFRAGMENTHOME);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.shimmer_fragment_product_details, LAYOUT_SHIMMERFRAGMENTPRODUCTDETAILS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.shimmer_fragment_rewards, LAYOUT_SHIMMERFRAGMENTREWARDS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.tip_button, LAYOUT_TIPBUTTON);
    // Adding a layout takes three matching steps: a new constant, a put in this block and a case
    // in the factory method chosen by (id - 1) / 50. Without the put, getDataBinder and
    // getLayoutId both treat the layout as unknown. Without the case, getDataBinder returns null
    // after the tag check passes.
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_contact_info, LAYOUT_FRAGMENTCONTACTINFO);
  }

  /**
   * Called only from getDataBinder, with internal ids 1 to 50 and a tag already known to be
   * non-null. Each case compares the tag with the layout's expected string of the form
   * layout/<name>_0. On a match it builds the binding from the component and view. Otherwise it
   * throws IllegalArgumentException naming the layout and the tag it received.
   */
  private ViewDataBinding createBindingsForLayouts1To50(DataBindingComponent component, View view,
      int internalId, Object tag) {
    // The switch is over internal ids, not resource ids, so the same numbers work whatever values
    // the resource compiler assigns to R.layout.
    switch(internalId) {
      // Example: a view inflated from activity_main whose tag is "layout/activity_main_0" yields a
      // new ActivityMainBinding. A tag of "layout/activity_main_1", or any tag that is not that
      // exact String, reaches the throw below instead.
      case  LAYOUT_ACTIVITYMAIN: {
        // The literal is the receiver of equals, so a tag of any type can be compared without a
        // ClassCastException; a tag that is not a String simply makes the test false.
        if ("layout/activity_main_0".equals(tag)) {
          return new ActivityMainBinding(component, view);
        }
        // Reaching this throw means the layout id was known but the view's tag does not match. The
        // message joins the tag through string concatenation, so the tag object's toString appears
        // in it.
        throw new IllegalArgumentException("The tag for activity_main is invalid. Received: " + tag);
      }
      case  LAYOUT_DIALOGBODYADDFAVORITE: {
        if ("layout/dialog_body_add_favorite_0".equals(tag)) {
          return new DialogBodyAddFavoriteBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for dialog_body_add_favorite is invalid. Received: " + tag);
      }
      // Id 3 is dialog_body_cvv. Its tag must be exactly "layout/dialog_body_cvv_0", and the
      // object returned is a PaymentCardBinding.
      case  LAYOUT_DIALOGBODYCVV: {
        if ("layout/dialog_body_cvv_0".equals(tag)) {
          return new PaymentCardBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for dialog_body_cvv is invalid. Received: " + tag);
      }
      case  LAYOUT_DIALOGSHARERESERVATION: {
        if ("layout/dialog_share_reservation_0".equals(tag)) {
          return new DialogShareReservationBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for dialog_share_reservation is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTACCOUNTDELETION: {
        if ("layout/fragment_account_deletion_0".equals(tag)) {
          return new FragmentAccountDeletionBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_account_deletion is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTADDVISIT: {
        if ("layout/fragment_add_visit_0".equals(tag)) {
          return new FragmentAddVisitBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_add_visit is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTATRESTAURANT: {
        if ("layout/fragment_at_restaurant_0".equals(tag)) {
          return new FragmentAtRestaurantBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_at_restaurant is invalid. Received: " + tag);
      }
      // Id 8 accepts only "layout/fragment_bag_0" and returns a CheckoutBinding; any other tag
      // throws with fragment_bag in the message.
      case  LAYOUT_FRAGMENTBAG: {
        if ("layout/fragment_bag_0".equals(tag)) {
          return new CheckoutBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_bag is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTBASKETREWARDSSELECTION: {
        if ("layout/fragment_basket_rewards_selection_0".equals(tag)) {
          return new FragmentBasketRewardsSelectionBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_basket_rewards_selection is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTCHECKIN: {
        if ("layout/fragment_check_in_0".equals(tag)) {
          return new FragmentCheckInBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_check_in is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTCOUPONENTRY: {
        if ("layout/fragment_coupon_entry_0".equals(tag)) {
          return new FragmentCouponEntryBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_coupon_entry is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTCREDITCARDENTRY: {
        if ("layout/fragment_credit_card_entry_0".equals(tag)) {
          return new FragmentCreditCardEntryBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_credit_card_entry is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTCUSTOMTIP: {
        if ("layout/fragment_custom_tip_0".equals(tag)) {
          return new FragmentCustomTipBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_custom_tip is invalid. Received: " + tag);
      }
      // fragment_dev_options at id 14 follows the same check-then-construct pattern as the rest;
      // no case here reads the component or the view before the tag matches.
      case  LAYOUT_FRAGMENTDEVOPTIONS: {
        if ("layout/fragment_dev_options_0".equals(tag)) {
          return new FragmentDevOptionsBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_dev_options is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTDINEREWARDSINFO: {
        if ("layout/fragment_dine_rewards_info_0".equals(tag)) {
          return new FragmentDineRewardsInfoBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_dine_rewards_info is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTGENERALWEBVIEW: {
        if ("layout/fragment_general_web_view_0".equals(tag)) {
          return new FragmentGeneralWebViewBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_general_web_view is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTGETONTHELIST: {
        if ("layout/fragment_get_on_the_list_0".equals(tag)) {
          return new FragmentGetOnTheListBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_get_on_the_list is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTGIFTCARDENTRY: {
        if ("layout/fragment_gift_card_entry_0".equals(tag)) {
          return new FragmentGiftCardEntryBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_gift_card_entry is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTHANDOFFCURBSIDE: {
        if ("layout/fragment_handoff_curbside_0".equals(tag)) {
          return new FragmentHandoffCurbsideBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_handoff_curbside is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTHANDOFFDELIVERY: {
        if ("layout/fragment_handoff_delivery_0".equals(tag)) {
          return new FragmentHandoffDeliveryBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_handoff_delivery is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTHANDOFFTIMESELECTION: {
        if ("layout/fragment_handoff_time_selection_0".equals(tag)) {
          return new FragmentHandoffTimeSelectionBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_handoff_time_selection is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTHOME: {
        if ("layout/fragment_home_0".equals(tag)) {
          return new FragmentHomeBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_home is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTLOCATIONS: {
        if ("layout/fragment_locations_0".equals(tag)) {
          return new FragmentLocationsBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_locations is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTOLOCREDITCARDENTRY: {
        if ("layout/fragment_olo_credit_card_entry_0".equals(tag)) {
          return new FragmentOloCreditCardEntryBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_olo_credit_card_entry is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTOPENTABLECONFIRMATION: {
        if ("layout/fragment_open_table_confirmation_0".equals(tag)) {
          return new FragmentOpenTableConfirmationBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_open_table_confirmation is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTOPENTABLECANCELED: {
        if ("layout/fragment_opentable_canceled_0".equals(tag)) {
          return new FragmentOpentableCanceledBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_opentable_canceled is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTOPTIONSENVIRONMENT: {
        if ("layout/fragment_options_environment_0".equals(tag)) {
          return new FragmentOptionsEnvironmentBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_options_environment is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTORDER: {
        if ("layout/fragment_order_0".equals(tag)) {
          return new FragmentOrderBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_order is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTORDERCONFIRMATIONDETAILS: {
        if ("layout/fragment_order_confirmation_details_0".equals(tag)) {
          return new FragmentOrderConfirmationDetailsBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_order_confirmation_details is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTORDERHANDOFF: {
        if ("layout/fragment_order_hand_off_0".equals(tag)) {
          return new FragmentOrderHandOffBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_order_hand_off is invalid. Received: " + tag);
      }
      // Id 31 accepts only "layout/fragment_payment_0" and returns an OrderSummaryBinding, so
      // callers expecting a class named after the layout will not find one.
      case  LAYOUT_FRAGMENTPAYMENT: {
        if ("layout/fragment_payment_0".equals(tag)) {
          return new OrderSummaryBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_payment is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTPAYMENTCONFIRMATION: {
        if ("layout/fragment_payment_confirmation_0".equals(tag)) {
          return new FragmentPaymentConfirmationBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_payment_confirmation is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTPERMISSIONBACKGROUNDLOCATION: {
        if ("layout/fragment_permission_background_location_0".equals(tag)) {
          return new FragmentPermissionBackgroundLocationBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_permission_background_location is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTPERMISSIONFINELOCATION: {
        if ("layout/fragment_permission_fine_location_0".equals(tag)) {
          return new FragmentPermissionFineLocationBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_permission_fine_location is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTPERMISSIONNOTIFICATION: {
        if ("layout/fragment_permission_notification_0".equals(tag)) {
          return new FragmentPermissionNotificationBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_permission_notification is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTPICKERSELECTION: {
        if ("layout/fragment_picker_selection_0".equals(tag)) {
          return new FragmentPickerSelectionBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_picker_selection is invalid. Received: " + tag);
      }
      // Id 37 checks the tag built from the layout name
      // fragment_picker_selection_special_reservation but constructs
      // FragmentPickerSelectionDorveToBinding.
      case  LAYOUT_FRAGMENTPICKERSELECTIONSPECIALRESERVATION: {
        if ("layout/fragment_picker_selection_special_reservation_0".equals(tag)) {
          return new FragmentPickerSelectionDorveToBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_picker_selection_special_reservation is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTPRODUCTDETAIL: {
        if ("layout/fragment_product_detail_0".equals(tag)) {
          return new FragmentProductDetailBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_product_detail is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTRESERVATIONCANCELED: {
        if ("layout/fragment_reservation_canceled_0".equals(tag)) {
          return new FragmentReservationCanceledBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_reservation_canceled is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTRESERVATIONCONFIRMATION: {
        if ("layout/fragment_reservation_confirmation_0".equals(tag)) {
          return new FragmentReservationConfirmationBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_reservation_confirmation is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTRESERVATIONDETAILS: {
        if ("layout/fragment_reservation_details_0".equals(tag)) {
          return new FragmentReservationDetailsBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_reservation_details is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTRESTAURANTDETAILS: {
        if ("layout/fragment_restaurant_details_0".equals(tag)) {
          return new FragmentRestaurantDetailsBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_restaurant_details is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTREWARDS: {
        if ("layout/fragment_rewards_0".equals(tag)) {
          return new FragmentRewardsBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_rewards is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTSHEETFAVORITES: {
        if ("layout/fragment_sheet_favorites_0".equals(tag)) {
          return new FragmentSheetFavoritesBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_sheet_favorites is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTSHEETRECENTS: {
        if ("layout/fragment_sheet_recents_0".equals(tag)) {
          return new FragmentSheetRecentsBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_sheet_recents is invalid. Received: " + tag);
      }
      // Id 46 checks "layout/fragment_special_reservation_confirmation_0" and constructs
      // FragmentDorveToConfirmationBinding.
      case  LAYOUT_FRAGMENTSPECIALRESERVATIONCONFIRMATION: {
        if ("layout/fragment_special_reservation_confirmation_0".equals(tag)) {
          return new FragmentDorveToConfirmationBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_special_reservation_confirmation is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTSTYLES: {
        if ("layout/fragment_styles_0".equals(tag)) {
          return new FragmentStylesBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_styles is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTTABVIEWFAVORITES: {
        if ("layout/fragment_tab_view_favorites_0".equals(tag)) {
          return new FragmentTabViewFavoritesBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_tab_view_favorites is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTTABVIEWMENU: {
        if ("layout/fragment_tab_view_menu_0".equals(tag)) {
          return new FragmentTabViewMenuBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_tab_view_menu is invalid. Received: " + tag);
      }
      // Id 50, the last one this method handles; 51 and up belong to the next method because (51 -
      // 1) / 50 = 1.
      case  LAYOUT_FRAGMENTTABVIEWRECENTS: {
        if ("layout/fragment_tab_view_recents_0".equals(tag)) {
          return new FragmentTabViewRecentsBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_tab_view_recents is invalid. Received: " + tag);
      }
    }
    // Reached only for an internal id with no case in this switch. getDataBinder passes this null
    // straight back to its caller, so a mapped layout missing its case shows up as a null binding
    // rather than an exception.
    return null;
  }

  /**
   * Handles internal ids 51 to 100 for getDataBinder, with the same contract as the first factory
   * method: the tag is non-null on entry, a matching tag builds the binding, a mismatched one
   * throws IllegalArgumentException, and an id without a case gives null.
   */
  private ViewDataBinding createBindingsForLayouts51To100(DataBindingComponent component, View view,
      int internalId, Object tag) {
    switch(internalId) {
      // Id 51, the first of this block. Its tag must be "layout/fragment_user_address_search_0".
      case  LAYOUT_FRAGMENTUSERADDRESSSEARCH: {
        if ("layout/fragment_user_address_search_0".equals(tag)) {
          return new FragmentUserAddressSearchBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_user_address_search is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTVISITINFORESERVATION: {
        if ("layout/fragment_visit_info_reservation_0".equals(tag)) {
          return new FragmentVisitInfoReservationBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_visit_info_reservation is invalid. Received: " + tag);
      }
      case  LAYOUT_ITEMADDPRODUCT: {
        if ("layout/item_add_product_0".equals(tag)) {
          return new ItemAddProductBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for item_add_product is invalid. Received: " + tag);
      }
      case  LAYOUT_ITEMADDRESTAURANT: {
        if ("layout/item_add_restaurant_0".equals(tag)) {
          return new ItemAddRestaurantBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for item_add_restaurant is invalid. Received: " + tag);
      }
      case  LAYOUT_ITEMAVAILABLEREWARDWITHICON: {
        if ("layout/item_available_reward_with_icon_0".equals(tag)) {
          return new ItemAvailableRewardWithIconBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for item_available_reward_with_icon is invalid. Received: " + tag);
      }
      case  LAYOUT_ITEMAVAILABLEREWARDS: {
        if ("layout/item_available_rewards_0".equals(tag)) {
          return new ItemAvailableRewardsBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for item_available_rewards is invalid. Received: " + tag);
      }
      // Id 57 accepts "layout/item_bag_product_0" and constructs CartItemBindingImpl, not a class
      // named after the layout.
      case  LAYOUT_ITEMBAGPRODUCT: {
        if ("layout/item_bag_product_0".equals(tag)) {
          return new CartItemBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for item_bag_product is invalid. Received: " + tag);
      }
      case  LAYOUT_ITEMBASKETQUALIFYINGREWARD: {
        if ("layout/item_basket_qualifying_reward_0".equals(tag)) {
          return new ItemBasketQualifyingRewardBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for item_basket_qualifying_reward is invalid. Received: " + tag);
      }
      case  LAYOUT_ITEMCAROUSELOPTION: {
        if ("layout/item_carousel_option_0".equals(tag)) {
          return new ItemCarouselOptionBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for item_carousel_option is invalid. Received: " + tag);
      }
      case  LAYOUT_ITEMCAROUSELSIZEOPTION: {
        if ("layout/item_carousel_size_option_0".equals(tag)) {
          return new ItemCarouselSizeOptionBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for item_carousel_size_option is invalid. Received: " + tag);
      }
      case  LAYOUT_ITEMCATEGORIESITEMS: {
        if ("layout/item_categories_items_0".equals(tag)) {
          return new ItemCategoriesItemsBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for item_categories_items is invalid. Received: " + tag);
      }
      case  LAYOUT_ITEMCATEGORY: {
        if ("layout/item_category_0".equals(tag)) {
          return new ItemCategoryBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for item_category is invalid. Received: " + tag);
      }
      case  LAYOUT_ITEMCATEGORYHORIZONTAL: {
        if ("layout/item_category_horizontal_0".equals(tag)) {
          return new ItemCategoryHorizontalBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for item_category_horizontal is invalid. Received: " + tag);
      }
      case  LAYOUT_ITEMCATEGORYSEARCH: {
        if ("layout/item_category_search_0".equals(tag)) {
          return new ItemCategorySearchBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for item_category_search is invalid. Received: " + tag);
      }
      case  LAYOUT_ITEMCHECKBOXOPTIONS: {
        if ("layout/item_checkbox_options_0".equals(tag)) {
          return new ItemCheckboxOptionsBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for item_checkbox_options is invalid. Received: " + tag);
      }
      case  LAYOUT_ITEMCONFIRMATIONPAYMENTINFO: {
        if ("layout/item_confirmation_payment_info_0".equals(tag)) {
          return new ItemConfirmationPaymentInfoBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for item_confirmation_payment_info is invalid. Received: " + tag);
      }
      case  LAYOUT_ITEMCONFIRMATIONPAYMENTREWARD: {
        if ("layout/item_confirmation_payment_reward_0".equals(tag)) {
          return new ItemConfirmationPaymentRewardBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for item_confirmation_payment_reward is invalid. Received: " + tag);
      }
      case  LAYOUT_ITEMDELIVERYPREDICTIONADDRESS: {
        if ("layout/item_delivery_prediction_address_0".equals(tag)) {
          return new ItemDeliveryPredictionAddressBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for item_delivery_prediction_address is invalid. Received: " + tag);
      }
      case  LAYOUT_ITEMDISCLAIMER: {
        if ("layout/item_disclaimer_0".equals(tag)) {
          return new ItemDisclaimerBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for item_disclaimer is invalid. Received: " + tag);
      }
      case  LAYOUT_ITEMEDITDELIVERYADDRESS: {
        if ("layout/item_edit_delivery_address_0".equals(tag)) {
          return new ItemEditDeliveryAddressBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for item_edit_delivery_address is invalid. Received: " + tag);
      }
      case  LAYOUT_ITEMFAVORITECARDITEM: {
        if ("layout/item_favorite_card_item_0".equals(tag)) {
          return new ItemFavoriteCardItemBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for item_favorite_card_item is invalid. Received: " + tag);
      }
      case  LAYOUT_ITEMFAVORITEFOOTER: {
        if ("layout/item_favorite_footer_0".equals(tag)) {
          return new ItemFavoriteFooterBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for item_favorite_footer is invalid. Received: " + tag);
      }
      case  LAYOUT_ITEMFAVORITEHEADER: {
        if ("layout/item_favorite_header_0".equals(tag)) {
          return new ItemFavoriteHeaderBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for item_favorite_header is invalid. Received: " + tag);
      }
      case  LAYOUT_ITEMFAVORITEORDER: {
        if ("layout/item_favorite_order_0".equals(tag)) {
          return new ItemFavoriteOrderBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for item_favorite_order is invalid. Received: " + tag);
      }
      case  LAYOUT_ITEMFAVORITEPRODUCT: {
        if ("layout/item_favorite_product_0".equals(tag)) {
          return new ItemFavoriteProductBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for item_favorite_product is invalid. Received: " + tag);
      }
      case  LAYOUT_ITEMHOMECARDSCAROUSEL: {
        if ("layout/item_home_cards_carousel_0".equals(tag)) {
          return new ItemHomeCardsCarouselBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for item_home_cards_carousel is invalid. Received: " + tag);
      }
      // The layout name item_layout_get_on_the_list itself begins with item_layout, so its
      // expected tag reads "layout/item_layout_get_on_the_list_0", with "layout" appearing twice.
      case  LAYOUT_ITEMLAYOUTGETONTHELIST: {
        if ("layout/item_layout_get_on_the_list_0".equals(tag)) {
          return new ItemLayoutGetOnTheListBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for item_layout_get_on_the_list is invalid. Received: " + tag);
      }
      case  LAYOUT_ITEMLOYALTYEVENT: {
        if ("layout/item_loyalty_event_0".equals(tag)) {
          return new ItemLoyaltyEventBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for item_loyalty_event is invalid. Received: " + tag);
      }
      case  LAYOUT_ITEMLOYALTYPOINTSCARDITEM: {
        if ("layout/item_loyalty_points_card_item_0".equals(tag)) {
          return new ItemLoyaltyPointsCardItemBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for item_loyalty_points_card_item is invalid. Received: " + tag);
      }
      case  LAYOUT_ITEMLOYALTYPOINTSHEADER: {
        if ("layout/item_loyalty_points_header_0".equals(tag)) {
          return new ItemLoyaltyPointsHeaderBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for item_loyalty_points_header is invalid. Received: " + tag);
      }
      case  LAYOUT_ITEMLOYALTYPOINTSSUBHEADER: {
        if ("layout/item_loyalty_points_subheader_0".equals(tag)) {
          return new ItemLoyaltyPointsSubheaderBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for item_loyalty_points_subheader is invalid. Received: " + tag);
      }
      case  LAYOUT_ITEMLOYALTYUSERPOINTSACCUMULATION: {
        if ("layout/item_loyalty_user_points_accumulation_0".equals(tag)) {
          return new ItemLoyaltyUserPointsAccumulationBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for item_loyalty_user_points_accumulation is invalid. Received: " + tag);
      }
      // Id 83 accepts "layout/item_lto_product_0" and constructs ProductCardBindingImpl.
      case  LAYOUT_ITEMLTOPRODUCT: {
        if ("layout/item_lto_product_0".equals(tag)) {
          return new ProductCardBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for item_lto_product is invalid. Received: " + tag);
      }
      case  LAYOUT_ITEMMENUFAVORITECARDITEM: {
        if ("layout/item_menu_favorite_card_item_0".equals(tag)) {
          return new ItemMenuFavoriteCardItemBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for item_menu_favorite_card_item is invalid. Received: " + tag);
      }
      case  LAYOUT_ITEMMENUFAVORITEFOOTER: {
        if ("layout/item_menu_favorite_footer_0".equals(tag)) {
          return new ItemMenuFavoriteFooterBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for item_menu_favorite_footer is invalid. Received: " + tag);
      }
      case  LAYOUT_ITEMMENUFAVORITEHEADER: {
        if ("layout/item_menu_favorite_header_0".equals(tag)) {
          return new ItemMenuFavoriteHeaderBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for item_menu_favorite_header is invalid. Received: " + tag);
      }
      case  LAYOUT_ITEMMENUFAVORITEORDER: {
        if ("layout/item_menu_favorite_order_0".equals(tag)) {
          return new ItemMenuFavoriteOrderBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for item_menu_favorite_order is invalid. Received: " + tag);
      }
      case  LAYOUT_ITEMNEXTAVAILABLEREWARD: {
        if ("layout/item_next_available_reward_0".equals(tag)) {
          return new ItemNextAvailableRewardBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for item_next_available_reward is invalid. Received: " + tag);
      }
      case  LAYOUT_ITEMOPTIONGROUPCAROUSEL: {
        if ("layout/item_option_group_carousel_0".equals(tag)) {
          return new ItemOptionGroupCarouselBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for item_option_group_carousel is invalid. Received: " + tag);
      }
      case  LAYOUT_ITEMORDERCONFIRMATIONPRODUCT: {
        if ("layout/item_order_confirmation_product_0".equals(tag)) {
          return new ItemOrderConfirmationProductBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for item_order_confirmation_product is invalid. Received: " + tag);
      }
      case  LAYOUT_ITEMORDERDETAILSFOOTER: {
        if ("layout/item_order_details_footer_0".equals(tag)) {
          return new ItemOrderDetailsFooterBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for item_order_details_footer is invalid. Received: " + tag);
      }
      case  LAYOUT_ITEMORDERTYPE: {
        if ("layout/item_order_type_0".equals(tag)) {
          return new ItemOrderTypeBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for item_order_type is invalid. Received: " + tag);
      }
      case  LAYOUT_ITEMPAGINGINDICATOR: {
        if ("layout/item_paging_indicator_0".equals(tag)) {
          return new ItemPagingIndicatorBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for item_paging_indicator is invalid. Received: " + tag);
      }
      case  LAYOUT_ITEMPAYMENTGIFTCARD: {
        if ("layout/item_payment_giftcard_0".equals(tag)) {
          return new ItemPaymentGiftcardBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for item_payment_giftcard is invalid. Received: " + tag);
      }
      case  LAYOUT_ITEMPLACES: {
        if ("layout/item_places_0".equals(tag)) {
          return new ItemPlacesBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for item_places is invalid. Received: " + tag);
      }
      case  LAYOUT_ITEMPRODUCTCATEGORY: {
        if ("layout/item_product_category_0".equals(tag)) {
          return new ItemProductCategoryBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for item_product_category is invalid. Received: " + tag);
      }
      case  LAYOUT_ITEMPRODUCTMODIFIERADDTOCARTCTA: {
        if ("layout/item_product_modifier_add_to_cart_cta_0".equals(tag)) {
          return new ItemProductModifierAddToCartCtaBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for item_product_modifier_add_to_cart_cta is invalid. Received: " + tag);
      }
      case  LAYOUT_ITEMPRODUCTMODIFIERDESCRIPTION: {
        if ("layout/item_product_modifier_description_0".equals(tag)) {
          return new ItemProductModifierDescriptionBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for item_product_modifier_description is invalid. Received: " + tag);
      }
      case  LAYOUT_ITEMPRODUCTMODIFIERIMAGE: {
        if ("layout/item_product_modifier_image_0".equals(tag)) {
          return new ItemProductModifierImageBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for item_product_modifier_image is invalid. Received: " + tag);
      }
      // Id 100 closes this block; (100 - 1) / 50 = 1 keeps it here, while 101 moves to the third
      // method.
      case  LAYOUT_ITEMPRODUCTMODIFIERSPECIALINSTRUCTIONS: {
        if ("layout/item_product_modifier_special_instructions_0".equals(tag)) {
          return new ItemProductModifierSpecialInstructionsBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for item_product_modifier_special_instructions is invalid. Received: " + tag);
      }
    }
    // Only an internal id in this block that lacks a case ends here; the null goes back through
    // getDataBinder unchanged.
    return null;
  }

  /**
   * Handles every internal id from 101 up, including 148 and 149, which were numbered after the
   * rest. Same contract as the other two factory methods: a matching tag builds the binding, a
   * wrong tag throws IllegalArgumentException, and an id without a case returns null.
   */
  private ViewDataBinding createBindingsForLayouts101To147(DataBindingComponent component,
      View view, int internalId, Object tag) {
    switch(internalId) {
      // Id 101, the first id routed here: (101 - 1) / 50 = 2.
      case  LAYOUT_ITEMPRODUCTQUANTITY: {
        if ("layout/item_product_quantity_0".equals(tag)) {
          return new ItemProductQuantityBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for item_product_quantity is invalid. Received: " + tag);
      }
      case  LAYOUT_ITEMRADIOOPTIONS: {
        if ("layout/item_radio_options_0".equals(tag)) {
          return new ItemRadioOptionsBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for item_radio_options is invalid. Received: " + tag);
      }
      case  LAYOUT_ITEMRECEIPTHEADER: {
        if ("layout/item_receipt_header_0".equals(tag)) {
          return new ItemReceiptHeaderBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for item_receipt_header is invalid. Received: " + tag);
      }
      case  LAYOUT_ITEMRECEIPTIMAGE: {
        if ("layout/item_receipt_image_0".equals(tag)) {
          return new ItemReceiptImageBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for item_receipt_image is invalid. Received: " + tag);
      }
      case  LAYOUT_ITEMRECENTORDER: {
        if ("layout/item_recent_order_0".equals(tag)) {
          return new ItemRecentOrderBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for item_recent_order is invalid. Received: " + tag);
      }
      case  LAYOUT_ITEMRECENTORDERHEADER: {
        if ("layout/item_recent_order_header_0".equals(tag)) {
          return new ItemRecentOrderHeaderBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for item_recent_order_header is invalid. Received: " + tag);
      }
      case  LAYOUT_ITEMRECENTORDERPRODUCT: {
        if ("layout/item_recent_order_product_0".equals(tag)) {
          return new ItemRecentOrderProductBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for item_recent_order_product is invalid. Received: " + tag);
      }
      case  LAYOUT_ITEMRECENTSCARDITEM: {
        if ("layout/item_recents_card_item_0".equals(tag)) {
          return new ItemRecentsCardItemBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for item_recents_card_item is invalid. Received: " + tag);
      }
      // Id 109 accepts "layout/item_reorder_card_0" and constructs PromoBindingImpl.
      case  LAYOUT_ITEMREORDERCARD: {
        if ("layout/item_reorder_card_0".equals(tag)) {
          return new PromoBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for item_reorder_card is invalid. Received: " + tag);
      }
      case  LAYOUT_ITEMREORDERCAROUSEL: {
        if ("layout/item_reorder_carousel_0".equals(tag)) {
          return new ItemReorderCarouselBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for item_reorder_carousel is invalid. Received: " + tag);
      }
      case  LAYOUT_ITEMRESTAURANTADDRESS: {
        if ("layout/item_restaurant_address_0".equals(tag)) {
          return new ItemRestaurantAddressBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for item_restaurant_address is invalid. Received: " + tag);
      }
      case  LAYOUT_ITEMRESTAURANTLISTING: {
        if ("layout/item_restaurant_listing_0".equals(tag)) {
          return new ItemRestaurantListingBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for item_restaurant_listing is invalid. Received: " + tag);
      }
      case  LAYOUT_ITEMSAVEDDELIVERYADDRESS: {
        if ("layout/item_saved_delivery_address_0".equals(tag)) {
          return new ItemSavedDeliveryAddressBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for item_saved_delivery_address is invalid. Received: " + tag);
      }
      case  LAYOUT_ITEMSIDECATEGORY: {
        if ("layout/item_side_category_0".equals(tag)) {
          return new ItemSideCategoryBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for item_side_category is invalid. Received: " + tag);
      }
      case  LAYOUT_ITEMSIZEMODIFIERSELECTION: {
        if ("layout/item_size_modifier_selection_0".equals(tag)) {
          return new ItemSizeModifierSelectionBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for item_size_modifier_selection is invalid. Received: " + tag);
      }
      case  LAYOUT_ITEMSUBOPTIONGROUP: {
        if ("layout/item_suboption_group_0".equals(tag)) {
          return new ItemSuboptionGroupBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for item_suboption_group is invalid. Received: " + tag);
      }
      case  LAYOUT_ITEMTEMPERATURESLIDER: {
        if ("layout/item_temperature_slider_0".equals(tag)) {
          return new ItemTemperatureSliderBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for item_temperature_slider is invalid. Received: " + tag);
      }
      case  LAYOUT_ITEMUPSELLBAGPRODUCT: {
        if ("layout/item_upsell_bag_product_0".equals(tag)) {
          return new ItemUpsellBagProductBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for item_upsell_bag_product is invalid. Received: " + tag);
      }
      case  LAYOUT_ITEMUPSELLQUANTITY: {
        if ("layout/item_upsell_quantity_0".equals(tag)) {
          return new ItemUpsellQuantityBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for item_upsell_quantity is invalid. Received: " + tag);
      }
      case  LAYOUT_LAYOUTCLOSEDBANNER: {
        if ("layout/layout_closed_banner_0".equals(tag)) {
          return new LayoutClosedBannerBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for layout_closed_banner is invalid. Received: " + tag);
      }
      case  LAYOUT_LAYOUTCURRENTORDERANDRESERVATION: {
        if ("layout/layout_current_order_and_reservation_0".equals(tag)) {
          return new LayoutCurrentOrderAndReservationBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for layout_current_order_and_reservation is invalid. Received: " + tag);
      }
      case  LAYOUT_LAYOUTDINEREWARDS: {
        if ("layout/layout_dine_rewards_0".equals(tag)) {
          return new LayoutDineRewardsBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for layout_dine_rewards is invalid. Received: " + tag);
      }
      case  LAYOUT_LAYOUTFOOTDINEREWARDSINFO: {
        if ("layout/layout_foot_dine_rewards_info_0".equals(tag)) {
          return new LayoutFootDineRewardsInfoBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for layout_foot_dine_rewards_info is invalid. Received: " + tag);
      }
      case  LAYOUT_LAYOUTLOYALTYACTIVITYITEM: {
        if ("layout/layout_loyalty_activity_item_0".equals(tag)) {
          return new LayoutLoyaltyActivityItemBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for layout_loyalty_activity_item is invalid. Received: " + tag);
      }
      case  LAYOUT_LAYOUTLOYALTYCLICKITEM: {
        if ("layout/layout_loyalty_click_item_0".equals(tag)) {
          return new LayoutLoyaltyClickItemBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for layout_loyalty_click_item is invalid. Received: " + tag);
      }
      case  LAYOUT_LAYOUTLOYALTYPOINTSEMPTYITEM: {
        if ("layout/layout_loyalty_points_empty_item_0".equals(tag)) {
          return new LayoutLoyaltyPointsEmptyItemBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for layout_loyalty_points_empty_item is invalid. Received: " + tag);
      }
      case  LAYOUT_LAYOUTLOYALTYREWARDITEM: {
        if ("layout/layout_loyalty_reward_item_0".equals(tag)) {
          return new LayoutLoyaltyRewardItemBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for layout_loyalty_reward_item is invalid. Received: " + tag);
      }
      case  LAYOUT_LAYOUTMAPRESTAURANTHOURS: {
        if ("layout/layout_map_restaurant_hours_0".equals(tag)) {
          return new LayoutMapRestaurantHoursBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for layout_map_restaurant_hours is invalid. Received: " + tag);
      }
      case  LAYOUT_LAYOUTORDERCONFIRMATIONCHECKIN: {
        if ("layout/layout_order_confirmation_check_in_0".equals(tag)) {
          return new LayoutOrderConfirmationCheckInBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for layout_order_confirmation_check_in is invalid. Received: " + tag);
      }
      case  LAYOUT_LAYOUTORDERCONFIRMATIONREQUESTPERMISSIONS: {
        if ("layout/layout_order_confirmation_request_permissions_0".equals(tag)) {
          return new LayoutOrderConfirmationRequestPermissionsBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for layout_order_confirmation_request_permissions is invalid. Received: " + tag);
      }
      case  LAYOUT_LAYOUTPAYMENTMETHOD: {
        if ("layout/layout_payment_method_0".equals(tag)) {
          return new LayoutPaymentMethodBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for layout_payment_method is invalid. Received: " + tag);
      }
      case  LAYOUT_LAYOUTREWARDSFRAGMENTUNAUTHORIZED: {
        if ("layout/layout_rewards_fragment_unauthorized_0".equals(tag)) {
          return new LayoutRewardsFragmentUnauthorizedBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for layout_rewards_fragment_unauthorized is invalid. Received: " + tag);
      }
      case  LAYOUT_LAYOUTTOASTMESSAGE: {
        if ("layout/layout_toast_message_0".equals(tag)) {
          return new LayoutToastMessageBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for layout_toast_message is invalid. Received: " + tag);
      }
      case  LAYOUT_LAYOUTTOOLBAR: {
        if ("layout/layout_toolbar_0".equals(tag)) {
          return new LayoutToolbarBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for layout_toolbar is invalid. Received: " + tag);
      }
      case  LAYOUT_LAYOUTTUMBLEWEEDEMPTYSTATE: {
        if ("layout/layout_tumbleweed_empty_state_0".equals(tag)) {
          return new LayoutTumbleweedEmptyStateBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for layout_tumbleweed_empty_state is invalid. Received: " + tag);
      }
      case  LAYOUT_LAYOUTWHATSNEW: {
        if ("layout/layout_whats_new_0".equals(tag)) {
          return new LayoutWhatsNewBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for layout_whats_new is invalid. Received: " + tag);
      }
      case  LAYOUT_RECENTORDERDETAILS: {
        if ("layout/recent_order_details_0".equals(tag)) {
          return new RecentOrderDetailsBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for recent_order_details is invalid. Received: " + tag);
      }
      case  LAYOUT_RECENTORDERLIST: {
        if ("layout/recent_order_list_0".equals(tag)) {
          return new RecentOrderListBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for recent_order_list is invalid. Received: " + tag);
      }
      case  LAYOUT_RECENTORDEROPTIONS: {
        if ("layout/recent_order_options_0".equals(tag)) {
          return new RecentOrderOptionsBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for recent_order_options is invalid. Received: " + tag);
      }
      case  LAYOUT_RECENTORDERUNAVAILABLEDETAILS: {
        if ("layout/recent_order_unavailable_details_0".equals(tag)) {
          return new RecentOrderUnavailableDetailsBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for recent_order_unavailable_details is invalid. Received: " + tag);
      }
      case  LAYOUT_RECENTORDERUNAVAILABLEOPTIONS: {
        if ("layout/recent_order_unavailable_options_0".equals(tag)) {
          return new RecentOrderUnavailableOptionsBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for recent_order_unavailable_options is invalid. Received: " + tag);
      }
      case  LAYOUT_SHEETEARNREWARDS: {
        if ("layout/sheet_earn_rewards_0".equals(tag)) {
          return new SheetEarnRewardsBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for sheet_earn_rewards is invalid. Received: " + tag);
      }
      case  LAYOUT_SHEETQUANTITYSELECTOR: {
        if ("layout/sheet_quantity_selector_0".equals(tag)) {
          return new SheetQuantitySelectorBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for sheet_quantity_selector is invalid. Received: " + tag);
      }
      case  LAYOUT_SHIMMERFRAGMENTHOME: {
        if ("layout/shimmer_fragment_home_0".equals(tag)) {
          return new ShimmerFragmentHomeBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for shimmer_fragment_home is invalid. Received: " + tag);
      }
      case  LAYOUT_SHIMMERFRAGMENTPRODUCTDETAILS: {
        if ("layout/shimmer_fragment_product_details_0".equals(tag)) {
          return new ShimmerFragmentProductDetailsBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for shimmer_fragment_product_details is invalid. Received: " + tag);
      }
      case  LAYOUT_SHIMMERFRAGMENTREWARDS: {
        if ("layout/shimmer_fragment_rewards_0".equals(tag)) {
          return new ShimmerFragmentRewardsBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for shimmer_fragment_rewards is invalid. Received: " + tag);
      }
      // Id 147, tip_button. Its tag is "layout/tip_button_0".
      case  LAYOUT_TIPBUTTON: {
        if ("layout/tip_button_0".equals(tag)) {
          return new TipButtonBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for tip_button is invalid. Received: " + tag);
      }
      // Id 148 is dispatched here because (148 - 1) / 50 = 2; its case must stay in this method,
      // not in a new one, as long as getDataBinder's switch has only three blocks.
      case  LAYOUT_FRAGMENTCONTACTINFO: {
        if ("layout/fragment_contact_info_0".equals(tag)) {
          return new FragmentContactInfoBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_contact_info is invalid. Received: " + tag);
      }
      // Id 149, confirmation_dialog: (149 - 1) / 50 = 2, so it also lands in this method. An id of
      // 151 would give 3, which getDataBinder's switch has no case for.
      case  LAYOUT_CONFIRMATIONDIALOG: {
        if ("layout/confirmation_dialog_0".equals(tag)) {
          return new ConfirmationDialogBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for confirmation_dialog is invalid. Received: " + tag);
      }
    }
    // Reached only for an id routed to this block that has no case above; the caller receives
    // null.
    return null;
  }

  /**
   * Builds a new list on every call holding freshly created mappers, so callers can keep or change
   * the list without touching this class.
   */
  @Override
  public List<DataBinderMapper> collectDependencies() {
    // The initial capacity of 2 matches the two mappers added below.
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(2);
    // The library's base adapters mapper is added first, ahead of the data package's mapper.
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    // This is the mapper of the com.normerio.data package. It is written with its full name because
    // the simple name DataBinderMapperImpl already refers to this class inside this file.
    result.add(new com.normerio.data.DataBinderMapperImpl());
    // The caller owns the returned list; nothing here keeps a reference to it.
    return result;
  }

  /**
   * Resolves the binding for a single root view. An unmapped layout id returns null without
   * looking at the view. A mapped id with no tag throws RuntimeException. Otherwise the internal
   * id picks a factory method by (id - 1) / 50, and that method either returns the binding or
   * throws on a wrong tag.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // SparseIntArray.get gives 0 for a resource id that was never put, which is why internal ids
    // start at 1.
    int internalId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    // A layout outside this table, such as one handled by a dependency mapper, skips everything
    // and reaches the final return null.
    if (internalId > 0) {
      // The tag is read only after the layout is known to be mapped, so views of unmapped layouts
      // never need a tag.
      Object tag = view.getTag();
      if (tag == null) {
        // A null tag would fail every equals test in the factory methods anyway; checking here
        // gives one clear RuntimeException instead of an IllegalArgumentException for a particular
        // layout.
        throw new RuntimeException("view must have a tag");
      }
      // Internal ids are split into blocks of 50, one factory method per block.
      switch((internalId - 1) / 50) {
        // Block 0 covers internal ids 1 to 50. Example: id 8 (fragment_bag) gives (8 - 1) / 50 =
        // 0.
        case 0: {
          return createBindingsForLayouts1To50(component, view, internalId, tag);
        }
        // Block 1 covers ids 51 to 100. Example: id 57 gives 56 / 50 = 1, which leads to the
        // CartItemBindingImpl case.
        case 1: {
          return createBindingsForLayouts51To100(component, view, internalId, tag);
        }
        // Block 2 covers 101 upward. Example: id 149 gives 148 / 50 = 2, and the third method has
        // its case. Any block number above 2 matches nothing and falls to the null below.
        case 2: {
          return createBindingsForLayouts101To147(component, view, internalId, tag);
        }
      }
    }
    // Returned both for unmapped layouts and for a block number with no case; a mapped layout
    // whose factory method lacks a case also comes back as null through the return above.
    return null;
  }

  /**
   * The overload for several root views. It rejects a null or empty array and unmapped layouts
   * with null, then requires the first view to have a tag. After those checks every path still
   * ends in null; no layout in the table is built from an array of views.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views,
      int layoutId) {
    // The null and empty checks come first so views[0] is never read from an array with no
    // elements.
    if(views == null || views.length == 0) {
      return null;
    }
    // As in the single-view overload, a result of 0 from the table means the layout is not one of
    // this mapper's.
    if(INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId) <= 0) {
      return null;
    }
    // Only the first view's tag is checked; the rest of the array is not read.
    if(views[0].getTag() == null) {
      throw new RuntimeException("view must have a tag");
    }
    // Reached for a mapped layout whose first view has a tag; the caller gets null, not a binding.
    return null;
  }

  /**
   * Maps a tag string back to its R.layout resource id, returning 0 for anything that is not a
   * mapped layout.
   */
  @Override
  public int getLayoutId(String tag) {
    // Example: "layout/fragment_home_0" passes both checks, while "layout/fragment_home_1",
    // "fragment_home_0" or a null tag return 0 at once without any reflection.
    if (tag == null || !tag.startsWith("layout/") || !tag.endsWith("_0")) {
      return 0;
    }
    try {
      // The substring drops the 7 characters of "layout/" and the 2 of "_0". Example:
      // "layout/item_places_0" has length 20, so substring(7, 18) gives "item_places", which is
      // looked up as a static field of R.layout and read as an int.
      int id = R.layout.class.getField(tag.substring(7, tag.length() - 2)).getInt(null);
      // A name that is a real layout in R.layout but has no entry in the lookup table still yields
      // 0, so this method agrees with getDataBinder about which layouts this mapper handles.
      return INTERNAL_LAYOUT_ID_LOOKUP.get(id) > 0 ? id : 0;
    } catch (ReflectiveOperationException e) {
      return 0;
    }
  }

  /**
   * Looks up the name of a BR field by its int value by scanning BR's public fields with
   * reflection. It returns the first match, or null when nothing matches or a field cannot be
   * read.
   */
  @Override
  public String convertBrIdToString(int localId) {
    // Class.getFields gives no guaranteed order, so if two fields held the same value, either name
    // could be returned.
    for (java.lang.reflect.Field field : BR.class.getFields()) {
      try {
        // getInt(null) reads a static field, so no BR instance is needed.
        if (field.getInt(null) == localId) {
          return field.getName();
        }
      } catch (IllegalAccessException e) {
        // A single unreadable field ends the search at once with null; fields later in the array
        // are not tried.
        return null;
      }
    }
    // Reached when no public field of BR holds localId, so an unknown id gives null, not an
    // exception.
    return null;
  }
}
