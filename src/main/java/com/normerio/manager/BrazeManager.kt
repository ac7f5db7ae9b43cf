/*
 * Deletes a scheduled message through the service in a coroutine on the application scope, so the
 * caller returns at once; a failed call is logged at error level and is not retried or reported
 * back.
 */
package com.normerio.manager

import com.normerio.infrastructure.coroutine.ApplicationScope
import com.normerio.network.bodyhelpers.braze.DeleteScheduleBody
import com.normerio.network.retrofit.onError
import com.normerio.services.braze.BrazeService
import com.normerio.services.logger.LoggerService
import com.normerio.services.logger.utils.LoggerApplication
import com.normerio.services.logger.utils.LoggerLevel
import kotlinx.coroutines.launch

interface BrazeManager {
    /** Cancels a scheduled message without waiting; a failure is only logged. */
    fun deleteSchedule(scheduleId: String)
}

class BrazeManagerImpl(
    private val brazeService: BrazeService,
    private val applicationScope: ApplicationScope,
    private val loggerService: LoggerService
) : BrazeManager {
    override fun deleteSchedule(scheduleId: String) {
        applicationScope.get().launch {
            brazeService.deleteSchedule(DeleteScheduleBody(scheduleId)).onError {
                // The log line names the schedule id and the failure's message.
                loggerService.logSDKData("Schedule $scheduleId not deleted: ${it.message}", LoggerApplication.BRAZE_SDK, LoggerLevel.ERROR, 0)
            }
        }
    }
}
