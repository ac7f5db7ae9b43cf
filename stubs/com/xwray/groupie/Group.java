// Stand-in for the Groupie library (not served): a part of a GroupAdapter's list, one item or several.
package com.xwray.groupie;

public interface Group {
    int getItemCount();

    Item getItem(int position);

    /** The adapter or parent group told of changes to this group's items. */
    void setGroupDataObserver(GroupDataObserver observer);

    interface GroupDataObserver {
        void onItemRangeInserted(Group group, int positionStart, int itemCount);

        void onItemRangeRemoved(Group group, int positionStart, int itemCount);
    }
}
