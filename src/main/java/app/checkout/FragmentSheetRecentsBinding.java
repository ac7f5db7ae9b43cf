/*
 * Connects the recents sheet's RecyclerView to a RecentViewModel. setViewModel builds a
 * RecentOrdersAdapter from the view model, installs it, and forwards every emission of the view
 * model's orders LiveData to the adapter's submitList.
 */
package app.checkout;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.RecyclerView;

import com.normerio.R;

import sheet.RecentOrdersAdapter;
import sheet.RecentViewModel;

public class FragmentSheetRecentsBinding extends PlainBinding {
  public final RecyclerView recentRecycler;

  private RecentViewModel viewModel;

  public FragmentSheetRecentsBinding(DataBindingComponent component, View root) {
    super(component, root);
    recentRecycler = root.findViewById(R.id.recent_recycler);
  }

  public static FragmentSheetRecentsBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    return DataBindingUtil.inflate(inflater, R.layout.fragment_sheet_recents, parent, attachToParent);
  }

  public static FragmentSheetRecentsBinding bind(View view) {
    return DataBindingUtil.bind(view);
  }

  public RecentViewModel getViewModel() {
    return viewModel;
  }

  /** The list shows the view model's orders while the lifecycle owner is set. */
  public void setViewModel(RecentViewModel viewModel) {
    this.viewModel = viewModel;
    // Each call builds a fresh adapter and replaces the old one, so the list starts empty until
    // orders emits.
    RecentOrdersAdapter adapter = new RecentOrdersAdapter(viewModel);
    recentRecycler.setAdapter(adapter);
    // The owner is read at this moment, so setLifecycleOwner must already have been called with a
    // non-null owner before setViewModel.
    viewModel.getOrders().observe(getLifecycleOwner(), adapter::submitList);
  }
}
