/*
 * Inline extension helpers that read Parcelable, Parcelable list and Serializable values from a
 * Bundle or Intent by key. Each one passes the reified class to the matching BundleCompat or
 * IntentCompat lookup, so callers give only the type argument and get null when the key is absent.
 */
package com.jalvania.os

import android.content.Intent
import android.os.Bundle
import android.os.Parcelable
import androidx.core.content.IntentCompat
import androidx.core.os.BundleCompat
import java.io.Serializable

/**
 * Inline with reified T so that T::class.java is available at runtime; every helper below relies
 * on this and must stay inline.
 */
inline fun <reified T : Parcelable> Bundle.parcelableArrayList(key: String): ArrayList<T>? =
    BundleCompat.getParcelableArrayList(this, key, T::class.java)

inline fun <reified T : Parcelable> Bundle.parcelable(key: String): T? =
    BundleCompat.getParcelable(this, key, T::class.java)

inline fun <reified T : Parcelable> Intent.parcelableArrayList(key: String): ArrayList<T>? =
    IntentCompat.getParcelableArrayListExtra(this, key, T::class.java)

inline fun <reified T : Parcelable> Intent.parcelable(key: String): T? =
    IntentCompat.getParcelableExtra(this, key, T::class.java)

inline fun <reified T : Serializable> Bundle.serializable(key: String): T? =
    BundleCompat.getSerializable(this, key, T::class.java)

inline fun <reified T : Serializable> Intent.serializable(key: String): T? =
    IntentCompat.getSerializableExtra(this, key, T::class.java)
