/*
 * Keys that name which request field an API error message belongs to.
 */
package com.seldara.cosmicrewards.core.data.common.dto

enum class ApiErrorFields {
    CURRENT,
    SINGLE_ERROR,
    EMAIL,
    NEW,
    NEW_CONFIRMATION
}
