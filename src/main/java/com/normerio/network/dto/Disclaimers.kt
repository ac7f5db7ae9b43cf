package com.normerio.network.dto

import com.normerio.domain.model.Image

/** The notices a product screen can show, e.g. a high-sodium warning. */
data class Disclaimers(val disclaimers: List<Disclaimer>?)

data class Disclaimer(val code: String?, val name: String?, val disclaimer: String?, val images: List<Image>?)
