package app.campaigndetails.composables

internal class ScreenshotIndexLookup(
    private val screenshots: List<GameDetails.Screenshot>
) : (Int) -> Any? {

    // Reads the screenshot at the index but gives no content type for it.
    override fun invoke(key: Int): Any? {
        // A key outside the list bounds throws IndexOutOfBoundsException before null is returned.
        screenshots[key]
        return null
    }
}
