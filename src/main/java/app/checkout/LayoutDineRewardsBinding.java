/*
 * Finds the sign-in, sign-up, learn-more and terms buttons of layout_dine_rewards once at
 * construction. setViewModel then routes each button's click to its matching handler on a
 * HomeViewModel.
 */
package app.checkout;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;

import com.normerio.R;
import com.normerio.ui.home.HomeViewModel;

/** The home screen's sign-in prompt: sign in or sign up to collect rewards. */
public class LayoutDineRewardsBinding extends PlainBinding {
  public final Button signIn;

  public final Button signUp;

  public final Button learnMore;

  public final Button viewTerms;

  public LayoutDineRewardsBinding(DataBindingComponent component, View root) {
    super(component, root);
    // These four lookups run once; the buttons must exist under root before setViewModel is
    // called, or wiring their listeners fails.
    signIn = root.findViewById(R.id.sign_in);
    signUp = root.findViewById(R.id.sign_up);
    learnMore = root.findViewById(R.id.learn_more);
    viewTerms = root.findViewById(R.id.view_terms);
  }

  public static LayoutDineRewardsBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    return DataBindingUtil.inflate(inflater, R.layout.layout_dine_rewards, parent, attachToParent);
  }

  public static LayoutDineRewardsBinding bind(View view) {
    return DataBindingUtil.bind(view);
  }

  /**
   * Each lambda captures the viewModel passed here and calls it on every click. Calling again
   * replaces all four listeners, so the latest model gets the clicks.
   */
  public void setViewModel(HomeViewModel viewModel) {
    signIn.setOnClickListener(v -> viewModel.onSignInClick());
    signUp.setOnClickListener(v -> viewModel.onSignUpClick());
    learnMore.setOnClickListener(v -> viewModel.onLearnMoreClick());
    viewTerms.setOnClickListener(v -> viewModel.onViewTermsClick());
  }
}
