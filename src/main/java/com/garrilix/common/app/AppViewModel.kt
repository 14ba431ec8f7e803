package com.garrilix.common.app

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

/**
 * The app-wide shared state.
 */
class AppViewModel : ViewModel() {
    private val redPaperNum = MutableLiveData<Int>()

    /** Red papers earned that the user has not yet turned into a video task. */
    fun redPaperNumLiveData(): MutableLiveData<Int> = redPaperNum
}

/** The app's shared view model. */
fun appViewModel(): AppViewModel = AppEnvironment.instance.viewModel
