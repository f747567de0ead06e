package stardust

import app.database.StardustHeaderDao
import javax.inject.Inject
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map

/** The player's stardust balance, as the server last sent it in the stardust response header. */
class StardustRepository @Inject constructor(
    private val stardustHeaderDao: StardustHeaderDao,
) {
    fun observeBalance(): Flow<Long> = stardustHeaderDao.observeHeader().map { it?.stardustAmount ?: 0L }
}
