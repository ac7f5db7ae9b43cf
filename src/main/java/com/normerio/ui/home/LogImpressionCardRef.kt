/*
 * Binds HomeViewModel.onLogImpressionCard as a String-taking function; invoke casts the stored
 * receiver to HomeViewModel and passes the string through.
 */
package com.normerio.ui.home

import kotlin.jvm.functions.Function1
import kotlin.jvm.internal.FunctionReferenceImpl

internal class LogImpressionCardRef(viewModel: Any?) :
	FunctionReferenceImpl(1, viewModel, HomeViewModel::class.java, "onLogImpressionCard", "onLogImpressionCard(Ljava/lang/String;)V", 0),
	Function1<String, Unit> {
	override fun invoke(p1: String) {
		(receiver as HomeViewModel).onLogImpressionCard(p1)
	}
}
