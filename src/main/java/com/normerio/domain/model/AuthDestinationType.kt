package com.normerio.domain.model

/** Where the app goes once a sign-in or sign-up started from that place succeeds. */
enum class AuthDestinationType {
    ALTERNATE_AUTH,
    ACCOUNT_FRAGMENT,
    REWARDS_FRAGMENT,
    HOME_FRAGMENT,
    CONTACT_INFO_FRAGMENT,
    MENU_FRAGMENT;

    fun isContactInfoFragment() = this == CONTACT_INFO_FRAGMENT
}
