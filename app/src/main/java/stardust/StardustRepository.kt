package stardust

import app.database.StardustHeaderDao
import app.earnings.entity.StardustHeaderValueEntity
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.flow.Flow

/**
 * The player's stardust balance, as the server's stardust response header stores it (StardustHeader).
 */
@Singleton
class StardustRepository @Inject constructor(
    private val stardustHeaderDao: StardustHeaderDao,
) {
    /** The stored header value, null until a response has carried one. */
    fun observeStardustValue(): Flow<StardustHeaderValueEntity?> = stardustHeaderDao.observeHeader()
}
