// Stand-in for Datadog's OkHttp event listener (service not reachable here): records nothing.
package app.sampling

import okhttp3.Call
import okhttp3.EventListener

class SamplingEventListener : EventListener() {
    class Factory : EventListener.Factory {
        /**
         * Overrides no callback, so no timings are kept, unlike Datadog's listener, which records
         * them.
         */
        override fun create(call: Call): EventListener = SamplingEventListener()
    }
}
