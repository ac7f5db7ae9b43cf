package com.normerio.domain.logic

import com.normerio.domain.model.Option
import com.normerio.domain.model.OptionGroup
import com.normerio.domain.model.SideCategory

/** The buzz of a rejected tap (API 28): off and on times in ms and their strengths. */
val error_lengths = longArrayOf(0, 40, 60, 40)
val error_amplitudes = intArrayOf(0, 255, 0, 255)

/** A group the guest may leave empty. */
fun isOptional(optionGroup: OptionGroup) = !optionGroup.mandatory

/** The headings the options are filed under (their "category" metadata), in order of appearance. */
fun getCategories(options: List<Option>): List<SideCategory> =
    options.groupBy { option -> option.metaData?.firstOrNull { it.key == "category" }?.value }
        .filterKeys { it != null }.entries.mapIndexed { index, (name, grouped) -> SideCategory(index.toLong(), name, grouped.map { it.id }) }

/** The stops of a temperature slider: its options' names, in order. */
fun OptionGroup.getTempSliderOptions(): List<String> = options.orEmpty().map { it.name ?: "" }

/** The text under each stop: the option's "description" metadata. */
fun OptionGroup.getTempSliderDescriptions(): List<String> =
    options.orEmpty().map { option -> option.metaData?.firstOrNull { it.key == "description" }?.value ?: "" }

/** The option's picture: its "image" metadata. */
fun imageUrlFromMetaData(option: Option): String? = option.metaData?.firstOrNull { it.key == "image" }?.value
