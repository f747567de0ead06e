/*
 * Converts a StardustHeaderValueEntity into a StardustValue carrying the same id and
 * stardustAmount.
 */
package app.ui.geometry

import app.earning.StardustValue
import app.earnings.entity.StardustHeaderValueEntity

fun StardustHeaderValueEntity.toPixelSize(): StardustValue = StardustValue(id, stardustAmount)
