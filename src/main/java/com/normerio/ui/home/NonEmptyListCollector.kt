package com.normerio.ui.home

import kotlinx.coroutines.flow.FlowCollector

// Helper to map a Flow<List<T>> to a Flow<Boolean> (non-empty)
class NonEmptyListCollector<T : Any>(private val collector: FlowCollector<Boolean>) : FlowCollector<List<T>> {
	/**
	 * Emits one Boolean per list: false when empty, true otherwise.
	 */
	override suspend fun emit(value: List<T>) = collector.emit(value.isNotEmpty())
}
