/*
 * Lazily builds one shared instance, using a volatile fast path and a lock around the single
 * creator call.
 */
package net.daum.android.webtoon.framework

open class SingletonHolder<out T>(creator: () -> T) {

  @Volatile
  private var instance: T? = null
  private var creator: (() -> T)? = creator

  fun getInstance(): T {
    val existing = instance
    if (existing != null) return existing
    return synchronized(this) {
      val existingUnderLock = instance
      if (existingUnderLock != null) return@synchronized existingUnderLock
      // A throwing creator leaves instance null and creator set, so the next call retries.
      val createdInstance = creator!!()
      instance = createdInstance
      creator = null
      return@synchronized createdInstance
    }
  }

}
