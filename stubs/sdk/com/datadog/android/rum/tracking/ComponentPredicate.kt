// Stand-in for Datadog RUM's view-tracking predicate (service not reachable here).
package com.datadog.android.rum.tracking

interface ComponentPredicate<T> {
    fun accept(component: T): Boolean
    fun getViewName(component: T): String?
}
