/*
 * Turns a list of choices and optional special instructions into one styled, multi-line
 * description. Top-level choices start new lines, indented ones get a dash prefix, positive costs
 * follow in a price style, and the instructions end the text in italics. Recent-order choices are
 * mapped into the same shape and passed through the same builder. The context is fetched through
 * the supplied function each time a style or string is needed.
 */
package app.bag

import android.content.Context
import android.graphics.Typeface
import android.text.SpannableStringBuilder
import android.text.Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
import android.text.style.StyleSpan
import android.text.style.TextAppearanceSpan
import com.normerio.R
import com.normerio.domain.model.Choice
import com.normerio.domain.model.RecentOrderChoice
import com.normerio.domain.util.formatMoney

class ChoicesFormatter(private val getContext: () -> Context) {

    /**
     * A fresh span is created on every read because one span object covers only one range; setting
     * the same object again would move it instead of adding a second range.
     */
    private val priceStyle: TextAppearanceSpan
        get() = TextAppearanceSpan(
            getContext(),
            R.style.TextAppearance_AppTheme_Caption_Light
        )

    private val optionStyle: TextAppearanceSpan
        get() = TextAppearanceSpan(getContext(), R.style.TextAppearance_AppTheme_Caption_Light2)

    fun buildDescription(
        choices: List<Choice>,
        specialInstructions: String?,
    ): SpannableStringBuilder =
        SpannableStringBuilder().apply {
            var isFirstLine = true
            choices.forEachIndexed { index, choice ->
                if (choice.indent == 0 && !isFirstLine)
                    this.append('\n')
                if (choice.indent == 0) {
                    //do nothing
                } else {
                    // 0 means no parent

                    this.apply {
                        // Arguments run left to right, so the start is the length before the
                        // append and the end is the length after it, and the span covers exactly
                        // the new text.
                        setSpan(optionStyle, length, append("- ").length, SPAN_EXCLUSIVE_EXCLUSIVE)
                    }
                }
                this.apply {
                    setSpan(optionStyle, length, append(choice.name).length, SPAN_EXCLUSIVE_EXCLUSIVE)
                }
                // A null cost, or one at or below zero, shows no price at all.
                if (choice.cost != null && choice.cost!! > 0.0) {
                    append(" ")
                    setSpan(
                        priceStyle,
                        length,
                        append(formatMoney(choice.cost!!)).length,
                        SPAN_EXCLUSIVE_EXCLUSIVE
                    )
                }
                if (index != choices.lastIndex)
                    append('\n')
                isFirstLine = false
            }
            if (specialInstructions != null) {
                // When choices precede the instructions, they are set apart by a blank line; with
                // no choices, the instructions start the text.
                if (!isFirstLine) {
                    this.append('\n').append('\n')
                }
                this.apply {
                    append(
                        getContext().getString(
                            R.string.bag_options_title, specialInstructions
                        ),
                        StyleSpan(Typeface.ITALIC),
                        SPAN_EXCLUSIVE_EXCLUSIVE
                    )
                }
            }
        }

    fun buildDescriptionFromRecent(
        choices: List<RecentOrderChoice>?,
        specialInstructions: String?,
    ): SpannableStringBuilder {
        // Only the name carries over, with no indent, so each shows as an option line. A null list
        // yields the instructions alone.
        val choicesModel = choices?.map { choice ->
            Choice(0L, choice.name, 0.0)
        }
        return buildDescription(choicesModel ?: emptyList(), specialInstructions)
    }
}
