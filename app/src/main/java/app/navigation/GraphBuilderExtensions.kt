package app.navigation

import androidx.navigation.NavDeepLink
import androidx.navigation.NavGraphBuilder
import androidx.navigation.compose.ComposeNavigatorDestinationBuilder

/** Builds the destination and adds it to the graph, as NavGraphInstaller calls it. */
internal fun NavGraphBuilder.addDestination(builder: ComposeNavigatorDestinationBuilder) = destination(builder)

/** The navigator provider of the graph, as NavGraphInstaller names it. */
internal val NavGraphBuilder.navigatorProvider get() = provider

/** Adds the deep link to the destination, as NavGraphInstaller calls it. */
internal fun ComposeNavigatorDestinationBuilder.addDeepLink(link: NavDeepLink) = deepLink(link)
