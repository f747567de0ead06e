package composenavigation

import androidx.navigation.compose.ComposeNavigator
import androidx.navigation.compose.ComposeNavigatorDestinationBuilder

/** The names NavGraphInstaller gives navigation-compose's destination builder and navigator. */
typealias ScreenDestinationBuilder = ComposeNavigatorDestinationBuilder

typealias ScreenNavigator = ComposeNavigator
