package broadcast

import android.content.BroadcastReceiver

/** Base of the app's manifest receivers. */
abstract class BaseReceiver : BroadcastReceiver()
