// Stand-in for the Groupie library (not served): a heading item whose child groups show only while
// expanded; toggling tells the adapter which rows came or went.
package com.xwray.groupie;

import java.util.ArrayList;
import java.util.List;

public class ExpandableGroup implements Group {
    private final Group parent;
    private final List<Group> children = new ArrayList<>();
    private boolean isExpanded = false;
    private GroupDataObserver observer;

    public ExpandableGroup(Group expandableItem) {
        parent = expandableItem;
        ((ExpandableItem) expandableItem).setExpandableGroup(this);
    }

    public void add(Group group) {
        // The added child gets no observer in this stub, so its own changes reach nobody, unlike
        // Groupie, where adding a group makes this group its observer.
        children.add(group);
        if (isExpanded && observer != null) observer.onItemRangeInserted(this, getItemCount() - group.getItemCount(), group.getItemCount());
    }

    public boolean isExpanded() {
        return isExpanded;
    }

    /** The heading and, while expanded, each child group. */
    public int getChildCount() {
        return isExpanded ? 1 + children.size() : 1;
    }

    public void onToggleExpanded() {
        int before = getItemCount();
        isExpanded = !isExpanded;
        int after = getItemCount();
        if (observer == null) return;
        if (after > before) observer.onItemRangeInserted(this, before, after - before);
        else observer.onItemRangeRemoved(this, after, before - after);
    }

    @Override
    public int getItemCount() {
        int count = parent.getItemCount();
        if (isExpanded) for (Group child : children) count += child.getItemCount();
        return count;
    }

    @Override
    public Item getItem(int position) {
        if (position < parent.getItemCount()) return parent.getItem(position);
        position -= parent.getItemCount();
        // Children are searched even while collapsed here, unlike Groupie, which looks only at the
        // groups shown.
        for (Group child : children) {
            if (position < child.getItemCount()) return child.getItem(position);
            position -= child.getItemCount();
        }
        throw new IndexOutOfBoundsException();
    }

    @Override
    public void setGroupDataObserver(GroupDataObserver observer) {
        this.observer = observer;
    }
}
