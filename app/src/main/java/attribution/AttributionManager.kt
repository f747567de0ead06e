package attribution

/** The attribution service MainActivity injects; MainActivity calls none of its members yet. */
interface AttributionManager
