package graph

import androidx.navigation.NavGraphBuilder

/** The name NavGraphInstaller gives androidx's NavGraphBuilder. */
typealias GraphBuilder = NavGraphBuilder
