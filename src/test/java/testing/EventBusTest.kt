/*
 * Gives subclasses a fresh backend and EventBus registration before each test, and unregisters
 * them after. EventBus's register throws if the subclass declares no @Subscribe method.
 */
package testing

import org.greenrobot.eventbus.EventBus
import org.junit.After
import org.junit.Before

/** A test that hears the app's events: fresh backend state, and the test registered while it runs. */
abstract class EventBusTest {

    @Before
    fun registerWithFreshBackend() {
        Backend.reset()
        EventBus.getDefault().register(this)
    }

    @After
    fun unregister() = EventBus.getDefault().unregister(this)
}
