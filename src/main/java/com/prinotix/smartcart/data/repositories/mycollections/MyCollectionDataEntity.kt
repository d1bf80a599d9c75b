/*
 * Room entity for one row of my_collections_table, where every column is nullable except itemId.
 * itemId is the primary key and Room never generates it, so callers must set distinct values; rows
 * left at the default 0 share one key.
 */
package com.prinotix.smartcart.data.repositories.mycollections

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * The JvmName keeps the getter named getIsLocked rather than Kotlin's default isLocked form.
 */
@Entity(tableName = MyCollectionDataEntity.TABLE_NAME)
data class MyCollectionDataEntity(

        @ColumnInfo(name = "is_locked")
        @get:JvmName("getIsLocked") val isLocked: Int?,

        @ColumnInfo(name = "country")
        val country: String?,

        @ColumnInfo(name = "opened_at")
        val openedAt: String?,

        @ColumnInfo(name = "updated_at")
        val updatedAt: String?,

        @ColumnInfo(name = "user_id")
        val userId: Int?,

        @ColumnInfo(name = "name")
        var name: String?,

        @ColumnInfo(name = "description")
        val description: String?,

        @ColumnInfo(name = "created_at")
        val createdAt: String?,

        @ColumnInfo(name = "id")
        val id: Int?,

        @PrimaryKey(autoGenerate = false)
        val itemId: Long = 0
) {
    companion object {
        const val TABLE_NAME = "my_collections_table"
    }
}
