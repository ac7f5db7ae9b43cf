// Stand-in for the Groupie library (not served): a RecyclerView adapter over groups of items, each
// item creating and binding its own view holder; a group's changes reach the RecyclerView.
package com.xwray.groupie;

import android.view.LayoutInflater;
import android.view.ViewGroup;
import androidx.recyclerview.widget.RecyclerView;
import java.util.ArrayList;
import java.util.List;

/**
 * Unlike Groupie, whose adapter calls an item's unbind when RecyclerView recycles that item's
 * holder, this stub has no recycling hook, so a holder is bound again without first being unbound.
 */
public class GroupAdapter<VH extends GroupieViewHolder> extends RecyclerView.Adapter<VH> implements Group.GroupDataObserver {
    private final List<Group> groups = new ArrayList<>();

    public void add(Group group) {
        group.setGroupDataObserver(this);
        groups.add(group);
        notifyItemRangeInserted(getItemCount() - group.getItemCount(), group.getItemCount());
    }

    public Item getItem(int position) {
        for (Group group : groups) {
            if (position < group.getItemCount()) return group.getItem(position);
            position -= group.getItemCount();
        }
        throw new IndexOutOfBoundsException();
    }

    private int startOf(Group group) {
        int start = 0;
        for (Group each : groups) {
            if (each == group) return start;
            start += each.getItemCount();
        }
        throw new IllegalArgumentException();
    }

    @Override
    public int getItemCount() {
        int count = 0;
        for (Group group : groups) count += group.getItemCount();
        return count;
    }

    /** The view type is the item's layout, so each layout's holders are recycled among its items. */
    @Override
    public int getItemViewType(int position) {
        return getItem(position).getLayout();
    }

    @Override
    @SuppressWarnings("unchecked")
    public VH onCreateViewHolder(ViewGroup parent, int viewType) {
        for (int i = 0; i < getItemCount(); i++) {
            Item item = getItem(i);
            if (item.getLayout() == viewType) {
                return (VH) item.createViewHolder(LayoutInflater.from(parent.getContext()).inflate(viewType, parent, false));
            }
        }
        throw new IllegalStateException("No item with layout " + viewType);
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onBindViewHolder(VH holder, int position) {
        getItem(position).bind(holder, position);
    }

    @Override
    public void onItemRangeInserted(Group group, int positionStart, int itemCount) {
        notifyItemRangeInserted(startOf(group) + positionStart, itemCount);
    }

    @Override
    public void onItemRangeRemoved(Group group, int positionStart, int itemCount) {
        notifyItemRangeRemoved(startOf(group) + positionStart, itemCount);
    }
}
