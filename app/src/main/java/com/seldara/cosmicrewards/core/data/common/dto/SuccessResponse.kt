/*
 * Response that holds only the success flag inherited from BaseResponse.
 */
package com.seldara.cosmicrewards.core.data.common.dto

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class SuccessResponse(
    override var success: Boolean
) : BaseResponse()
