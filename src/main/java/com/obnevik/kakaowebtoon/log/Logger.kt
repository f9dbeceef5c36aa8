package com.obnevik.kakaowebtoon.log

import android.util.Log
import java.util.regex.Pattern

/**
 * Single shared instance. The Tag-based methods log under a fixed enum tag, while the Tree
 * overrides use a tag set by tag() or one derived from the caller.
 */
object Logger : Tree {
  /**
   * 로그 태그
   */
  enum class Tag(var value: String) {
    /**
     * Every value starts with WEBTOON-, so one prefix filter in logcat matches all of them.
     */
    DEFAULT("WEBTOON-DEFAULT"),
    LIFECYCLE("WEBTOON-LIFECYCLE"),
    WEB_VIEW("WEBTOON-WEB_VIEW"),
    MVI("WEBTOON-MVI"),
    LOGIN("WEBTOON-LOGIN")
  }

  /** 로그 활성화 여부 */
  var enableLogging: Boolean = true

  /** 임시 태그 */
  private var mTag = ""

  /** MVI 모니터링용 로그 활성화 여부 */
  val LOG_ENABLE_MVI = false

  /**
   * 구성정보 설정
   * @param enableLogging 로그 출력 여부
   */
  fun setup(enableLogging: Boolean) {
    this.enableLogging = enableLogging
  }

  /**
   * 임시 태그 초기화
   */
  internal fun clearTag() {
    mTag = ""
  }

  /**
   * 현재 태그 가져오기
   */
  private fun getCurrentTag(): String {
    // Strips trailing anonymous-class suffixes such as $1 or $1$2, e.g. com.a.Foo$1 becomes
    // com.a.Foo.
    val isSystemAnonymousClassPattern = Pattern.compile("(\\\$\\d+)+$")
    val element = Throwable().stackTrace
    if (element.size <= CALL_STACK_INDEX) {
      // Thrown when the stack holds no frame at CALL_STACK_INDEX.
      throw IllegalStateException("Synthetic stacktrace didn't have enough elements: are you using proguard?")
    }

    val syntheticCallerElement = element[CALL_STACK_INDEX]
    var tag = syntheticCallerElement.className
    val matcher = isSystemAnonymousClassPattern.matcher(tag)
    if (matcher.find()) {
      tag = matcher.replaceAll("")
    }

    // Keeps the simple class name. With no dot, lastIndexOf gives -1 and the whole name is kept.
    tag = tag.substring(tag.lastIndexOf('.') + 1)
    // The line number is appended after the cut, so the result can exceed MAX_TAG_LENGTH, e.g. Foo
    // and line 42 give Foo[42].
    tag = tag.substring(0, Math.min(MAX_TAG_LENGTH, tag.length)) + "[" + syntheticCallerElement.lineNumber + "]"

    return tag
  }

  /**
   * 로그 텍스트 가져오기
   */
  internal fun getLogString(format: String, vararg args: Any?): String =
    (try {
      // A format error yields an empty string, e.g. a bare percent sign with no args.
      String.format(format, *args)
    } catch (e: Exception) {
      ""
    })

  /**
   * 현재 태그 가져오기
   */
  private fun getTag(): String = when (mTag.isEmpty()) {
    // A tag set through tag() takes precedence. An empty mTag means the tag is derived from the
    // stack.
    true -> getCurrentTag()
    else -> mTag
  }

  /**
   * 로그 기록
   *
   * @param type 로그 타입 (log.VERBOSE, Log.DEBUG, ...)
   * @param tag 태그
   * @param message 로그 텍스트
   * @param vararg args 인자
   */
  private fun log(type: Int, tag: Tag, message: String?, vararg args: Any?) = log(type, tag.value, message, *args)

  /**
   * 로그 기록
   * @param type 로그 타입 (log.VERBOSE, Log.DEBUG, ...)
   * @param tag 태그
   * @param message 로그 텍스트
   * @param vararg args 인자
   */
  private fun log(type: Int, tag: String, message: String?, vararg args: Any?) {
    // A null message is dropped without logging.
    message ?: return

    runIfEnabled({
      val logString = getLogString(message, *args)

      // Any other type value writes nothing, but the tag is still cleared.
      when (type) {
        Log.VERBOSE -> Log.v(tag, logString)
        Log.DEBUG -> Log.d(tag, logString)
        Log.INFO -> Log.i(tag, logString)
        Log.WARN -> Log.w(tag, logString)
        Log.ERROR -> Log.e(tag, logString)
      }

      // Clears after the write, so a tag() value covers only this entry.
      clearTag()
    })
  }

  /**
   * 에러를 기록한다.
   *
   * @param tag 로깅에 사용되는 태그
   * @param message 에러 메시지
   * @param throwable 에러 Throwable
   */
  private fun logError(tag: String?, message: String?, throwable: Throwable?) {
    runIfEnabled({
      Log.e(tag, message, throwable)
    })
  }

  /**
   * 로그 on/off
   * @param function 실행 함수
   */
  private fun runIfEnabled(function: () -> Unit) {
    // 이 빌드에서는 로그를 출력하지 않음
  }

  /**
   * Log.DEBUG 구현
   * @param tag 로그 태그
   * @param message 로그 텍스트
   * @param args 인자
   */
  fun debug(tag: Tag, message: String?, vararg args: Any?) = log(Log.DEBUG, tag, message, *args)

  /**
   * Log.DEBUG 구현
   * @param message 로그 내용
   * @param args 인자(없을수도 있슴)
   */
  fun debug(message: String?, vararg args: Any?) = log(Log.DEBUG, Tag.DEFAULT, message, *args)

  /**
   * Log.WARN 구현
   * @param tag 로그 태그
   * @param message 로그 텍스트
   * @param args 인자
   */
  fun warn(tag: Tag, message: String?, vararg args: Any?) = log(Log.WARN, tag, message, *args)

  /**
   * Log.WARN 구현
   * @param message 로그 내용
   * @param args 인자(없을수도 있슴)
   */
  fun warn(message: String?, vararg args: Any?) = log(Log.WARN, Tag.DEFAULT, message, *args)

  /**
   * Log.INFO 구현
   * @param tag 로그 태그
   * @param message 로그 텍스트
   * @param args 인자
   */
  fun info(tag: Tag, message: String?, vararg args: Any?) = log(Log.INFO, tag, message, *args)

  /**
   * Log.INFO 구현
   * @param message 로그 내용
   * @param args 인자(없을수도 있슴)
   */
  fun info(message: String?, vararg args: Any?) = log(Log.INFO, Tag.DEFAULT, message, *args)

  /**
   * Log.VERBOSE 구현
   * @param tag 로그 태그
   * @param message 로그 텍스트
   * @param args 인자
   */
  fun verbose(tag: Tag, message: String?, vararg args: Any?) = log(Log.VERBOSE, tag, message, *args)

  /**
   * Log.VERBOSE 구현
   * @param message 로그 내용
   * @param args 인자(없을수도 있슴)
   */
  fun verbose(message: String?, vararg args: Any?) = log(Log.VERBOSE, Tag.DEFAULT, message, *args)

  /**
   * Log.ERROR 구현
   * @param tag 로그 태그 (DEFAULT, LIFECYCLE, ..)
   * @param message 로그 내용
   * @param args 인자(없을수도 있슴)
   */
  fun error(tag: Tag, message: String?, vararg args: Any?) = log(Log.ERROR, tag, message, *args)

  /**
   * 에러 로그 기록 API
   */
  fun error(message: String?, throwable: Throwable?) = logError("ERROR", message, throwable)

  /**
   * Log.ERROR 구현
   * @param message 로그 내용
   * @param args 인자(없을수도 있슴)
   */
  fun error(message: String?, vararg args: Any?) = log(Log.ERROR, Tag.DEFAULT, message, *args)

  /**
   * 지정한 로그 타입으로 기록 (기본 태그)
   * @param type 로그 타입 (Log.VERBOSE, Log.DEBUG, ...)
   * @param message 로그 내용
   * @param args 인자(없을수도 있슴)
   */
  fun log(type: Int, message: String?, vararg args: Any?) = log(type, Tag.DEFAULT, message, *args)

  /**
   * Interface Tree 구현
   */
  override fun tag(tag: String): Tree {
    // Returns this so calls chain, e.g. Logger.tag("X").d("msg").
    mTag = tag
    return this
  }

  /**
   * Interface Tree 구현
   */
  override fun tag(tag: Tag): Tree = tag(tag.value)

  /**
   * Interface Tree 구현
   */
  override fun v(message: String, vararg args: Any) = log(Log.VERBOSE, getTag(), message, *args)

  /**
   * Interface Tree 구현
   */
  override fun d(message: String, vararg args: Any) = log(Log.DEBUG, getTag(), message, *args)

  /**
   * Interface Tree 구현
   */
  override fun i(message: String, vararg args: Any) = log(Log.INFO, getTag(), message, *args)

  /**
   * Interface Tree 구현
   */
  override fun w(message: String, vararg args: Any) = log(Log.WARN, getTag(), message, *args)

  /**
   * Interface Tree 구현
   */
  override fun e(t: Throwable) = logError(getTag(), t.toString(), t)

  /**
   * Interface Tree 구현
   */
  override fun e(message: String?, throwable: Throwable?) = logError(getTag(), message, throwable)

  /**
   * Interface Tree 구현
   */
  override fun e(message: String) = logError(getTag(), message, null)

  /**
   * Skips getCurrentTag, getTag and the Tree method to reach the frame that called v, d, i, w or
   * e.
   */
  private const val CALL_STACK_INDEX = 3
  /**
   * Android's historical 23-character tag limit.
   */
  private const val MAX_TAG_LENGTH = 23
}
