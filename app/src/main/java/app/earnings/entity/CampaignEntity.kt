/*
 * Maps a campaign to one Room row in the "campaign" table, keyed by its String id, with the app,
 * gate-flow and install-info objects flattened into its columns.
 */
package app.earnings.entity

import androidx.room.ColumnInfo
import androidx.room.Embedded
import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * These embeds have no prefix, so their column names must stay distinct from each other and from
 * the fields here.
 */
@Entity(tableName = "campaign")
data class CampaignEntity(
    @PrimaryKey val id: String,
    @ColumnInfo(name = "tracking_link") val trackingLink: String,
    @ColumnInfo(name = "prepare_blastoff") val prepareBlastoff: String,
    @ColumnInfo(name = "has_tile_flag") val hasTileFlag: Boolean,
    @ColumnInfo(name = "sub_header_goals") val subHeaderGoals: String?,
    @Embedded val app: AppEntity,
    @Embedded val gateFlow: GateFlowEntity,
    @Embedded val installInfo: InstallInfoEntity,
) {
    /**
     * Empty companion lets extension functions be declared on CampaignEntity.Companion.
     */
    companion object
}
