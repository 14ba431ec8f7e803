package com.garrilix.splash.activity

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.databinding.DataBindingUtil
import com.garrilix.splash.R
import com.garrilix.splash.databinding.ActivityMainBindingImpl

/**
 * The main page of the feed flow.
 */
class MainActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        DataBindingUtil.setContentView<ActivityMainBindingImpl>(this, R.layout.activity_main)
    }
}
