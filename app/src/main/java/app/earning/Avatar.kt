/*
 * Describes one selectable avatar; all fields but the id are optional.
 */
package app.earning

data class Avatar(
    val id: Int,
    val imgSet: ImgSet? = null,
    val name: String? = null,
    val isSelected: Boolean = false,
) {
    companion object {
        const val DEFAULT_ID = 0
    }
}
