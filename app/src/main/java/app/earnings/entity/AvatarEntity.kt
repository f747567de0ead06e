package app.earnings.entity

/**
 * imgSetEntity is nullable, so an avatar may carry no images.
 */
data class AvatarEntity(val id: Int, val name: String, val imgSetEntity: ImgSetEntity?)
