/*
 * Binds HomeViewModel.reorder as a function taking a Reorder; invoke casts the stored receiver to
 * HomeViewModel and forwards the argument.
 */
package com.normerio.ui.home

import com.normerio.domain.model.Reorder
import kotlin.jvm.functions.Function1
import kotlin.jvm.internal.FunctionReferenceImpl

internal class Reorder2Ref(viewModel: Any?) :
	FunctionReferenceImpl(1, viewModel, HomeViewModel::class.java, "reorder", "reorder(Lcom/normerio/domain/model/Reorder;)V", 0),
	Function1<Reorder, Unit> {
	override fun invoke(p1: Reorder) {
		(receiver as HomeViewModel).reorder(p1)
	}
}
