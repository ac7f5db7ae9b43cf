/*
 * Declares the title, subtitle and icon views of a header plus three bindable values that a
 * subclass applies to them through the abstract setters.
 */
package app.checkout;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

public abstract class HeaderBinding extends ViewDataBinding {
  public final ImageView iconImage;

  public final TextView subtitleText;

  public final TextView titleText;

  protected String headerSubtitle;

  protected String headerTitle;

  /**
   * A boxed Boolean, so it can be null as well as true or false.
   */
  protected Boolean headerVisible;

  protected HeaderBinding(Object paramObject, View paramView, int paramInt, TextView paramTextView1, TextView paramTextView2, ImageView paramImageView) {
    super(paramObject, paramView, paramInt);
    this.titleText = paramTextView1;
    this.subtitleText = paramTextView2;
    this.iconImage = paramImageView;
  }

  public abstract void setHeaderSubtitle(String paramString);

  public abstract void setHeaderVisible(Boolean paramBoolean);

  public abstract void setHeaderTitle(String paramString);
}
