/*
 * Registers the onboarding destination and passes the caller's onLogOut callback unchanged to
 * OnboardingScreen.
 */
package app.navigation

import androidx.navigation.NavGraphBuilder
import androidx.navigation.compose.composable
import app.navigation2.OnboardingRoute
import app.onboarding.OnboardingScreen

fun NavGraphBuilder.addLogOutRoute(onLogOut: () -> Unit) {
    composable<OnboardingRoute> {
        OnboardingScreen(onLogOut = onLogOut)
    }
}
