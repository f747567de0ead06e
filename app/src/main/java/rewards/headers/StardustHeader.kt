/*
 * Header filter that logs each matching stardust header and stores its value as a new
 * StardustHeaderValueEntity row, parsing and inserting on an IO coroutine.
 */
package rewards.headers

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import app.database.StardustHeaderDao
import app.earnings.entity.StardustHeaderValueEntity
import logging.Logger

class StardustHeader(private val stardustHeaderValueDao: StardustHeaderDao) : HeaderFilter(
    key = "X-CosmicRewards-Player-Stardust",
    function = { handleStardustHeader(stardustHeaderValueDao, it) }
) {
    companion object {
        private fun handleStardustHeader(stardustHeaderValueDao: StardustHeaderDao, header: Pair<String, String>) {
            // The log runs on the calling thread before the launch, so it is written even when the
            // value later fails to parse.
            Logger.log("header [${header.first}] filtered.")
            CoroutineScope(
            Dispatchers.IO).launch {
                // A value that isn't a whole number within Long range makes toLongOrNull() return
                // null, so no row is inserted.
                val stardustAmount = header.second.toLongOrNull() ?: return@launch
                // For example, "250" inserts stardustAmount 250, while " 250" with a space fails
                // to parse because the value is not trimmed.
                stardustHeaderValueDao.insert(StardustHeaderValueEntity(stardustAmount = stardustAmount))
            }
        }
    }
}
