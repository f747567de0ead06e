package com.seldara.cosmicrewards.activities.main

import androidx.appcompat.app.AppCompatActivity

/**
 * The base of the app's main activity: a Compose host activity. An AppCompat one, so the night mode the app sets
 * through AppCompatDelegate (its theme choice) becomes the activity's configuration.
 */
abstract class BaseMainActivity : AppCompatActivity()
