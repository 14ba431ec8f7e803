package me.hgj.jetpackmvvm.network.manager

import me.hgj.jetpackmvvm.callback.livedata.event.EventLiveData

// Stand-in for JetpackMvvm's network-state tracking (the library is not served here).

/** Whether the network is usable. */
class NetState(val isSuccess: Boolean = true)

/** Posts the network state as it changes. */
class NetworkStateManager private constructor() {
    /**
     * Nothing here posts to it, so observers never hear a change; the library posts to it from a
     * connectivity receiver.
     */
    val mNetworkStateCallback = EventLiveData<NetState>()

    companion object {
        val instance by lazy { NetworkStateManager() }
    }
}
