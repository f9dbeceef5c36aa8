package host

import android.Manifest
import android.app.Activity
import android.app.NotificationManager
import android.content.ComponentName
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.net.Uri
import android.os.Bundle
import android.os.Looper
import android.os.SystemClock
import android.view.KeyEvent
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.view.WindowManagerGlobal
import android.view.inputmethod.EditorInfo
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage
import com.obnevik.kakaowebtoon.env.util.KoinHelper
import com.obnevik.kakaowebtoon.framework.login.LoginManager
import com.obnevik.kakaowebtoon.framework.repository.login.LoginRepository
import kotlinx.coroutines.runBlocking
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowNetworkCapabilities
import org.robolectric.shadows.ShadowToast
import java.io.File
import java.time.Duration

/**
 * Drives the app the way a user does: starts it from its launcher (or sends a link to whichever of its activities
 * takes it), lets the main looper, the app's coroutines and its network calls run, follows the activities it starts,
 * taps views by id name or text, and tells what the screen shows.
 */
class AppHost {
    private val app = RuntimeEnvironment.getApplication()
    private val stack = mutableListOf<ActivityController<out Activity>>()

    /** The activity on top. */
    val activity: Activity get() = stack.last().get()

    fun launch(link: String? = null): AppHost {
        start(
            if (link == null) app.packageManager.getLaunchIntentForPackage(app.packageName)!!
            else Intent(Intent.ACTION_VIEW, Uri.parse(link)).setPackage(app.packageName)
        )
        return settle()
    }

    /** Starts the activity of [intent] (an app screen that nothing on the start path opens). */
    fun launch(intent: Intent): AppHost {
        start(intent)
        return settle()
    }

    /**
     * Leaves the app: its activities are destroyed, top first, as when the user closes them, and the main thread runs
     * what that posted: their cancelled event collectors leave the app's event bus, which outlasts the test (the reset
     * after it drops the main looper's queue, and collectors left behind would hold up every later event).
     */
    fun close() {
        while (stack.isNotEmpty()) stack.removeAt(stack.lastIndex).pause().stop().destroy()
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Suppress("UNCHECKED_CAST")
    private fun start(intent: Intent) {
        val info = intent.component?.className ?: app.packageManager.resolveActivity(intent, 0)?.activityInfo?.name ?: return
        val type = Class.forName(info) as Class<Activity>
        stack.lastOrNull()?.pause()?.stop()
        stack += Robolectric.buildActivity(type, Intent(intent).setComponent(ComponentName(app, type))).setup()
    }

    /** Recreates the activity [below] the top one from its saved state, as the system does, and lets the app answer. */
    fun recreate(below: Int): AppHost {
        stack[stack.lastIndex - below].recreate()
        return settle()
    }

    /** Runs the app for [millis] of its clock: main looper tasks, background work, started and finished activities. */
    fun settle(millis: Long = 4000): AppHost {
        val looper = shadowOf(Looper.getMainLooper())
        repeat((millis / STEP).toInt()) {
            looper.idleFor(Duration.ofMillis(STEP))
            Thread.sleep(15)
            shadowOf(app).nextStartedActivity?.let { start(it) }
            while (stack.size > 1 && activity.isFinishing) stack.removeAt(stack.lastIndex).pause().stop().destroy().also {
                stack.last().restart().resume()
            }
            frame()
        }
        return this
    }

    /**
     * Runs the app until [done] holds or [millis] of its clock and at least 20 s of real time have passed, giving its
     * network calls real time too (a fresh JVM on a busy machine answers its first calls late).
     */
    fun settleUntil(millis: Long = 30000, done: AppHost.() -> Boolean): AppHost {
        var left = millis
        val realEnd = System.nanoTime() + 20_000_000_000L
        while ((left > 0 || System.nanoTime() < realEnd) && !runCatching { done() }.getOrDefault(false)) {
            settle(STEP * 5)
            Thread.sleep(50)
            left -= STEP * 5
        }
        return this
    }

    /** Signs the example user in, as the login popup does once the login SDK hands over its token, and lets the app answer. */
    fun signIn(): AppHost {
        val repo = KoinHelper.getObj(LoginRepository::class.java)
        runBlocking { repo.callAuthFinishApi(repo.callLoginApi(LoginManager.LoginMethod.OAUTH_KAKAO.value, "local-test-token")!!) }
        return settle(500)
    }

    /**
     * Taps the visible view with this id name, else the one showing this text or content description, in the top
     * window first (a dialog, sheet or popup) down to the activity's, and lets the app answer. When neither the view
     * nor a parent takes clicks, a finger touches its middle: whatever lies there takes it (a card behind a label).
     */
    fun tap(target: String): AppHost {
        val view = find(target)
        var clickable: View? = view
        while (clickable != null && !clickable.isClickable) clickable = clickable.parent as? View
        if (clickable == null) return touch(view)
        clickable.performClick()
        return settle()
    }

    /** Touches the screen at [x], [y] (the pixels of [screenshot]) as a finger does, in the top window. */
    fun touch(x: Float, y: Float): AppHost {
        val window = windows().first()
        val at = IntArray(2).also(window::getLocationOnScreen)
        val time = SystemClock.uptimeMillis()
        for (action in listOf(MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP)) {
            window.dispatchTouchEvent(MotionEvent.obtain(time, SystemClock.uptimeMillis(), action, x - at[0], y - at[1], 0))
            settle(STEP)
        }
        return settle()
    }

    /** Touches the middle of [view] as a finger does: the window hands the touch to whatever takes it at that point. */
    fun touch(view: View): AppHost = IntArray(2).also(view::getLocationOnScreen).let { touch(it[0] + view.width / 2f, it[1] + view.height / 2f) }

    /**
     * Drags a finger up over [target] (an id name or a text, as [tap] finds it; the top window's middle unless told) and
     * lets go, as a user scrolls to what lies below, and lets the app answer.
     */
    fun scroll(target: String? = null): AppHost {
        val window = windows().first()
        val area = target?.let(::find) ?: window
        val at = IntArray(2).also(window::getLocationOnScreen)
        val box = IntArray(2).also(area::getLocationOnScreen)
        val x = box[0] - at[0] + area.width / 2f
        val down = SystemClock.uptimeMillis()
        for (i in 0..10) {
            val action = when (i) { 0 -> MotionEvent.ACTION_DOWN; 10 -> MotionEvent.ACTION_UP; else -> MotionEvent.ACTION_MOVE }
            window.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), action, x, box[1] - at[1] + area.height * (0.8f - 0.06f * i), 0))
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16))
        }
        return settle()
    }

    /** Types [text] into the field [target] (an id name or a text, as [tap] finds it). */
    fun type(target: String, text: String): AppHost {
        (find(target) as TextView).apply { requestFocus() }.text = text
        return settle()
    }

    /** Presses the keyboard's action key (search, go, done...) for the focused field, as the keyboard does. */
    fun enter(): AppHost {
        val field = windows().firstNotNullOf { it.findFocus() }
        val info = EditorInfo()
        field.onCreateInputConnection(info)!!.performEditorAction(info.imeOptions and EditorInfo.IME_MASK_ACTION)
        return settle()
    }

    /** Presses the device's back key: the top window (a dialog, popup or the activity) gets it. */
    fun back(): AppHost {
        val window = windows().first()
        for (action in listOf(KeyEvent.ACTION_DOWN, KeyEvent.ACTION_UP)) window.dispatchKeyEvent(KeyEvent(action, KeyEvent.KEYCODE_BACK))
        return settle()
    }

    /** Hands a data message to the app's push service (the manifest's MESSAGING_EVENT service) as the push service does. */
    @Suppress("UNCHECKED_CAST")
    fun push(data: Map<String, String>): AppHost {
        shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS)
        val name = app.packageManager.queryIntentServices(Intent("com.google.firebase.MESSAGING_EVENT").setPackage(app.packageName), 0).first().serviceInfo.name
        val service = Robolectric.buildService(Class.forName(name) as Class<FirebaseMessagingService>).create().get()
        service.onMessageReceived(RemoteMessage(Bundle().apply { data.forEach(::putString) }))
        return settle()
    }

    /** Taps the last notification the app posted. */
    fun notification(): AppHost {
        shadowOf(app.getSystemService(NotificationManager::class.java)).allNotifications.last().contentIntent.send()
        return settle()
    }

    /** The windows shown, top first: dialogs, sheets and popups over the top activity, then the activity's own. */
    fun windows(): List<View> {
        val windows = WindowManagerGlobal.getInstance().windowViews.reversed()
        return (windows.takeWhile { it != activity.window.decorView } + activity.window.decorView).filter { it.visibility == View.VISIBLE }
    }

    private fun find(target: String): View {
        val id = id(target)
        return windows().firstNotNullOfOrNull { window ->
            visible(window).firstOrNull { id != 0 && it.id == id } ?: visible(window).firstOrNull {
                it is TextView && it.text?.toString()?.trim() == target || it.contentDescription?.toString()?.trim() == target
            }
        } ?: error("nothing to tap: $target\n${describe()}")
    }

    /** The texts on screen, top to bottom. */
    fun texts(): List<String> =
        visible(activity.window.decorView).filterIsInstance<TextView>().mapNotNull { it.text?.toString()?.takeIf(String::isNotBlank) }.toList()

    /** Every view under [root] (the top activity's window unless told), hidden ones too, parents first. */
    fun views(root: View? = activity.window.decorView): List<View> =
        if (root is ViewGroup) listOf(root) + (0 until root.childCount).flatMap { views(root.getChildAt(it)) } else listOfNotNull(root)

    /** The app's resource id of this id name (0 if it has none). */
    fun id(name: String): Int = app.resources.getIdentifier(name, "id", app.packageName)

    /**
     * Each window shown, top first: a dialog (by its fragment), sheet or popup with its view tree, then the activity,
     * its visible fragments and its view tree with texts; then the last toast's text.
     */
    fun describe(): String = buildString {
        val fragments = (activity as? FragmentActivity)?.supportFragmentManager?.fragments.orEmpty()
        val dialogs = fragments.flatMap(::all).filterIsInstance<DialogFragment>().associateBy { it.dialog?.window?.decorView }
        for (window in windows()) {
            if (window == activity.window.decorView) {
                appendLine("activity: ${activity.javaClass.name}")
                fragments.forEach { fragments(it, 1) }
            } else appendLine("window: ${dialogs[window]?.javaClass?.name ?: (window.layoutParams as WindowManager.LayoutParams).title}")
            views(window, 0)
        }
        ShadowToast.getLatestToast()?.let { toast ->
            appendLine("toast: ${ShadowToast.getTextOfLatestToast() ?: toast.view?.let(::views)?.filterIsInstance<TextView>()?.joinToString(" ") { it.text }}")
        }
    }

    /**
     * Runs the screen's next frame (native graphics runs none here): the pre-draw step, in which a coordinator layout
     * moves the views that follow one that moved (the list under an app bar collapsed by a drag), then draws the windows
     * that changed, so what a scroller moves as it is drawn (a pager's page after a tab tap, a list's fling) moves on.
     */
    private fun frame() {
        for (window in windows()) {
            window.viewTreeObserver.dispatchOnPreDraw()
            if (window.isDirty && window.width > 0 && window.height > 0) {
                window.draw(Canvas(Bitmap.createBitmap(window.width, window.height, Bitmap.Config.ARGB_8888)))
            }
        }
    }

    /** Saves what the screen shows, its windows over each other, as a PNG (under Robolectric's native graphics). */
    fun screenshot(file: File) {
        val root = activity.window.decorView
        val bitmap = Bitmap.createBitmap(root.width.coerceAtLeast(1), root.height.coerceAtLeast(1), Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        for (window in windows().reversed()) {
            val params = window.layoutParams as WindowManager.LayoutParams
            if (params.flags and WindowManager.LayoutParams.FLAG_DIM_BEHIND != 0) canvas.drawColor(Color.argb((params.dimAmount * 255).toInt(), 0, 0, 0))
            val at = IntArray(2).also(window::getLocationOnScreen)
            canvas.save()
            canvas.translate(at[0].toFloat(), at[1].toFloat())
            window.draw(canvas)
            canvas.restore()
        }
        file.parentFile?.mkdirs()
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
    }

    /** The fragment and every fragment below it. */
    fun all(fragment: Fragment): List<Fragment> = listOf(fragment) + fragment.childFragmentManager.fragments.flatMap(::all)

    private fun StringBuilder.fragments(fragment: Fragment, depth: Int) {
        if (!fragment.isVisible) return
        appendLine("  ".repeat(depth) + "fragment: ${fragment.javaClass.name}")
        fragment.childFragmentManager.fragments.forEach { fragments(it, depth + 1) }
    }

    private fun StringBuilder.views(view: View, depth: Int) {
        if (view.visibility != View.VISIBLE) return
        val id = if (view.id > 0) runCatching { " #" + app.resources.getResourceEntryName(view.id) }.getOrDefault("") else ""
        val text = (view as? TextView)?.text?.toString()?.takeIf(String::isNotBlank)?.let { " \"$it\"" } ?: ""
        appendLine("  ".repeat(depth) + view.javaClass.simpleName + id + text)
        if (view is ViewGroup) for (i in 0 until view.childCount) views(view.getChildAt(i), depth + 1)
    }

    private fun visible(view: View): Sequence<View> = sequence {
        if (view.visibility != View.VISIBLE) return@sequence
        yield(view)
        if (view is ViewGroup) for (i in 0 until view.childCount) yieldAll(visible(view.getChildAt(i)))
    }

    private companion object {
        const val STEP = 100L
    }
}

/** Puts the device on wifi (the viewer asks first on a mobile network). */
fun wifi() {
    val cm = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager::class.java)
    val caps = ShadowNetworkCapabilities.newInstance()
    shadowOf(caps).addTransportType(NetworkCapabilities.TRANSPORT_WIFI)
    shadowOf(cm).setNetworkCapabilities(cm.activeNetwork, caps)
}

/** Turns the device's network off, as the app reads it (no active network) and hears of it (the connectivity broadcast). */
fun offline() {
    val app = RuntimeEnvironment.getApplication()
    shadowOf(app.getSystemService(ConnectivityManager::class.java)).setActiveNetworkInfo(null)
    app.sendBroadcast(Intent(ConnectivityManager.CONNECTIVITY_ACTION))
}
