/*
 * Room database holding the drama table; get returns one shared instance, built on the first call.
 */
package unnamed

import android.content.Context
import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase

/**
 * The app's Room database, created once per process.
 */
@Database(entities = [DramaEntity::class], version = 1, exportSchema = false)
abstract class AppDatabase : RoomDatabase() {

    abstract fun dramaDao(): DramaDao

    companion object {
        @Volatile
        private var database: AppDatabase? = null

        /**
         * The volatile read skips the lock once the database is built, and the inner check stops
         * two threads from both building it.
         */
        fun get(context: Context): AppDatabase = database ?: synchronized(this) {
            database ?: Room.databaseBuilder(context.applicationContext, AppDatabase::class.java, "app.db")
                .build().also { database = it }
        }
    }
}
