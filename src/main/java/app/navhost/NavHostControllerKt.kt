/*
 * Keeps one NavHostController across recomposition and saved-state restoration by pairing
 * rememberSaveable with a Saver that stores the controller's saveState bundle. On restore, a fresh
 * controller gets the same three built-in navigators before its state is reapplied.
 * Caller-supplied navigators are added after the remember step on every composition.
 */
package app.navhost

import android.content.Context
import android.os.Bundle
import androidx.compose.runtime.Composable
import androidx.compose.runtime.saveable.Saver
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.platform.LocalContext
import androidx.navigation.NavDestination
import androidx.navigation.NavHostController
import androidx.navigation.Navigator

private fun navControllerSaver(context: Context): Saver<NavHostController, Bundle> =
    Saver(
        save = { it.saveState() },
        restore = { restore(context, it) }
    )


private fun restore(
    context: Context,
    bundle: Bundle
): NavHostController {
    val restoredController = NavHostController(context)
    restoredController.navigatorProvider.addNavigator(NavGraphNavigator(restoredController.navigatorProvider))
    restoredController.navigatorProvider.addNavigator(ComposableNavigator())
    restoredController.navigatorProvider.addNavigator(UnitResult())
    // All three navigators are registered before restoreState, so the restored controller has the
    // same set as a newly built one.
    restoredController.restoreState(bundle)
    return restoredController
}

@Composable
fun rememberNavController(vararg navigators: Navigator<out NavDestination>): NavHostController {
    val context = LocalContext.current
    // The passed navigators act as keys, so a different set discards the saved controller and
    // builds a new one.
    val navController = rememberSaveable(*navigators, saver = navControllerSaver(context)) {
        NavHostController(context).apply {
            navigatorProvider.addNavigator(NavGraphNavigator(navigatorProvider))
            navigatorProvider.addNavigator(ComposableNavigator())
            navigatorProvider.addNavigator(UnitResult())
        }
    }

    // Continue to add any additional navigator we're getting as args.
    navigators.forEach(navController.navigatorProvider::addNavigator)

    return navController
}
