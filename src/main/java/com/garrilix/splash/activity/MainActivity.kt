/*
 * Sets the data-bound main layout and places the drama category fragment in flMain.
 */
package com.garrilix.splash.activity

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.databinding.DataBindingUtil
import com.brivalio.v.show.ui.fragment.csjdrama.CsjDramaClassifyHomeFragment
import com.garrilix.splash.R
import com.garrilix.splash.databinding.ActivityMainBindingImpl

/**
 * The main page of the feed flow: the drama categories.
 */
class MainActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        DataBindingUtil.setContentView<ActivityMainBindingImpl>(this, R.layout.activity_main)
        // This runs only on a fresh start, because after recreation the fragment manager has
        // already restored the fragment.
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction().add(R.id.flMain, CsjDramaClassifyHomeFragment()).commit()
        }
    }
}
