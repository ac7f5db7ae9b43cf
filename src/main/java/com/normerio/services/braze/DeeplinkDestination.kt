/*
 * Maps an optional Uri to the app screen it should open. A null Uri gives null, and a remote URI
 * gives URL. Any other Uri is matched by substring against a fixed list of app-link strings, and
 * the first match wins. If nothing matches, the result is HOME.
 */
package com.normerio.services.braze

import android.net.Uri

import com.braze.support.isRemoteUri

fun Uri?.uriToDestination(): DeeplinkDestination? {
    val uri = this
    return if (uri == null) {
        null
    } else if (uri.isRemoteUri()) {
        DeeplinkDestination.URL
    } else {
        if (uri.toString().contains(other = "carrabbas://home")) {
            return DeeplinkDestination.HOME
        }

        if (uri.toString().contains(other = "carrabbas://rewards/info")) {
            return DeeplinkDestination.REWARD_INFO
        }
        if (uri.toString().contains(other = "carrabbas://rewards")) {
            return DeeplinkDestination.REWARDS
        }
        if (uri.toString().contains(other = "carrabbas://order")) {
            return DeeplinkDestination.ORDER
        }
        if (uri.toString().contains(other = "carrabbas://account")) {
            return DeeplinkDestination.ACCOUNT
        }
        if (uri.toString().contains(other = "carrabbas://checkin")) {
            return DeeplinkDestination.CHECK_IN
        }
        if (uri.toString().contains(other = "carrabbas://confirmation")) {
            return DeeplinkDestination.CONFIRMATION
        }
        if (uri.toString().contains(other = "carrabbas://reservation")) {
            return DeeplinkDestination.RESERVATION
        }
        if (uri.toString().contains(other = "carrabbas://cart")) {
            return DeeplinkDestination.CART
        }
        if (uri.toString().contains(other = "carrabbas://webview")) {
            return DeeplinkDestination.WEB_VIEW
        }
        if (uri.toString().contains(other = "carrabbas://dorveTo")) {
            return DeeplinkDestination.SPECIAL_RESERVATION
        } else {
            DeeplinkDestination.HOME
        }
    }
}

/** The app screens a deep link can open; URL is a web link. */
enum class DeeplinkDestination {
    HOME, URL, REWARD_INFO, REWARDS, ORDER, ACCOUNT, CHECK_IN, CONFIRMATION, RESERVATION, CART, WEB_VIEW,
    SPECIAL_RESERVATION
}
