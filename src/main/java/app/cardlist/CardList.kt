package app.cardlist

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.SubcomposeLayout
import androidx.compose.ui.layout.SubcomposeMeasureScope
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.Constraints
import app.location.ContentCard
import theme.Dimens
import contentcards.ContentCardItem

/**
 * Displays a horizontal scrolling list of [ContentCard]s using a [SubcomposeLayout].
 *
 * The cards are first measured once to find the tallest one, and every card in the
 * `LazyRow` then takes that height.
 *
 * @param items The list of [ContentCardItem] to display as cards.
 */
@Composable
fun CardList(items: List<ContentCardItem>) {
    // Holds the tallest card's height in pixels; zero means not yet measured. A new
    // list starts again from zero, so its cards are measured afresh.
    val maxCardHeight = remember(items) { mutableIntStateOf(0) }
    val density = LocalDensity.current
    val listState = rememberLazyListState()

    val impressionIndexes = remember(items) { mutableStateListOf<Int>() }

    SubcomposeLayout { constraints ->
        if (maxCardHeight.intValue == 0) {
            // Runs only while the stored height is zero, so an empty list, or cards all measuring
            // zero, repeats this on every pass.
            val maxHeight = items.maxOfOrNull { item ->
                subcompose("measure_$item") {
                    // Compose one full ContentCard to measure its height
                    drawCardItem(item, constraints)
                }.first().measure(constraints).height
            } ?: 0
            maxCardHeight.intValue = maxHeight

        }

        // Separate slot from the measurement slots, so the measuring cards are never placed.
        val contentPlaceable = subcompose("content") {

            BoxWithConstraints(

                modifier = Modifier.padding(
                    top = Dimens.spacing,
                    bottom = Dimens.padding
                )
            ) {

                // Example: a 400dp box gives 352dp cards.
                val width = maxWidth * 0.88f

                LazyRow(
                    state = listState,
                    contentPadding = PaddingValues(horizontal = Dimens.spacing),
                    horizontalArrangement = Arrangement.spacedBy(Dimens.spacing),
                ) {
                    items(
                        count = items.size,
                    ) { index ->

                        val item = items[index]

                        // derivedStateOf recomposes only when this index enters or leaves the
                        // visible set, not on every scroll frame.
                        val isItemVisible by remember {
                            derivedStateOf {
                                listState.layoutInfo.visibleItemsInfo.any {
                                    it.index == index
                                }
                            }
                        }

                        LaunchedEffect(isItemVisible, item) {
                            // impressionIndexes limits onImpression to one call per index
                            // while this composition keeps the list; a new list starts it empty.
                            if (isItemVisible && !impressionIndexes.contains(index)) {
                                item.onImpression.invoke(item.homeCard.cardId)
                                impressionIndexes.add(index)
                            }
                        }


                        val cardWidth = if (items.size > 1) {
                            width
                        } else maxWidth * 0.91f

                        // Converts the pixel height to dp for Modifier.height; 600px at density
                        // 2.0 is 300dp.
                        val cardHeight = with(density) { maxCardHeight.intValue.toDp() }
                        ContentCard(
                            item = item,
                            modifier = Modifier.width(cardWidth).height(cardHeight)
                        )
                    }
                }

            }
        }.first().measure(constraints)

        layout(contentPlaceable.width, contentPlaceable.height) {
            contentPlaceable.place(0, 0)
        }
    }
}

@Composable
private fun SubcomposeMeasureScope.drawCardItem(
    item: ContentCardItem,
    constraints: Constraints
) {
    // constraints.maxWidth is in pixels; 1000px at density 2.5 gives 400dp, so the card is 360dp
    // wide.
    ContentCard(
        item = item,
        modifier = Modifier.width(constraints.maxWidth.toDp() * 0.9f)
    )
}
