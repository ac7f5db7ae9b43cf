package com.normerio.ui.views.leftCarouselRecyclerView

import android.content.Context
import android.util.AttributeSet
import androidx.recyclerview.widget.RecyclerView

/** The bag's horizontal row of upsell items. */
class LeftCarouselRecyclerView(context: Context, attrs: AttributeSet?) : RecyclerView(context, attrs)
