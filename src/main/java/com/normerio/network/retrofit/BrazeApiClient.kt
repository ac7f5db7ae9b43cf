/*
 * Declares the single Braze user-deletion call, a POST whose reply is parsed into the
 * DeleteUserBraze model.
 */
package com.normerio.network.retrofit

import com.normerio.domain.model.braze.DeleteUserBraze
import com.normerio.network.bodyhelpers.braze.DeleteUserBrazeBody
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.POST

/** Braze's REST API. */
interface BrazeApiClient {
    @POST("users/delete")
    suspend fun deleteUser(@Body body: DeleteUserBrazeBody): Response<DeleteUserBraze>
}
