/*
 * Binds HomeViewModel.privacyPolicyCallback as a no-argument function; invoke casts the stored
 * receiver to HomeViewModel and calls it.
 */
package com.normerio.ui.home

import kotlin.jvm.functions.Function0
import kotlin.jvm.internal.FunctionReferenceImpl

internal class PrivacyPolicyCallbackRef(viewModel: Any?) :
	FunctionReferenceImpl(0, viewModel, HomeViewModel::class.java, "privacyPolicyCallback", "privacyPolicyCallback()V", 0),
	Function0<Unit> {
	override fun invoke() {
		(receiver as HomeViewModel).privacyPolicyCallback()
	}
}
