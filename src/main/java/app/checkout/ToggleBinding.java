/*
 * Holds a toggle row's views and sets the title, subtitle and arrow directly on them when called,
 * since this binding has no rebind step of its own.
 */
package app.checkout;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;

import com.normerio.R;

/** A list's toggle row: title, subtitle, an optional highlight and the arrow, shown while the row has children. */
public class ToggleBinding extends PlainBinding {
  public final View clickArea;

  public final View textContainer;

  public final TextView titleText;

  public final TextView subtitleText;

  public final TextView highlightText;

  public final ImageView arrowIcon;

  /**
   * Kept so getTitle returns the last title set.
   */
  private String title;

  private Boolean highlightVisible;

  public ToggleBinding(DataBindingComponent component, View root) {
    super(component, root);
    clickArea = root.findViewById(R.id.click_area);
    textContainer = root.findViewById(R.id.text_container);
    titleText = root.findViewById(R.id.title_text);
    subtitleText = root.findViewById(R.id.subtitle_text);
    highlightText = root.findViewById(R.id.highlight_text);
    arrowIcon = root.findViewById(R.id.arrow_icon);
  }

  public String getTitle() {
    return title;
  }

  public void setTitle(String title) {
    this.title = title;
    titleText.setText(title);
  }

  /**
   * Unlike the title, the subtitle is kept nowhere but in the view.
   */
  public void setSubtitle(String subtitle) {
    subtitleText.setText(subtitle);
  }

  public Boolean getHighlightVisible() {
    return highlightVisible;
  }

  public void setHasExpandableItems(boolean hasExpandableItems) {
    // GONE rather than INVISIBLE, so a row without children gives the arrow's space back to the
    // layout.
    arrowIcon.setVisibility(hasExpandableItems ? View.VISIBLE : View.GONE);
  }
}
