package unnamed

import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * A row of the drama table that DramaDao clears.
 */
@Entity(tableName = "drama")
class DramaEntity(@PrimaryKey val id: Long, val title: String?)
