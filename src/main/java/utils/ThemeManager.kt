package utils

import androidx.appcompat.app.AppCompatDelegate
import com.normerio.R

/** The app's theme and its light/dark mode, switched at run time. */
interface ThemeManager {
    fun getThemeResId(): Int
    fun switchTheme()
    fun getThemeMode(): Int
}

/** One theme for the process; switching flips the night mode it reports. */
object DefaultThemeManager : ThemeManager {
    private var mode = AppCompatDelegate.MODE_NIGHT_NO

    override fun getThemeResId() = R.style.Theme_Normerio

    override fun switchTheme() {
        mode = if (mode == AppCompatDelegate.MODE_NIGHT_NO) AppCompatDelegate.MODE_NIGHT_YES else AppCompatDelegate.MODE_NIGHT_NO
    }

    override fun getThemeMode() = mode
}
