package com.normerio.domain.model.auth

import android.os.Parcel
import android.os.Parcelable
import com.normerio.domain.model.AuthDestinationType

/**
 * The back end took a native sign-in or sign-up for a bot; the app then offers the web flow.
 * destination is where the native flow was headed, null for the default.
 */
sealed class AuthBotDetectionEvent(val destination: AuthDestinationType?) : Parcelable {
    class AuthSignInEvent(destination: AuthDestinationType? = null) : AuthBotDetectionEvent(destination)
    class AuthSignUpEvent(destination: AuthDestinationType? = null) : AuthBotDetectionEvent(destination)

    override fun describeContents() = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(if (this is AuthSignInEvent) 0 else 1)
        parcel.writeString(destination?.name)
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<AuthBotDetectionEvent> {
            override fun createFromParcel(parcel: Parcel): AuthBotDetectionEvent {
                val signIn = parcel.readInt() == 0
                val destination = parcel.readString()?.let { AuthDestinationType.valueOf(it) }
                return if (signIn) AuthSignInEvent(destination) else AuthSignUpEvent(destination)
            }

            override fun newArray(size: Int) = arrayOfNulls<AuthBotDetectionEvent>(size)
        }
    }
}
