package cards

import android.content.Context
import com.normerio.infrastructure.AnalyticsManager
import com.normerio.ui.home.HomeViewModel

/** What the home menu section's views reach: the view model, analytics and a context. */
class HomeMenuHelper(
    val viewModel: HomeViewModel,
    val analyticsManager: AnalyticsManager,
    val context: () -> Context,
)
