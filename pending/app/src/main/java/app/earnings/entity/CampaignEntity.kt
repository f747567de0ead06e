package app.earnings.entity

data class CampaignEntity(
    val id: String,
    val trackingLink: String,
    val prepareBlastoff: String,
    val hasTileFlag: Boolean,
    val subHeaderGoals: String?,
    val app: AppEntity,
    val gateFlow: GateFlowEntity,
    val installInfo: InstallInfoEntity,
) {
    /**
     * Empty companion lets extension functions be declared on CampaignEntity.Companion.
     */
    companion object
}
