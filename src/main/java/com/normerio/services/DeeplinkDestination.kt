/*
 * Lists the screens and targets that a deep link can be routed to.
 */
package com.normerio.services

enum class DeeplinkDestination {
    ACCOUNT, CONFIRMATION, CHECK_IN, REWARDS, ORDER, REWARD_INFO, WAITLIST, URL, CART
}
