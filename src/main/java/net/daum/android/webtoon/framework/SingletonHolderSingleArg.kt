/*
 * Lazily builds one shared instance from an optional argument with double-checked locking. Only
 * the argument of the call that creates the instance is used, and that argument may be null, which
 * is the default.
 */
package net.daum.android.webtoon.framework

open class SingletonHolderSingleArg<out T, in A>(creator: (A?) -> T) {

  @Volatile
  private var instance: T? = null
  private var creator: ((A?) -> T)? = creator

  fun getInstance(arg: A? = null): T {
    val existing: T? = instance
    if (existing != null) {
      return existing
    }
    return synchronized(this) {
      val existingUnderLock: T? = instance
      if (existingUnderLock != null) {
        existingUnderLock
      } else {
        val createdInstance: T = creator!!(arg)
        instance = createdInstance
        createdInstance
      }
    }
  }
}
