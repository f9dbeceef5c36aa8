/*
 * Stand-in for com.google.firebase.ktx.Firebase (firebase-common-ktx, not served here): the receiver of the
 * Kotlin extension properties such as Firebase.performance.
 */
package com.google.firebase.ktx

object Firebase
