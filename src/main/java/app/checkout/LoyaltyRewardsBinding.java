/*
 * Fills the loyalty points card in two separate steps. setUiModel sets the progress bar's range
 * and writes the reward value, subtitle, points header and reward message, and shows the rewards
 * button only when rewards exist. setCurrentPoints moves the bar within that range. The card's
 * layer and frame views are exposed but not written here.
 */
package app.checkout;

import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;

import com.normerio.R;
import com.normerio.domain.logic.LoyaltyPointsLogic;

import model.ExpandableUiModel;

/** The loyalty points card: the model's reward value, texts and rewards button, and its points on the progress bar. */
public class LoyaltyRewardsBinding extends PlainBinding {
  public final View headerView;

  public final View bottomLayer;

  public final View thirdLayer;

  public final View secondLayer;

  public final View rewardFrame;

  public final TextView rewardValueIconDR;

  public final TextView contentView;

  public final TextView textProgress;

  public final ProgressBar loyaltyProgress;

  public final TextView textRewardMessage;

  public final Button youHaveRewardsDRCta;

  /**
   * Kept so getUiModel can return the model last set, including null.
   */
  private ExpandableUiModel uiModel;

  public LoyaltyRewardsBinding(DataBindingComponent component, View root) {
    super(component, root);
    headerView = root.findViewById(R.id.header_view);
    bottomLayer = root.findViewById(R.id.bottom_layer);
    thirdLayer = root.findViewById(R.id.third_layer);
    secondLayer = root.findViewById(R.id.second_layer);
    rewardFrame = root.findViewById(R.id.reward_frame);
    rewardValueIconDR = root.findViewById(R.id.reward_value_icon_d_r);
    contentView = root.findViewById(R.id.content_view);
    textProgress = root.findViewById(R.id.text_progress);
    loyaltyProgress = root.findViewById(R.id.loyalty_progress);
    textRewardMessage = root.findViewById(R.id.text_reward_message);
    youHaveRewardsDRCta = root.findViewById(R.id.you_have_rewards_d_r_cta);
  }

  public ExpandableUiModel getUiModel() {
    return uiModel;
  }

  public void setUiModel(ExpandableUiModel uiModel) {
    this.uiModel = uiModel;
    // A null model is stored, but the views are left exactly as the previous model filled them.
    if (uiModel == null) return;
    // The bar's maximum is the points of the next reward.
    loyaltyProgress.setMax(uiModel.getMaxPoints());
    rewardValueIconDR.setText(uiModel.getRewardValue());
    contentView.setText(uiModel.getSubtitle());
    // The context is passed as a method reference, so formatProgressHeader gets it only if and
    // when it asks.
    textProgress.setText(LoyaltyPointsLogic.INSTANCE.formatProgressHeader(uiModel.getPoints(), textProgress::getContext));
    textRewardMessage.setText(uiModel.getRewardMessage());
    // GONE, not INVISIBLE, so the hidden button takes no space in the card.
    youHaveRewardsDRCta.setVisibility(uiModel.getHasRewards() ? View.VISIBLE : View.GONE);
  }

  /**
   * ProgressBar clamps progress to its range, so call this after setUiModel. With the default
   * maximum of 100, setCurrentPoints(250) stores 100, and a later setMax(500) leaves it at 100.
   */
  public void setCurrentPoints(int currentPoints) {
    loyaltyProgress.setProgress(currentPoints);
  }
}
