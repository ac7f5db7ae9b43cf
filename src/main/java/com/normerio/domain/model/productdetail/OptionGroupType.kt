package com.normerio.domain.model.productdetail

import com.normerio.domain.model.OptionGroup

/** How an option group is shown: a temperature slider, single choice or multiple choice. */
enum class OptionGroupType {
    Temperature,
    RadioButton,
    CheckBox;

    companion object {
        fun from(optionGroup: OptionGroup) = when {
            optionGroup.description?.contains("temperature", ignoreCase = true) == true -> Temperature
            optionGroup.maxSelects?.toIntOrNull() == 1 -> RadioButton
            else -> CheckBox
        }
    }
}
