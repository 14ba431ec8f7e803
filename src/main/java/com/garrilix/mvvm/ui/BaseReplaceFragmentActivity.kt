/*
 * Hosts a single fragment. start puts the fragment's class name and its arguments into the intent.
 * onCreate rebuilds the fragment from that name through the fragment factory and places it in the
 * content view.
 */
package com.garrilix.mvvm.ui

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import androidx.activity.result.ActivityResultLauncher
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment

/** A screen that shows one fragment, given by class, with its arguments. */
class BaseReplaceFragmentActivity : AppCompatActivity() {

    companion object {
        /**
         * Only the fragment's class travels in the intent; the passed instance itself is not
         * shown.
         */
        fun start(fragment: Fragment, activity: Activity, args: Bundle, launcher: ActivityResultLauncher<Intent>?) {
            val intent = Intent(activity, BaseReplaceFragmentActivity::class.java)
                .putExtra("fragment", fragment.javaClass.name)
                .putExtra("args", args)
            if (launcher != null) launcher.launch(intent) else activity.startActivity(intent)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // After recreation the fragment manager restores the fragment itself, so adding it again
        // here would duplicate it.
        if (savedInstanceState != null) return
        val fragment = supportFragmentManager.fragmentFactory.instantiate(classLoader, intent.getStringExtra("fragment")!!)
        fragment.arguments = intent.getBundleExtra("args")
        supportFragmentManager.beginTransaction().replace(android.R.id.content, fragment).commit()
    }
}
