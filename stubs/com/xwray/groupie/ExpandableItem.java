// Stand-in for the Groupie library (not served): an item heading an ExpandableGroup, told of its group.
package com.xwray.groupie;

public interface ExpandableItem {
    void setExpandableGroup(ExpandableGroup onToggleListener);
}
