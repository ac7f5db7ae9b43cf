package callback;

import android.view.View;

/** A click listener that hands the click to its binding with the number it was built with. */
public final class ClickHandler implements View.OnClickListener {
  public interface Listener {
    void _internalCallbackOnClick(int sourceId, View view);
  }

  private final Listener listener;
  private final int sourceId;

  public ClickHandler(Listener listener, int sourceId) {
    this.listener = listener;
    this.sourceId = sourceId;
  }

  @Override
  public void onClick(View view) {
    listener._internalCallbackOnClick(sourceId, view);
  }
}
