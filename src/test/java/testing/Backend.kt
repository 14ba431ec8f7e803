/*
 * Holds one BackendServer for the whole test JVM: the object's first use starts it on a free port
 * and sets api.base.url to it. reset restores the data and signs in user 10001, and await runs the
 * main looper while answers arrive from other threads.
 */
package testing

import android.os.Looper
import org.robolectric.Shadows.shadowOf
import server.BackendServer
import unnamed.UserManager
import java.io.File

/**
 * The backend stand-in for tests: started once on a free port, which the app's base-URL setting
 * then names (before ApiClient is first used).
 */
object Backend {
    val server = BackendServer(File("stubs/server/backend.json"))
    val port = server.start(0)

    init {
        System.setProperty("api.base.url", "http://127.0.0.1:$port/")
    }

    /** Fresh state from the data file, with its first user signed in. */
    fun reset() {
        server.reset()
        UserManager.getInstance().uid = "10001"
        UserManager.getInstance().token = "token-10001"
    }

    /** Runs the main looper until done() holds: the answers arrive from OkHttp's threads. */
    fun await(done: () -> Boolean) {
        val end = System.currentTimeMillis() + 5000
        while (!done()) {
            // Fails with IllegalStateException after 5 seconds of real time if done() never holds.
            check(System.currentTimeMillis() < end) { "no answer in time" }
            // The short sleep lets network threads post their answers before the looper runs what
            // is queued.
            Thread.sleep(5)
            shadowOf(Looper.getMainLooper()).idle()
        }
    }
}
