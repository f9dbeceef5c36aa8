/*
 * Lazily builds one shared instance from two arguments with double-checked locking. The arguments
 * matter only on the call that creates it, and clearInstance lets the next call rebuild with its
 * own arguments.
 */
package net.daum.android.webtoon.framework

class SingletonHolderDoubleArg<out T, in A, in B>(creator: (A, B) -> T) {

  @Volatile
  private var instance: T? = null
  private var creator: ((A, B) -> T)? = creator

  fun getInstance(arg1: A, arg2: B): T {
    val existing: T? = instance
    if (existing != null) {
      return existing
    }
    return synchronized(this) {
      val existingUnderLock: T? = instance
      if (existingUnderLock != null) {
        existingUnderLock
      } else {
        val createdInstance: T = creator!!(arg1, arg2)
        instance = createdInstance
        createdInstance
      }
    }
  }

  fun clearInstance() {
    instance = null
  }
}
