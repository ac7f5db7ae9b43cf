// Stand-in for navigation-ui (not served by the registry): the members the app calls.
package androidx.navigation.ui

import android.view.MenuItem
import androidx.appcompat.app.AppCompatActivity
import androidx.navigation.NavController
import androidx.navigation.NavDestination.Companion.hierarchy
import androidx.navigation.NavGraph.Companion.findStartDestination
import androidx.navigation.navOptions
import com.google.android.material.bottomnavigation.BottomNavigationView

/** The action bar follows the destination: its label as title, Up unless it is top-level. */
fun AppCompatActivity.setupActionBarWithNavController(
    navController: NavController,
    configuration: AppBarConfiguration = AppBarConfiguration(navController.graph)
) {
    navController.addOnDestinationChangedListener { _, destination, _ ->
        val actionBar = supportActionBar ?: return@addOnDestinationChangedListener
        destination.label?.let { actionBar.title = it }
        actionBar.setDisplayHomeAsUpEnabled(destination.id !in configuration.topLevelDestinations)
    }
}

/**
 * A tapped item opens the destination of its id, over the graph's start (each tab's stack saved
 * and restored); the item of the shown destination, or of one above it, stays checked.
 */
fun BottomNavigationView.setupWithNavController(navController: NavController) {
    setOnItemSelectedListener { item -> onNavDestinationSelected(item, navController) }
    navController.addOnDestinationChangedListener { _, destination, _ ->
        for (i in 0 until menu.size()) {
            val item = menu.getItem(i)
            if (destination.hierarchy.any { it.id == item.itemId }) item.isChecked = true
        }
    }
}

private fun onNavDestinationSelected(item: MenuItem, navController: NavController): Boolean {
    val options = navOptions {
        launchSingleTop = true
        restoreState = true
        popUpTo(navController.graph.findStartDestination().id) { saveState = true }
    }
    return try {
        navController.navigate(item.itemId, null, options)
        navController.currentDestination?.hierarchy?.any { it.id == item.itemId } == true
    } catch (e: IllegalArgumentException) {
        false
    }
}
