package app.lanratix

data class LanraTixCampaignsGroup(
    val id: String,
    val name: String,
    val campaigns: List<LanraTixCampaign>,
) {
    /**
     * This companion lets createGroup be called as LanraTixCampaignsGroup.createGroup().
     */
    companion object
}
