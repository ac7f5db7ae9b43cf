/*
 * Composable extensions render the wine club screen's sections from WineClubProperties and
 * ScreenBody: a header, a titled text block, a prices block and the fine print. All of them start
 * from one full-width modifier carrying the screen's horizontal padding. The text sections drop
 * any optional text that is null rather than showing an empty line.
 */
package wineclubui

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import com.normerio.R
import com.normerio.domain.model.Prices
import com.normerio.domain.model.ScreenBody
import com.normerio.domain.model.WineClubProperties
import com.normerio.domain.util.formatMoney
import theme.AppColors
import theme.AppTypography
import theme.Dimens

/**
 * Built once at file level. Callers chain more on top, as the header does with its top spacing.
 */
private val sectionModifier = Modifier.fillMaxWidth().padding(horizontal = Dimens.screenPadding)

/** The wine's name above its varietal. */
@Composable
fun WineClubProperties.WineClubHeader() {
    Column(sectionModifier.padding(top = Dimens.sectionSpacing)) {
        Text(wineName, style = AppTypography.heading)
        // Shown in the secondary text color so the name stands out above it.
        Text(wineVarietal, style = AppTypography.subtitle1, color = AppColors.textSecondary)
    }
}

/** A titled text section, with its subtitle when it has one. */
@Composable
fun ScreenBody.ScreenBodyContent() {
    Column(sectionModifier) {
        // Title, subtitle and body are each optional, so a section shows any subset, or an empty
        // Column when all three are null.
        title?.let { Text(it, style = AppTypography.title) }
        subtitle?.let { Text(it, style = AppTypography.subtitle2) }
        body?.let { Text(it, style = AppTypography.bodyMedium) }
    }
}

/** The section's title above the club's bottle and glass prices. */
@Composable
fun ScreenBody.PricesSection(prices: Prices) {
    Column(sectionModifier) {
        title?.let { Text(it, style = AppTypography.title) }
        // Each amount goes through formatMoney and fills its string resource's placeholder; both
        // price lines are always shown.
        Text(stringResource(R.string.res_wineclub_bottle_price, prices.bottlePrice.formatMoney()), style = AppTypography.bodyLarge)
        Text(stringResource(R.string.res_wineclub_glass_price, prices.glassPrice.formatMoney()), style = AppTypography.bodyLarge)
    }
}

/** The fine print. */
@Composable
fun ScreenBody.LegalContent() {
    // Has no Column of its own: the shared modifier sits on the Text, and a null body composes
    // nothing.
    body?.let { Text(it, sectionModifier, style = AppTypography.bodySmall, color = AppColors.textSecondary) }
}
