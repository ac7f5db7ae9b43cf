/*
 * Rebuilds the ready-time list from the view model's time options each time a bind runs. It clears
 * the list, then adds one row per offered time, or a single row that can't be picked when the
 * state is closed today. Tapping a row passes its time to the view model.
 */
package app.checkout;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.lifecycle.LiveData;

import app.bag.HandoffViewModel;
import app.bag.OptionsState;

import com.normerio.R;

import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;

/** The ready-time sheet (product_options): one row a time of the view model's options; a row picks its time. */
public class ProductOptionsBinding extends LiveBinding {
  public final LinearLayout timeList;
  private HandoffViewModel viewModel;

  public ProductOptionsBinding(DataBindingComponent component, View root) {
    super(component, root, 1);
    timeList = root.findViewById(R.id.time_list);
  }

  public void setViewModel(HandoffViewModel viewModel) {
    this.viewModel = viewModel;
    requestRebind();
  }

  @Override
  protected void executeBindings() {
    LiveData<OptionsState> options = viewModel != null ? viewModel.getTimeOptions() : null;
    // Registering null when there is no view model drops any earlier observer, and the list is
    // left empty.
    updateLiveDataRegistration(0, options);
    timeList.removeAllViews();
    OptionsState state = options != null ? options.getValue() : null;
    if (state instanceof OptionsState.ClosedToday) {
      addRow(timeList.getResources().getString(R.string.closed_today), null, false);
    } else if (state instanceof OptionsState.Options) {
      for (LocalDateTime time : ((OptionsState.Options) state).getTimes()) {
        // A null time gets the ready_time_asap label and is passed on as null; other times follow
        // the device locale, so 17:05 shows as 5:05 PM in English.
        addRow(time == null ? timeList.getResources().getString(R.string.ready_time_asap)
            : time.format(DateTimeFormatter.ofPattern("h:mm a")), time, true);
      }
    }
  }

  private void addRow(String text, LocalDateTime time, boolean pickable) {
    TextView row = new TextView(timeList.getContext());
    row.setText(text);
    // Padding is in pixels, so its size varies with screen density.
    row.setPadding(0, 24, 0, 24);
    // Reads the view model field at tap time, not when the row is made.
    if (pickable) row.setOnClickListener(v -> viewModel.selectTime(time));
    timeList.addView(row);
  }
}
