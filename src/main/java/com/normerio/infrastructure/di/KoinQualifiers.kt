package com.normerio.infrastructure.di

/** Names of the SharedPreferences files bound in networkModule. */
enum class KoinNamedSharedPreferences { IDS, Environment }

/** Names of the OkHttpClient bindings, one per back end plus the basic one they are built from. */
enum class OkHttpClients { Basic, Olo, Loyalty, LoyaltyMessaging, Braze, Authentication }

/** Names of the Retrofit bindings, one per back end. */
enum class Retrofits { Olo, Loyalty, LoyaltyMessaging, Braze, Authentication }
