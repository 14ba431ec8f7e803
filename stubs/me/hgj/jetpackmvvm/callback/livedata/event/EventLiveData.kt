package me.hgj.jetpackmvvm.callback.livedata.event

import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer

/**
 * Stand-in for JetpackMvvm's event LiveData (the library is not served here): an observer hears
 * only the values set after it started observing, never an earlier one again.
 */
class EventLiveData<T> : MutableLiveData<T>() {

    fun observeInActivity(activity: AppCompatActivity, observer: Observer<in T>) = observe(activity, fresh(observer))

    fun observeInFragment(fragment: Fragment, observer: Observer<in T>) = observe(fragment.viewLifecycleOwner, fresh(observer))

    /** The value set before observing is dispatched first, and skipped. */
    private fun fresh(observer: Observer<in T>): Observer<T> {
        var skip = value != null
        return Observer { if (skip) skip = false else observer.onChanged(it) }
    }
}
