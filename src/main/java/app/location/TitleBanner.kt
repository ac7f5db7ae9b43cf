/*
 * Draws a transparent top app bar over a cropped background image, and sizes the bar's width from
 * the title text's measured height. When the text is placed, it writes its height in pixels into
 * remembered state. That value is converted to dp and fed back as the bar's width, so the first
 * frame uses the default and a later recomposition applies the measured value.
 */
package app.location

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.width
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.layout.onPlaced
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.style.TextAlign
import com.normerio.R
import theme.AppTypography
import theme.AppColors

@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun drawTitle() {
    // Holds 100 px until the title is first placed, and is stored as raw pixels rather than dp.
    var measuredTextHeight by remember { mutableIntStateOf(100) }

    // measuredTextHeight is in pixels and is converted with the current density. For example, 100 px
    // at density 2.5 becomes 40dp.
    val width = with(LocalDensity.current) {
        measuredTextHeight.toDp()
    }
    // The image uses matchParentSize, so the Box takes its size from the TopAppBar alone and the
    // image only fills that area.
    Box {
        // Imagen de fondo bajo la barra de título
        Image(
            painter = painterResource(R.drawable.title_banner_background),
            contentDescription = null,
            modifier = Modifier.matchParentSize(),
            contentScale = ContentScale.Crop
        )
        // A transparent container color lets the background image show through the bar.
        TopAppBar(
            title = {
                Text(
                    text = "Sample Dining Group: Alex Rivera!",
                    modifier = Modifier
                        .onPlaced { coordinates ->
                            measuredTextHeight = coordinates.size.height
                        },
                    textAlign = TextAlign.Center,
                    style = AppTypography.titleStyle.copy(color = AppColors.accent)
                )
            },
            modifier = Modifier
                .width(width),
            colors = TopAppBarDefaults.topAppBarColors(containerColor = Color.Transparent)
        )
    }
}
