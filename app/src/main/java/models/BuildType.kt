/*
 * Enumerates build variants with string values; companion extensions classify each variant as a
 * debug build or not and map it to a backend environment name.
 */
package models

enum class BuildType(val value: String) {
    Debug("debug"),
    Develop("develop"),
    CandidateDebug("candidateDebug"),
    Candidate("candidate"),
    Preview("preview"),
    Release("release");

    companion object {
        val BuildType.isDebugBuild: Boolean
            get() = this == Debug || this == Develop || this == CandidateDebug

        val BuildType.toEnvironment: String
            get() = when (this) {
                Debug -> "sandbox"
                Develop -> "develop"
                // Both candidate variants resolve to staging, so this name cannot tell them apart.
                Candidate, CandidateDebug -> "staging"
                Preview, Release -> "prod"
            }
    }
}
