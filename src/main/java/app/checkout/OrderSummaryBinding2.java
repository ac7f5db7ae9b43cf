/*
 * Declares every view handle and three model variables for one order summary layout, leaving the
 * binding of models to a subclass through the abstract setters. The constructor stores each passed
 * view in a public final field, so callers reach any view directly and the set of views is fixed
 * for the life of the binding. The row and footer fields hold SummaryRowBinding and
 * SummaryFooterBinding objects rather than views. The three models live in protected fields so the
 * implementing subclass can read whichever it binds.
 */
package app.checkout;

import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import app.orders.OrderCardViewModel;
import app.orders.OrderListViewModel;
import app.summary.SummaryViewModel;

import com.google.android.material.card.MaterialCardView;

public abstract class OrderSummaryBinding2 extends ViewDataBinding {
  public final Button actionButton;

  public final TextView amountText;

  public final View bottomDivider;

  public final Button cancelButton;

  public final Button checkoutButton;

  public final ImageButton closeButton;

  public final FrameLayout contentFrame;

  public final TextView countText;

  public final TextView dateText;

  public final TextView detailText;

  public final View divider;

  /**
   * startGuideline and endGuideline are ConstraintLayout guidelines, layout anchors that display
   * nothing.
   */
  public final Guideline endGuideline;

  /**
   * The four rows share one type, so only their constructor position, passed one after another
   * right after bottomDivider, tells firstRow through fourthRow apart.
   */
  public final SummaryRowBinding firstRow;

  public final SummaryFooterBinding footer;

  public final TextView footerText;

  public final SummaryRowBinding fourthRow;

  public final Button helpButton;

  public final ImageView iconImage;

  public final MaterialCardView infoCard;

  public final RecyclerView itemList;

  public final TextView labelOne;

  public final TextView labelTwo;

  public final TextView labelThree;

  public final TextView labelFour;

  public final TextView labelFive;

  public final TextView labelSix;

  public final TextView locationText;

  public final View middleDivider;

  public final TextView nameText;

  public final TextView noteText;

  public final Button payButton;

  public final TextView priceText;

  public final Button reorderButton;

  public final TextView remarkText;

  public final ConstraintLayout rootLayout;

  public final SummaryRowBinding secondRow;

  public final Guideline startGuideline;

  public final TextView statusText;

  public final TextView subtitleText;

  public final MaterialCardView summaryCard;

  public final TextView taxText;

  public final SummaryRowBinding thirdRow;

  public final TextView timeText;

  public final TextView titleText;

  public final View topDivider;

  public final TextView totalText;

  /**
   * Protected so the implementing subclass can read them; each stays null until its matching
   * setter runs.
   */
  protected OrderCardViewModel cardViewModel;

  protected OrderListViewModel listViewModel;

  protected SummaryViewModel summaryViewModel;

  /**
   * Parameters do not follow field order; after the component, root view and field count they run:
   * actionButton, itemList, titleText, subtitleText, checkoutButton, priceText, totalText,
   * taxText, divider, startGuideline, cancelButton, countText, nameText, detailText, topDivider,
   * middleDivider, bottomDivider, the four rows, reorderButton, remarkText, contentFrame,
   * payButton, closeButton, statusText, infoCard, helpButton, dateText, locationText, timeText,
   * iconImage, footer, endGuideline, labelOne to labelSix, rootLayout, footerText, summaryCard,
   * amountText, noteText. Neighbours often share a type, so a swapped argument compiles and binds
   * the wrong view.
   */
  protected OrderSummaryBinding2(Object paramObject, View paramView, int paramInt, Button paramButton1, RecyclerView paramRecyclerView, TextView paramTextView1, TextView paramTextView2, Button paramButton2, TextView paramTextView3, TextView paramTextView4, TextView paramTextView5, View paramView1, Guideline paramGuideline1, Button paramButton3, TextView paramTextView6, TextView paramTextView7, TextView paramTextView8, View paramView2, View paramView3, View paramView4, SummaryRowBinding paramSummaryRowBinding1, SummaryRowBinding paramSummaryRowBinding2, SummaryRowBinding paramSummaryRowBinding3, SummaryRowBinding paramSummaryRowBinding4, Button paramButton4, TextView paramTextView9, FrameLayout paramFrameLayout, Button paramButton5, ImageButton paramImageButton, TextView paramTextView10, MaterialCardView paramMaterialCardView1, Button paramButton6, TextView paramTextView11, TextView paramTextView12, TextView paramTextView13, ImageView paramImageView, SummaryFooterBinding paramSummaryFooterBinding, Guideline paramGuideline2, TextView paramTextView14, TextView paramTextView15, TextView paramTextView16, TextView paramTextView17, TextView paramTextView18, TextView paramTextView19, ConstraintLayout paramConstraintLayout, TextView paramTextView20, MaterialCardView paramMaterialCardView2, TextView paramTextView21, TextView paramTextView22) {
    super(paramObject, paramView, paramInt);
    this.actionButton = paramButton1;
    this.itemList = paramRecyclerView;
    this.titleText = paramTextView1;
    this.subtitleText = paramTextView2;
    this.checkoutButton = paramButton2;
    this.priceText = paramTextView3;
    this.totalText = paramTextView4;
    this.taxText = paramTextView5;
    this.divider = paramView1;
    this.startGuideline = paramGuideline1;
    this.cancelButton = paramButton3;
    this.countText = paramTextView6;
    this.nameText = paramTextView7;
    this.detailText = paramTextView8;
    this.topDivider = paramView2;
    this.middleDivider = paramView3;
    this.bottomDivider = paramView4;
    this.firstRow = paramSummaryRowBinding1;
    this.secondRow = paramSummaryRowBinding2;
    this.thirdRow = paramSummaryRowBinding3;
    this.fourthRow = paramSummaryRowBinding4;
    this.reorderButton = paramButton4;
    this.remarkText = paramTextView9;
    this.contentFrame = paramFrameLayout;
    this.payButton = paramButton5;
    this.closeButton = paramImageButton;
    this.statusText = paramTextView10;
    this.infoCard = paramMaterialCardView1;
    this.helpButton = paramButton6;
    this.dateText = paramTextView11;
    this.locationText = paramTextView12;
    this.timeText = paramTextView13;
    this.iconImage = paramImageView;
    this.footer = paramSummaryFooterBinding;
    this.endGuideline = paramGuideline2;
    this.labelOne = paramTextView14;
    this.labelTwo = paramTextView15;
    this.labelThree = paramTextView16;
    this.labelFour = paramTextView17;
    this.labelFive = paramTextView18;
    this.labelSix = paramTextView19;
    this.rootLayout = paramConstraintLayout;
    this.footerText = paramTextView20;
    this.summaryCard = paramMaterialCardView2;
    this.amountText = paramTextView21;
    this.noteText = paramTextView22;
  }

  public abstract void setCardViewModel(OrderCardViewModel paramOrderCardViewModel);

  public abstract void setListViewModel(OrderListViewModel paramOrderListViewModel);

  public abstract void setSummaryViewModel(SummaryViewModel paramSummaryViewModel);
}
