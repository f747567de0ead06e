package com.seldara.cosmicrewards.activities.main

import androidx.activity.ComponentActivity

/** The base of the app's main activity: a Compose host activity. */
abstract class BaseMainActivity : ComponentActivity()
