/*
 * Turns a deep link URI into a destination by checking substrings of its full string in a fixed
 * order. The first match wins, anything unmatched falls back to URL, and a null URI yields null.
 */
@file:JvmName("DeeplinkDestinationKt")

package com.normerio.services

import android.net.Uri

fun uriToDestination(uri: Uri?): DeeplinkDestination? {
    return when {
        uri == null -> {
            null
        }
        // This check must come before the plain rewards check, because every rewards/info link
        // also contains rewards and would otherwise map to REWARDS.
        uri.toString().contains("rewards/info") -> {
            DeeplinkDestination.REWARD_INFO
        }
        uri.toString().contains("rewards") -> {
            DeeplinkDestination.REWARDS
        }
        uri.toString().contains("order") -> {
            DeeplinkDestination.ORDER
        }
        uri.toString().contains("account") -> {
            DeeplinkDestination.ACCOUNT
        }
        uri.toString().contains("checkin") -> {
            DeeplinkDestination.CHECK_IN
        }
        uri.toString().contains("confirmation") -> {
            DeeplinkDestination.CONFIRMATION
        }
        uri.toString().contains("waitlist") -> {
            DeeplinkDestination.WAITLIST
        }
        uri.toString().contains("cart") -> {
            DeeplinkDestination.CART
        }
        else -> {
            DeeplinkDestination.URL
        }
    }
}
