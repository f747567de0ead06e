/*
 * Avatar fields to embed; its image set columns get an img_set_ prefix.
 */
package app.earnings.entity

import androidx.room.Embedded

data class AvatarEntity(val id: Int, val name: String, @Embedded(prefix = "img_set_") val imgSetEntity: ImgSetEntity?)
