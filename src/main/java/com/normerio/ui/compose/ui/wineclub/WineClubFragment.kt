/*
 * Shows a wine club offer as a Compose screen hosted in a fragment. onCreate asks the
 * Koin-provided view model to load the club once, and onCreateView hosts renderContent, which
 * reads the loaded properties from a presenter built over that view model. The screen splits into
 * a scrolling area and a fixed part below it. The scrolling area holds a header and one block per
 * body section, chosen by the section's type, and the fixed part holds a divider and an
 * add-to-cart button. Until the properties arrive, the scrolling area shows only its closing
 * spacer.
 */
package com.normerio.ui.compose.ui.wineclub

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.res.stringResource
import app.auth.viewmodel.BaseFragment
import theme.AppColors
import com.normerio.R
import com.normerio.domain.model.Prices
import com.normerio.domain.model.ScreenBody
import com.normerio.domain.model.ScreenBodyType
import com.normerio.domain.model.WineClubProperties
import app.location.Button
import app.location.ButtonType
import theme.Dimens
import common.clearFocusOnTap
import org.koin.androidx.viewmodel.ext.android.viewModel
import wineclubmodel.WineClubPresenterFactory
import wineclubmodel.WineClubState
import wineclubmodel.WineClubViewModel
import wineclubui.LegalContent
import wineclubui.PricesSection
import wineclubui.ScreenBodyContent
import wineclubui.WineClubHeader

class WineClubFragment : BaseFragment() {
    private val viewModel: WineClubViewModel by viewModel()
    /**
     * Built on first access, which happens inside the setContent lambda during the first
     * composition, so the view model already exists by then; the same presenter is reused whenever
     * the view is recreated.
     */
    private val presenter: WineClubState by lazy { WineClubPresenterFactory().create(viewModel) }

    // Static sample wine club content; not read by this fragment.
    private val placeholderProperties = WineClubProperties(
            "The Cusp",
            "",
            420L,
            "Pinot Noir",
            Prices(79.79f, 23.0f),
            listOf(
                    ScreenBody(
                            "About",
                            null,
                            "The Cusp fully embraces the tension between Russian River fog and Sonoma sunshine. A proudly new-world Pinot, with a full, round body, packed with concentrated dark fruit, but beautifully balanced and unexpectedly complex",
                            "default"
                    ),
                    ScreenBody(
                            "Flavor Profile",
                            null,
                            "Aromas of dried cherries, rose and magnolia are interwoven with light vanilla coffee and hints of pine needle and resin. Juicy concentrated strawberry and cherry compote flavors on the front palate are balanced by a weightier yet elegant mid-palate. Hints of vanilla bean pannacotta leads to a lingering, mouthwatering finish with bright coastal acidity.",
                            "default"
                    ),
                    ScreenBody(
                            "Appelations",
                            "Russian River Valley",
                            "Our 45 acre Trenton Road Vineyard is located in the Russian River Valley AVA of Sonoma County. Planted to a variety of Pinot Noir clones including Pommard, 37, and Swan, this vineyard is ideally situated to benefit from morning fog and afternoon sunshine.",
                            "default"
                    ),
                    ScreenBody(
                            "Wine Maker",
                            "El Pino Club",
                            "Curating exceptional Pinot Noir from around the globe, so that you can see the world through the eyes of this wonderful little grape.\n\nThe winemaker\u2019s passion for Pinot and individual winemaking styles result in site-specific wines that can be experienced individually or tasted together to appreciate Pinot\u2019s full range.",
                            "default"
                    ),
                    ScreenBody(
                            "Quick Facts",
                            null,
                            " \u2022 Appellation: Russian River Valley\n \u2022 Varietal Composition: 100% Pinot Noir\n \u2022 Clones: Mt. Eden 37, Pommard 4, Swan 97, & 777\n \u2022 Aged for 17 months in 33% new French oak barrels\n \u2022 Francois Freres, Marsannay, D&J and Tremeaux.",
                            "default"
                    ),
                    ScreenBody("Prices", null, null, "price"),
                    ScreenBody(
                            null,
                            null,
                            "Available through 10/31/24 while supplies last. Price excludes tax and gratuity. Harborview\u2019s abides by all state and local liquor laws.",
                            "legal"
                    )
            )
    )

    @Composable
    fun renderContent(state: WineClubState) {
        val focusManager = LocalFocusManager.current
        // collectAsState subscribes for as long as this composition lives and returns the current
        // value; a null value means nothing is loaded yet, and every data?. call below then draws
        // nothing.
        val data = state.wineClubProp().collectAsState().value

        Surface(
                modifier = Modifier.clearFocusOnTap(focusManager),
                color = Color.White,
        ) {
            Column(
                    Modifier.fillMaxWidth()
            ) {
                // weight(1f) gives this column only the height left after the divider and button
                // are measured, so long content scrolls inside it while the button stays at the
                // bottom of the screen.
                Column(modifier = Modifier
                        .fillMaxWidth()
                        .weight(1.0f)
                        .verticalScroll(rememberScrollState())) {
                    data?.WineClubHeader()
                    // Each section is preceded by a spacer and one more follows the last section,
                    // so a list of three sections yields four spacers.
                    data?.screenBody?.forEach { screenBody ->
                        Spacer(Modifier.height(Dimens.sectionSpacing))
                        when (screenBody.type) {
                            ScreenBodyType.DEFAULT -> screenBody.ScreenBodyContent()
                            // data is used without ?. here because the forEach body only runs once
                            // data was found non-null; price sections also receive the prices held
                            // at the top level of data.
                            ScreenBodyType.PRICE -> screenBody.PricesSection(data.prices)
                            ScreenBodyType.LEGAL -> screenBody.LegalContent()
                        }
                    }
                    Spacer(Modifier.height(Dimens.sectionSpacing))
                }

                HorizontalDivider(color = AppColors.divider)
                // Placed outside the scrolling column, so it stays visible however long the
                // content is; its label comes from a string resource.
                Button(
                        Modifier.padding(Dimens.buttonPadding),
                        text = stringResource(id = R.string.res_wineclub_add_to_cart),
                        buttonType = ButtonType.Primary,
                )
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Called in onCreate rather than onCreateView, so the load is requested once per fragment
        // instance and not again each time the view is rebuilt, such as on return from the back
        // stack.
        viewModel.loadWineClub()
    }

    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View {
        // A new ComposeView is made for each view creation; it draws renderContent with the lazily
        // built presenter, which is created during the first composition.
        return ComposeView(requireContext()).apply {
            setContent { renderContent(presenter) }
        }
    }
}
