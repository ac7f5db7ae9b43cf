/*
 * Callback handed to every option row; it receives the clicked option's OptionUiModel.
 */
package app.productdetail

import app.ui.productdetail.OptionUiModel

interface OptionClickListener {
    fun onOptionClicked(option: OptionUiModel)
}
