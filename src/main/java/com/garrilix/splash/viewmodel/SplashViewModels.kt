package com.garrilix.splash.viewmodel

import androidx.lifecycle.ViewModel

/** The splash screen keeps its state in the activity. */
class HomeSplashViewModel : ViewModel()

/** The agreement screen keeps its state in the activity. */
class AgreementViewModel : ViewModel()
