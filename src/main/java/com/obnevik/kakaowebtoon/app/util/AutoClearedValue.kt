/*
 * Provides a property delegate for fragments that builds its value when the fragment is created
 * and drops it when the fragment's view is destroyed. The value is held in one field, which three
 * things touch: a lifecycle observer fills it, a per-view observer clears it, and the delegate
 * reads or writes it. Reading it while it is empty throws.
 */
package com.obnevik.kakaowebtoon.app.util

import androidx.fragment.app.Fragment
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

class AutoClearedValue<T : Any>(
    val fragment: Fragment,
    onCreate: () -> T
) : ReadWriteProperty<Fragment, T> {

    private var value : T? = null

    init {
        // Registering in init means the factory only runs once the fragment reaches onCreate, so
        // the delegate must be created before then, for example as a property initializer.
        fragment.lifecycle.addObserver(object : DefaultLifecycleObserver {
            override fun onCreate(owner: LifecycleOwner) {
                value = onCreate.invoke()
                // Every new view lifecycle gets its own destroy observer, and a null owner (no
                // view) is skipped.
                fragment.viewLifecycleOwnerLiveData.observe(fragment) { viewLifecycleOwner ->
                    viewLifecycleOwner?.lifecycle?.addObserver(object : DefaultLifecycleObserver {
                        override fun onDestroy(owner: LifecycleOwner) {
                            // After this the value stays null until setValue is called again.
                            value = null
                        }
                    })
                }
            }
        })
    }

    override fun getValue(thisRef: Fragment, property: KProperty<*>): T {
        // Throws on any read before onCreate or after the view is destroyed.
        return value ?: throw IllegalStateException(
            "should never call auto-cleared-value get when it might not be available"
        )
    }

    override fun setValue(thisRef: Fragment, property: KProperty<*>, value: T) {
        this.value = value
    }
}

/**
 * Used as a delegate, as in "var x by autoCleared { ... }", with the receiver fragment bound as
 * the owner.
 */
fun <T : Any> Fragment.autoCleared(onCreate: () -> T) = AutoClearedValue(this, onCreate)
