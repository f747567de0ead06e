/*
 * Hilt generates an implementation in the singleton component. Fetch it with
 * EntryPointAccessors.fromApplication, then call these getters to get GamesRepository,
 * IntentManager and LaunchPreparer from the singleton graph.
 */
package ftue

import app.api3.GamesRepository
import app.campaigns.filter.LaunchPreparer
import app.launch.IntentManager
import dagger.hilt.EntryPoint
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent

/**
 * Reaches the first-time-user flow's bindings from the application, outside an injected class.
 */
@EntryPoint
@InstallIn(SingletonComponent::class)
interface FtueEntryPoint {
    fun gamesRepository(): GamesRepository
    fun intentManager(): IntentManager
    fun launchPreparer(): LaunchPreparer
}
