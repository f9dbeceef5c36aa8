package jobs

import android.app.NotificationManager
import android.content.Context
import android.os.Bundle
import android.widget.EditText
import android.view.inputmethod.EditorInfo
import com.google.firebase.messaging.RemoteMessage
import com.obnevik.kakaowebtoon.app.comment.CommentActivity
import com.obnevik.kakaowebtoon.app.notification.FirebasePushService
import com.obnevik.kakaowebtoon.app.search.SearchActivity
import com.obnevik.kakaowebtoon.env.util.KoinHelper
import com.obnevik.kakaowebtoon.framework.constants.RelationType
import com.obnevik.kakaowebtoon.framework.login.LoginManager
import com.obnevik.kakaowebtoon.framework.repository.login.LoginRepository
import host.AppHost
import host.AppRunner
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import java.net.URL
import androidx.fragment.app.FragmentActivity

/** Comments, search, my page and push, driven as a user does. */
@RunWith(AppRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class MyJobsTest {
    private fun started(loggedIn: Boolean = true): AppHost {
        val host = AppHost().launch()
        if (loggedIn) {
            // What the login popup does after the login SDK hands over its token.
            val repo = KoinHelper.getObj(LoginRepository::class.java)
            runBlocking { repo.callAuthFinishApi(repo.callLoginApi(LoginManager.LoginMethod.OAUTH_KAKAO.value, "local-test-token")!!) }
        }
        return host.settle(500)
    }

    private fun AppHost.shows(text: String) = assertTrue("no \"$text\" on screen:\n${describe()}", texts().any { text in it })

    private fun get(path: String) = URL(System.getProperty("kakaowebtoon.host") + "/$path").openConnection().apply {
        setRequestProperty("authorization", "Bearer access-10001")
    }.getInputStream().reader().readText()

    @Test
    fun job8_comments() {
        val host = started()
        CommentActivity.startActivity(host.activity, 1001L, 100101L, RelationType.EPISODE)
        host.settle()
        host.shows("The last panel gave me chills.")
        host.activity.findViewById<EditText>(host.id("inputEditTextView")).setText("Posted from the test")
        host.tap("sendButton").settle()
        assertTrue(get("comment/v1/comments?relationType=EPISODE&relationId=100101"), "Posted from the test" in get("comment/v1/comments?relationType=EPISODE&relationId=100101"))
    }

    @Test
    fun job9_search() {
        val host = search("Moonlit")
        host.shows("Han Seol, Park Min")
    }

    @Test
    fun search_nonsense_shows_empty_result() {
        val host = search("qqzzxx")
        assertTrue(host.describe(), host.activity.findViewById<android.view.View>(host.id("emptyResultTextView")).visibility == android.view.View.VISIBLE)
    }

    private fun search(word: String): AppHost {
        val host = started(false)
        SearchActivity.startActivity(host.activity as FragmentActivity)
        host.settle()
        host.activity.findViewById<EditText>(host.id("searchEditText")).apply { setText(word) }.onEditorAction(EditorInfo.IME_ACTION_SEARCH)
        return host.settle()
    }

    @Test
    fun job12_mypage() {
        val host = started().launch("kakaowebtoon://my-page")
        val lists = host.activity.window.decorView.let { root -> (root as android.view.ViewGroup).let { all(it) } }
            .filterIsInstance<androidx.recyclerview.widget.RecyclerView>().filter { it.id == host.id("myPageRecyclerView") }
        assertTrue(host.describe(), lists.any { (it.adapter?.itemCount ?: 0) > 0 })
    }

    @Test
    fun job15_push() {
        val host = started()
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.POST_NOTIFICATIONS")
        val service = Robolectric.buildService(FirebasePushService::class.java).create().get()
        service.onMessageReceived(RemoteMessage(Bundle().apply {
            putString("key", "push-1"); putString("title", "New episode"); putString("body", "Moonlit Garden 3 is out")
            putString("link", "kakaowebtoon://event?event_id=401")
        }))
        val manager = RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        val posted = shadowOf(manager).allNotifications
        posted.single().contentIntent.send()
        host.settle()
        assertTrue(host.describe(), host.activity.javaClass.simpleName == "EventActivity")
    }

    private fun all(v: android.view.View): List<android.view.View> =
        listOf(v) + ((v as? android.view.ViewGroup)?.let { g -> (0 until g.childCount).flatMap { all(g.getChildAt(it)) } } ?: emptyList())

    private fun AppHost.id(name: String) = RuntimeEnvironment.getApplication().resources.getIdentifier(name, "id", RuntimeEnvironment.getApplication().packageName)
}
