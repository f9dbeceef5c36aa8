/*
 * Draws the news screen in Compose from a MyNewsScreenState it does not own, and every change goes
 * back to the caller through sendScreenStateAction. A title bar sits on top. Below it the login
 * prompt wins over everything, then the blank text, and otherwise a LazyColumn of rows built by
 * MyNewsItemContent. A row tap sends a read action and opens that row's landing link at once.
 * Composing the last row requests the next page until noMoreData is set.
 */
package com.obnevik.kakaowebtoon.app.menu.mynews

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.fragment.app.FragmentActivity
import com.jalvania.compose.designsystem.theme.KTheme
import com.jalvania.compose.ui.widget.KGnb
import com.jalvania.compose.ui.widget.KImage
import com.obnevik.kakaowebtoon.app.login.LoginPopupDialogFragment
import com.obnevik.kakaowebtoon.app.scheme.ProcessUrlSchemeActivity
import com.obnevik.kakaowebtoon.env.R
import com.obnevik.kakaowebtoon.framework.base.LoadingState
import com.obnevik.kakaowebtoon.framework.bi.UserEventLog
import com.obnevik.kakaowebtoon.framework.repository.menu.mynews.MyNewsViewData
import com.obnevik.kakaowebtoon.framework.viewmodel.menu.mynews.MyNewsScreenAction
import com.obnevik.kakaowebtoon.framework.viewmodel.menu.mynews.MyNewsScreenState

/**
 * 나의 소식 화면: the news list, or the login prompt or the empty text. Reaching the end of the list
 * asks for the next page; a read news opens its landing link.
 */
@Composable
fun MyNewsScreen(
    onBackPressed: () -> Unit,
    screenState: MyNewsScreenState,
    referrerPath: String,
    referrerProperty: String,
    sendScreenStateAction: (MyNewsScreenAction) -> Unit,
) {
    val context = LocalContext.current
    // Entries that are not MyNewsViewData are dropped and a null list becomes an empty one, but
    // screenState.myNewsList itself is still checked for null below.
    val items = screenState.myNewsList?.filterIsInstance<MyNewsViewData>().orEmpty()

    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(KTheme.colorScheme.bg10)
    ) {
        KGnb(
            modifier = Modifier.height(48.dp).padding(vertical = 12.dp),
            titleResId = R.string.notification_tab_my,
            backIconResId = com.jalvania.kakaowebtoon.R.drawable.ic_back,
            backPressed = onBackPressed
        )
        when {
            screenState.needLogin -> {
                // The login popup needs a FragmentActivity's fragment manager; from any other
                // context the tap does nothing.
                MyNewsMessage(text = stringResource(R.string.notification_before_login)) {
                    (context as? FragmentActivity)?.let {
                        LoginPopupDialogFragment.show(it.supportFragmentManager)
                    }
                }
            }
            // Traced: myNewsList = [] while IDLE shows the blank text; a null list, or an empty
            // one with any other loadingState, falls to the LazyColumn with zero rows, so no
            // next-page request is made.
            items.isEmpty() && screenState.loadingState == LoadingState.IDLE && screenState.myNewsList != null -> {
                MyNewsMessage(text = stringResource(R.string.notification_list_blank)) {}
            }
            else -> {
                // Does not wait for the read action to finish before opening the link, and a null
                // or empty link only sends the action.
                val postMyNewsRead: (MyNewsViewData) -> Unit = {
                    sendScreenStateAction(MyNewsScreenAction.PostMyNewsRead(it))
                    // Every tap opens the news's landing link, as the menu's news rows do.
                    it.landingUrl?.takeIf { url -> url.isNotEmpty() }?.let { url ->
                        ProcessUrlSchemeActivity.startActivity(context, url)
                    }
                }
                val itemContent = MyNewsItemContent(items, referrerPath, referrerProperty, postMyNewsRead)
                LazyColumn(modifier = Modifier.fillMaxSize()) {
                    // No key is given, so rows are keyed by their position.
                    items(
                        count = items.size,
                        contentType = MyNewsItemContentType(MyNewsItemNullKey, items)
                    ) { index ->
                        itemContent.invoke(this, index)
                        // The last row asks for the next page while there is one.
                        if (index == items.lastIndex && !screenState.noMoreData) {
                            // Keyed on items.size: with 20 rows, composing row 19 sends one
                            // request; it runs again when a page brings 40 rows and row 39 is
                            // composed, or when row 19 leaves the composition and comes back.
                            LaunchedEffect(items.size) {
                                sendScreenStateAction(
                                    MyNewsScreenAction.ShowMyNewsList(isClearLoad = false, isMoreLoad = true, useLoadingState = false)
                                )
                            }
                        }
                    }
                }
            }
        }
    }
}

/**
 * A full-width card holding centred secondary text; by modifier order, the outer 16dp padding lies
 * outside the click area and the 24dp padding lies inside it.
 */
@Composable
private fun MyNewsMessage(text: String, onClick: () -> Unit) {
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .padding(16.dp)
            .clip(RoundedCornerShape(12.dp))
            .background(KTheme.colorScheme.bgCard)
            .clickable(onClick = onClick)
            .padding(24.dp),
        contentAlignment = Alignment.Center
    ) {
        Text(text = text, color = KTheme.colorScheme.textColorSecondary)
    }
}

/**
 * One news row: thumbnail, title, description, dates and the unread dot. A tap logs the click
 * and hands the news to postMyNewsRead.
 */
@Composable
fun MyNewsItem(
    data: MyNewsViewData,
    section: String,
    page: String,
    postMyNewsRead: (MyNewsViewData) -> Unit,
) {
    // The click comes after clip and background, so the whole rounded card is the touch target,
    // and the inner 12dp padding sits inside it.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 16.dp, vertical = 4.dp)
            .clip(RoundedCornerShape(12.dp))
            .background(KTheme.colorScheme.bgCard)
            .clickable {
                UserEventLog.event(section, page, "news_item")
                postMyNewsRead(data)
            }
            .padding(12.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // Circle thumbnails are 40dp and clipped round; the others are 56dp with 8dp corners.
        KImage(
            modifier = Modifier
                .size(if (data.isCircle) 40.dp else 56.dp)
                .clip(if (data.isCircle) CircleShape else RoundedCornerShape(8.dp)),
            url = data.thumbnailUrl,
            contentScale = ContentScale.Crop
        )
        Spacer(modifier = Modifier.width(12.dp))
        // weight(1f) gives the text column all the remaining width, which pushes the unread dot to
        // the end; a null title shows as empty text and the other null fields are skipped.
        Column(modifier = Modifier.weight(1f)) {
            Text(text = data.title.orEmpty(), color = KTheme.colorScheme.textColorPrimary)
            data.desc?.let { Text(text = it, color = KTheme.colorScheme.textColorSecondary) }
            data.expireDateTime?.let { Text(text = it, color = KTheme.colorScheme.textColorTertiary) }
            data.receivedDateTime?.let { Text(text = it, color = KTheme.colorScheme.textColorTertiary) }
        }
        if (data.isNew) {
            Box(
                modifier = Modifier
                    .size(6.dp)
                    .clip(CircleShape)
                    .background(KTheme.colorScheme.colorPrimary)
            )
        }
    }
}
