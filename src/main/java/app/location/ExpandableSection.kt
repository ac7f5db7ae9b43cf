package app.location

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.core.Spring
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.spring
import androidx.compose.animation.expandVertically
import androidx.compose.animation.shrinkVertically
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.rotate
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import com.normerio.R
import theme.Dimens
import theme.AppColors

/**
 * Composable que renderiza una sección expandible con:
 *  - Cabecera fija (título o resumen), siempre visible.
 *  - Contenido oculto que se despliega/colapsa con animación.
 *
 * @param headerContent   Composable para la cabecera (título, subtítulo…).
 * @param modifier        Modifier general.
 * @param initiallyExpanded Si true, se mostrará el contenido desde el inicio.
 * @param headerColor     Color de fondo de la sección y de la cabecera.
 * @param contentColor    Color de fondo del contenido expandible.
 * @param content         Lambda que devuelve el contenido expandible.
 */
@Composable
fun ExpandableContent(
    modifier: Modifier = Modifier,
    initiallyExpanded: Boolean = false,
    headerColor : Color = AppColors.accent,
    contentColor : Color = Color.White,
    headerContent: @Composable () -> Unit,
    content: @Composable () -> Unit
) {
    // remember keeps only the first value of initiallyExpanded, so later changes to that argument
    // do not reopen or close the section, and the state resets whenever the section leaves the
    // composition.
    var expanded by remember { mutableStateOf(initiallyExpanded) }
    // Collapsed points the icon at 90 degrees and expanded at -90, so each toggle animates a
    // 180-degree flip.
    val rotation by animateFloatAsState(if (expanded) -90f else 90f)

    // headerColor paints the whole column, so it also shows behind the content during the expand
    // and shrink animations.
    Column(
        modifier = modifier.background(headerColor),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // Box que hace toda la cabecera clicable
        Box(
            modifier = Modifier
                .clickable { expanded = !expanded }
                .fillMaxWidth()
        ) {
            // The padding sits inside the clickable Box, so the padded margin also toggles the
            // section. The weights split the row width 6:1; for example, a 350dp inner width gives
            // the header 300dp and the icon 50dp.
            Row (
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(Dimens.sectionPadding),
                verticalAlignment = Alignment.CenterVertically
            ) {
                // Slot para el título/resumen
                Box(
                    modifier = Modifier
                        .fillMaxWidth()
                        .weight(6f)
                ) {
                    headerContent()
                }
                // Icono que gira según el estado expandido/colapsado
                Image(
                    painter = painterResource(R.drawable.ic_expand_chevron),
                    contentDescription = null,
                    modifier = Modifier
                        .rotate(rotation)
                        .weight(1f)
                )
            }
        }

        // Contenido animado
        AnimatedVisibility(
            visible = expanded,
            enter = expandVertically(
                animationSpec = spring(stiffness = Spring.StiffnessMediumLow)
            ),
            exit = shrinkVertically()
        ) {
            // AnimatedVisibility removes this column once the exit animation ends, so any
            // remembered state inside content is lost on collapse.
            Column (
                modifier = Modifier
                    .background(contentColor)
                    .fillMaxWidth()
                    .padding(Dimens.sectionPadding),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ){
                content()
            }

        }
    }
}
