package com.normerio.services

import android.content.Context

class UpdateManagerImpl(
    private val context: Context,
    private val firebaseService: FirebaseService,
) : UpdateManager
