/*
 * Pairs a success flag with error messages keyed by ApiErrorFields entries.
 */
package com.seldara.cosmicrewards.core.data.common.dto

import java.util.EnumMap

data class ApiErrorModel(
    override var success: Boolean,
    val errors: EnumMap<ApiErrorFields, String>
) : BaseResponse()
