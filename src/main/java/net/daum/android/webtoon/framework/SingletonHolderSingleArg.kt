package net.daum.android.webtoon.framework

open class SingletonHolderSingleArg<out T, in A>(creator: (A?) -> T) {

  @Volatile
  private var instance: T? = null
  private var creator: ((A?) -> T)? = creator

  /**
   * arg is used only on the creating call; later values are ignored. Null is passed through.
   */
  fun getInstance(arg: A? = null): T {
    val i: T? = instance
    if (i != null) {
      return i
    }
    return synchronized(this) {
      val i2: T? = instance
      if (i2 != null) {
        i2
      } else {
        val createdInstance: T = creator!!(arg)
        instance = createdInstance
        createdInstance
      }
    }
  }
}
