package designsystem

/** Shared design-system strings and icons under the name the partial-mission dialog imports (the app's one R holds them). */
object R {
    object string {
        const val button_continue = com.seldara.cosmicrewards.R.string.button_continue
    }

    object drawable {
        const val ic_check_circled_outline = com.seldara.cosmicrewards.R.drawable.ic_check_circled_outline
        const val sheet_handle_background = com.seldara.cosmicrewards.R.drawable.sheet_handle_background
        const val sheet_handle_icon = com.seldara.cosmicrewards.R.drawable.sheet_handle_icon
    }
}
