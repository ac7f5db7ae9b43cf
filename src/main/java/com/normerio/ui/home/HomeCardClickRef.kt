/*
 * Wraps HomeViewModel.onHomeCardClick as a one-argument function bound to the given receiver, so
 * each HomeCard passed to invoke is forwarded to that view model.
 */
package com.normerio.ui.home

import com.normerio.domain.model.HomeCard
import kotlin.jvm.functions.Function1
import kotlin.jvm.internal.FunctionReferenceImpl

internal class HomeCardClickRef(viewModel: Any?) :
	FunctionReferenceImpl(1, viewModel, HomeViewModel::class.java, "onHomeCardClick", "onHomeCardClick(Lcom/normerio/domain/model/HomeCard;)V", 0),
	Function1<HomeCard, Unit> {
	override fun invoke(p1: HomeCard) {
		(receiver as HomeViewModel).onHomeCardClick(p1)
	}
}
