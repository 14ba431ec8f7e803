/*
 * Room data access interface whose single query deletes every row of the drama table.
 */
package unnamed

import androidx.room.Dao
import androidx.room.Query

@Dao
interface DramaDao {
    @Query("Delete from drama")
    fun deleteAllDramas()

}
