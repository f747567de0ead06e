/*
 * Room entity holding one error ref code. toApiError turns it back into the domain ApiError.
 */
package app.earnings.entity

import androidx.room.Entity
import androidx.room.PrimaryKey
import app.earning.ApiError

/**
 * A stored interceptor modal: the error's ref code under a fixed id, so one modal is kept at a time.
 */
@Entity(tableName = "interceptor_modal_table")
data class ApiErrorDto(@PrimaryKey val id: Int = 1, val refCode: Int) {
    fun toApiError(): ApiError = ApiError(refCode)
}
