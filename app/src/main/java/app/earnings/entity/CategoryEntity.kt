/*
 * Category id and name, stored as plain columns when embedded.
 */
package app.earnings.entity

data class CategoryEntity(val id: Long, val name: String)
