/*
 * Closed today, a list of offered times, or still waiting for input.
 */
package app.bag

import java.time.LocalDateTime

sealed class OptionsState {
	data object ClosedToday : OptionsState()
	data class Options(val times: List<LocalDateTime?>) : OptionsState()
	data object AwaitingOptions : OptionsState()
}
