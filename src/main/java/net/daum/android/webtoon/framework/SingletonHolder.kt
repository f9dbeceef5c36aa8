package net.daum.android.webtoon.framework

open class SingletonHolder<out T>(creator: () -> T) {

  @Volatile
  private var instance: T? = null
  private var creator: (() -> T)? = creator

  fun getInstance(): T {
    val i = instance
    if (i != null) return i
    // Rechecked under the lock so creator runs only once.
    return synchronized(this) {
      val i2 = instance
      if (i2 != null) return@synchronized i2
      val createdInstance = creator!!()
      instance = createdInstance
      // Releases the creator's captured references.
      creator = null
      return@synchronized createdInstance
    }
  }

}
