/*
 * Wraps a call's outcome as ApiResult: either Success with the parsed body, or one Failure subtype
 * telling what went wrong. safeApiCall builds Success, OloError, GeneralFailure, TimeOutFailure
 * and NetworkFailure. Each extension returns the result it was called on, so handlers can be
 * chained.
 */
package com.normerio.network.retrofit

import com.squareup.moshi.JsonDataException
import com.squareup.moshi.JsonEncodingException
import com.squareup.moshi.Moshi
import retrofit2.Response
import java.io.IOException
import java.net.SocketTimeoutException

/**
 * out T lets a Failure, which is an ApiResult<Nothing>, serve as any ApiResult<T>.
 */
sealed class ApiResult<out T> {
    data class Success<out T>(val data: T) : ApiResult<T>()

    /**
     * message is open so that each subclass overrides it with its own property, which keeps it in
     * equals and toString.
     */
    sealed class Failure(open val message: String?) : ApiResult<Nothing>() {
        /** An error reply from the ordering back end; number is its error "num". */
        data class OloError(override val message: String?, val number: Int?) : Failure(message)
        data class LoyaltyError(override val message: String?, val code: Int?) : Failure(message)
        data class LoyaltyErrorNotFound(override val message: String?) : Failure(message)
        data class GeneralFailure(override val message: String?) : Failure(message)
        data class NetworkFailure(override val message: String?) : Failure(message)
        data class TimeOutFailure(override val message: String?) : Failure(message)
        data class AuthSignInError(override val message: String?, val errorKey: String?) : Failure(message)
        data class AuthSignUpError(override val message: String?, val errorKey: String?) : Failure(message)
        data class BotDetectionSignInError(override val message: String?, val errorKey: String?) : Failure(message)
        data class BotDetectionSignUpError(override val message: String?, val errorKey: String?) : Failure(message)
        data class InvalidLanguageSignUpError(override val message: String?, val errorKey: String?) : Failure(message)
    }
}

/**
 * Runs block only on Success and then returns this, as in result.onSuccess { }.onError { }.
 */
inline fun <T> ApiResult<T>.onSuccess(block: (T) -> Unit): ApiResult<T> {
    if (this is ApiResult.Success) block(data)
    return this
}

/**
 * Every Failure reaches this block, bot-detection errors included, so chaining it with their hooks
 * runs both blocks.
 */
inline fun <T> ApiResult<T>.onError(block: (ApiResult.Failure) -> Unit): ApiResult<T> {
    if (this is ApiResult.Failure) block(this)
    return this
}

inline fun <T> ApiResult<T>.onBotDetectionSignInError(block: (ApiResult.Failure.BotDetectionSignInError) -> Unit): ApiResult<T> {
    if (this is ApiResult.Failure.BotDetectionSignInError) block(this)
    return this
}

inline fun <T> ApiResult<T>.onBotDetectionSignUpError(block: (ApiResult.Failure.BotDetectionSignUpError) -> Unit): ApiResult<T> {
    if (this is ApiResult.Failure.BotDetectionSignUpError) block(this)
    return this
}

/** A Success's data transformed (a DTO mapped to its domain model); a Failure as it is. */
inline fun <T, R> ApiResult<T>.map(transform: (T) -> R): ApiResult<R> = when (this) {
    is ApiResult.Success -> ApiResult.Success(transform(data))
    is ApiResult.Failure -> this
}

/**
 * Built once from a bare Moshi; the error body is read as a Map, in which JSON numbers become
 * Doubles.
 */
private val errorAdapter = Moshi.Builder().build().adapter(Map::class.java)

/**
 * Runs an ordering call: a 2xx body becomes Success, an error reply ({"num", "message"}) an
 * OloError, a reply that does not parse GeneralFailure, a timeout TimeOutFailure and any other IO
 * problem NetworkFailure.
 */
suspend fun <T> safeApiCall(call: suspend () -> Response<T>): ApiResult<T> {
    val response = try {
        call()
    } catch (e: JsonEncodingException) {
        return ApiResult.Failure.GeneralFailure(e.message)
    } catch (e: JsonDataException) {
        return ApiResult.Failure.GeneralFailure(e.message)
    } catch (e: SocketTimeoutException) {
        return ApiResult.Failure.TimeOutFailure(e.message)
    } catch (e: IOException) {
        return ApiResult.Failure.NetworkFailure(e.message)
    }
    // A 2xx reply with no body, such as 204, is not a Success; it falls through to OloError.
    val body = response.body()
    if (response.isSuccessful && body != null) return ApiResult.Success(body)
    // string() consumes errorBody; an empty or non-JSON body makes fromJson throw, and runCatching
    // turns that into null.
    val error = runCatching { errorAdapter.fromJson(response.errorBody()?.string().orEmpty()) }.getOrNull()
    // num is taken as a Number because it parses as a Double: {"num":200,"message":"x"} gives
    // OloError("x", 200). With no message string, the HTTP reason phrase is used.
    return ApiResult.Failure.OloError(
        message = error?.get("message") as? String ?: response.message(),
        number = (error?.get("num") as? Number)?.toInt()
    )
}
