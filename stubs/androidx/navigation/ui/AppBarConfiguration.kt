// Stand-in for navigation-ui (not served by the registry): the members the app calls.
package androidx.navigation.ui

import androidx.navigation.NavGraph
import androidx.navigation.NavGraph.Companion.findStartDestination

/** The destinations shown without an Up button. */
class AppBarConfiguration(val topLevelDestinations: Set<Int>) {
    /** Only the graph's start destination is top-level. */
    constructor(navGraph: NavGraph) : this(setOf(navGraph.findStartDestination().id))
}
