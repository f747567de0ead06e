/*
 * Maps a window height class to an ImgSet title: Compact to small, Small to medium, Medium to
 * large, otherwise full.
 */
package app.ui.util

import app.designsystem.utils.WindowHeightSizeClass
import app.earning.ImgSet

fun ImgSet.getTitleForWindowType(windowType: WindowHeightSizeClass):String{
    return when(windowType){
        WindowHeightSizeClass.Compact -> small
        WindowHeightSizeClass.Small -> medium
        WindowHeightSizeClass.Medium -> large
        else -> {
            full
        }
    }
}
