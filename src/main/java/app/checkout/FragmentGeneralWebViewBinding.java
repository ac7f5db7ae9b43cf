/*
 * Binds the fragment_general_web_view layout and exposes its one WebView for callers to load and
 * drive. Both inflate and bind go through DataBindingUtil, whose generic result is taken as this
 * type.
 */
package app.checkout;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;

import com.normerio.R;

/** A web page filling the screen. */
public class FragmentGeneralWebViewBinding extends PlainBinding {
  /**
   * Looked up once in the constructor by R.id.web_view. It is null if the layout has no view with
   * that id.
   */
  public final WebView webView;

  public FragmentGeneralWebViewBinding(DataBindingComponent component, View root) {
    super(component, root);
    webView = root.findViewById(R.id.web_view);
  }

  /**
   * attachToParent decides whether the inflated root is added to parent; parent can still supply
   * layout params when it is false.
   */
  public static FragmentGeneralWebViewBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    return DataBindingUtil.inflate(inflater, R.layout.fragment_general_web_view, parent, attachToParent);
  }

  public static FragmentGeneralWebViewBinding bind(View view) {
    return DataBindingUtil.bind(view);
  }
}
