/*
 * Registers the DebugRoute destination on a GraphBuilder: it fetches the ScreenNavigator, wraps
 * DebugComposables' content lambda in a ScreenDestinationBuilder, applies deep links and
 * transitions, then adds it.
 */
package app.navigation

import androidx.navigation.NavDeepLink
import composenavigation.ScreenDestinationBuilder
import composenavigation.ScreenNavigator
import graph.GraphBuilder
import app.navigation2.DebugRoute

internal abstract class NavGraphInstaller {

    companion object {
        @JvmStatic
        fun GraphBuilder.installNavGraph() {
            val content = DebugComposables.`lambda-1`
            val deepLinks = emptyList<NavDeepLink>()
            // Debug destination: empty type map, no deep links, no custom transitions.
            val builder = ScreenDestinationBuilder(
                navigatorProvider.getNavigator(ScreenNavigator::class.java),
                DebugRoute::class,
                emptyMap(),
                content
            )
            // The loop runs zero times with the empty list; any new deep links go into deepLinks.
            for (deepLink in deepLinks) {
                builder.addDeepLink(deepLink)
            }
            builder.enterTransition = null
            builder.exitTransition = null
            builder.popEnterTransition = null
            builder.popExitTransition = null
            builder.sizeTransform = null
            addDestination(builder)
        }
    }
}
