/*
 * Shared parent that gives response types a success flag read from the JSON key "success".
 */
package com.seldara.cosmicrewards.core.data.common.dto

import com.squareup.moshi.Json

abstract class BaseResponse {
    @Json(name = "success")
    abstract var success: Boolean
}
