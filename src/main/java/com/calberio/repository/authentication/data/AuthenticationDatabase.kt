/*
 * Keeps the signed-in user in a one-table Room database. UserEntity holds the profile flat, with
 * the address split into three columns; toEntity and toUser convert between it and
 * UserInfo.Default. The DAO streams the row, replaces it by id and empties the table.
 */
package com.calberio.repository.authentication.data

import androidx.room.Dao
import androidx.room.Database
import androidx.room.Entity
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.PrimaryKey
import androidx.room.Query
import androidx.room.RoomDatabase
import com.calberio.model.authentication.data.user.UserAdress
import com.calberio.model.authentication.data.user.UserInfo
import kotlinx.coroutines.flow.Flow

/** The signed-in user, as last read from the server. */
@Entity(tableName = "user")
data class UserEntity(
    @PrimaryKey val id: String,
    val email: String,
    val firstName: String?,
    val lastName: String?,
    val phone: String?,
    val birthdate: String?,
    val picture: String?,
    val address: String?,
    val postalCode: String?,
    val city: String?,
) {
    /**
     * The address is rebuilt only if one of its three columns is set: all null gives address null,
     * while city "Lyon" alone gives UserAdress(null, null, "Lyon").
     */
    fun toUser() = UserInfo.Default(id, email, firstName, lastName, phone, birthdate, picture,
        if (address == null && postalCode == null && city == null) null else UserAdress(address, postalCode, city))
}

/**
 * A null address becomes three null columns, which toUser reads back as a null address.
 */
fun UserInfo.Default.toEntity() =
    UserEntity(id, email, firstName, lastName, phone, birthdate, picture, address?.address, address?.postalCode, address?.city)

@Dao
interface UserDao {
    // Streams at most one row and emits again whenever the table changes; an empty table emits
    // null.
    @Query("SELECT * FROM user LIMIT 1")
    fun user(): Flow<UserEntity?>

    // A user with the same id overwrites the stored row; a different id adds a second row.
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insert(user: UserEntity)

    // Empties the table; user() then emits null.
    @Query("DELETE FROM user")
    suspend fun clear()
}

/**
 * Version 1 with no exported schema; a change to UserEntity needs a new version and a migration.
 */
@Database(entities = [UserEntity::class], version = 1, exportSchema = false)
abstract class AuthenticationDatabase : RoomDatabase() {
    abstract fun userDao(): UserDao
}
