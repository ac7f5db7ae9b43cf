/*
 * Wraps HomeViewModel.ccpaNoticeCallback as a no-argument function bound to the given receiver,
 * which invoke casts to HomeViewModel before calling.
 */
package com.normerio.ui.home

import kotlin.jvm.functions.Function0
import kotlin.jvm.internal.FunctionReferenceImpl

internal class CcpaNoticeCallbackRef(viewModel: Any?) :
	FunctionReferenceImpl(0, viewModel, HomeViewModel::class.java, "ccpaNoticeCallback", "ccpaNoticeCallback()V", 0),
	Function0<Unit> {
	override fun invoke() {
		(receiver as HomeViewModel).ccpaNoticeCallback()
	}
}
