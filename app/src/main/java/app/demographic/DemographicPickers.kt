package app.demographic

import app.designsystem.utils.WindowHeightSizeClass
import app.designsystem.utils.WindowSizeClass
import kotlinx.collections.immutable.ImmutableList

/** The age picker's entries ("1".."100" between two empty ends), which the selection collectors read by index. */
internal val DemographicUiState.ageList: ImmutableList<String>
    get() = createAvatarList()

/** The window's height class under its getter's name, as AvatarImageContent calls it. */
internal fun WindowSizeClass.getHeightSizeClass(): WindowHeightSizeClass = heightSizeClass
