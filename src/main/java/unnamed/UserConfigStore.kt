package unnamed

import com.garrilix.common.bean.AppConfigBean

/**
 * The app config the backend served.
 */
class UserConfigStore {
    companion object {
        @JvmField
        var appConfig = AppConfigBean()
    }
}
