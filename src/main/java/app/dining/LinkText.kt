/*
 * Builds an AnnotatedString from intro text, two styled URL links joined by auxiliary text, and
 * optional closing text. Each link carries a listener remembered against the callback. The
 * listener passes the tapped URL to onLinkClicked in place of the default URL opening. With a null
 * callback, taps on either link do nothing.
 */
package app.dining

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.LinkAnnotation
import androidx.compose.ui.text.LinkInteractionListener
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.withLink
import androidx.compose.ui.text.withStyle

@Composable
fun buildLinkedText(
    initialCopy: String, style: SpanStyle, firstURL: String, firstAppend: String,
    secondURL: String, secondAppend: String, auxiliary: String, finalCopy: String? = null,
    onLinkClicked: ((url: String) -> Unit)?
): AnnotatedString = buildAnnotatedString {
    append(initialCopy)
    append(" ")
    // Keying remember on the callback keeps the same listener across recompositions until
    // onLinkClicked changes. This works inside the builder because buildAnnotatedString runs
    // inline within the composable.
    val firstListener = remember(onLinkClicked) {
        LinkInteractionListener { onLinkClickedFirst(it, onLinkClicked) }
    }
    withLink(LinkAnnotation.Url(url = firstURL, linkInteractionListener = firstListener)) {
        withStyle(style) { append(firstAppend) }
    }
    // Spaces are added on both sides of the auxiliary text; for example, "and" yields "first and
    // second".
    append(" $auxiliary ")
    val secondListener = remember(onLinkClicked) {
        LinkInteractionListener { onLinkClickedSecond(it, onLinkClicked) }
    }
    withLink(LinkAnnotation.Url(url = secondURL, linkInteractionListener = secondListener)) {
        withStyle(style) { append(secondAppend) }
    }
    // Without finalCopy, the text ends right after the second link.
    if (finalCopy != null) {
        append(" $finalCopy")
    }
}

private fun onLinkClickedFirst(link: LinkAnnotation, onLinkClicked: ((url: String) -> Unit)?) {
    // The cast holds because this listener is attached only to a LinkAnnotation.Url.
    onLinkClicked?.invoke((link as LinkAnnotation.Url).url)
}

private fun onLinkClickedSecond(link: LinkAnnotation, onLinkClicked: ((url: String) -> Unit)?) {
    onLinkClicked?.invoke((link as LinkAnnotation.Url).url)
}
