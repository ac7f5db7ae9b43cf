package com.normerio

import android.app.Application

class NormerioApplication : Application()
