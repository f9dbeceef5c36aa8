/*
 * Inflates generated binding classes over real layouts and checks what they expose. A view binding
 * is inflated attached to a parent, and its fields are matched to ids. Data bindings are checked
 * to be their Impl classes and to stay registered on their root. They must also apply their
 * pending bindings on executePendingBindings, and route clicks and data into the views.
 */
package com.jalvania.kakaowebtoon.databinding

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import androidx.appcompat.view.ContextThemeWrapper
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import com.jalvania.kakaowebtoon.R
import com.obnevik.kakaowebtoon.app.menu.MenuClickHolder
import com.obnevik.kakaowebtoon.framework.repository.mypage.downloaded.MyDownloadedContentViewData
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** The binding classes over their layouts: a plain view binding, and a data binding made through the app's mapper. */
@RunWith(RobolectricTestRunner::class)
class BindingClassesTest {

    /**
     * The layouts are inflated under a Material Components theme so their theme attributes
     * resolve.
     */
    private val inflater = LayoutInflater.from(
        ContextThemeWrapper(RuntimeEnvironment.getApplication(), com.google.android.material.R.style.Theme_MaterialComponents_Light_NoActionBar)
    )

    @Test
    fun viewBindingInflateFindsItsViews() {
        val parent = FrameLayout(inflater.context)
        // Attaching to the parent makes the binding's root a child of it.
        val binding = WebtoonPreferenceLayoutBinding.inflate(inflater, parent, true)

        assertSame(parent, binding.root.parent)
        assertEquals(R.id.backButton, binding.backButton.id)
        assertEquals(R.id.titleTextView, binding.titleTextView.id)
        // These fields map to framework ids, not app ones.
        assertEquals(android.R.id.empty, binding.empty.id)
        assertEquals(android.R.id.list_container, binding.listContainer.id)
        assertSame(binding.listContainer, binding.root.findViewById(android.R.id.list_container))
    }

    @Test
    fun dataBindingInflateMakesTheImplOverTheLayout() {
        // Not attached: the parent only supplies layout params.
        val binding = MyFavoriteEditFragmentBinding.inflate(inflater, FrameLayout(inflater.context), false)

        assertTrue(binding is MyFavoriteEditFragmentBindingImpl)
        assertSame(binding.root.findViewById(R.id.editRecyclerView), binding.editRecyclerView)
        assertSame(binding.root.findViewById(R.id.titleTextView), binding.titleTextView)
        assertSame(binding.root.findViewById(R.id.closeImageButton), binding.closeImageButton)
        // The root remembers its binding: binding it again gives the same one.
        assertSame(binding, DataBindingUtil.bind<ViewDataBinding>(binding.root))
        binding.executePendingBindings()
        assertEquals(false, binding.hasPendingBindings())
    }

    @Test
    fun dataBindingRunsItsBindingsAndHandsClicksToTheHolder() {
        val binding = NickNameFragmentBinding.inflate(inflater, FrameLayout(inflater.context), false)
        var clicks = 0
        // The holder takes effect only at the next binding pass, which executePendingBindings
        // forces.
        binding.setOnOkClickHolder(object : MenuClickHolder {
            override fun onClick() { clicks++ }
        })
        binding.executePendingBindings()

        assertTrue(binding.nickNameTextConstraintLayout.background != null)
        // The click reaches the holder through the listener the binding set on the button.
        binding.modifyButton.performClick()
        assertEquals(1, clicks)
    }

    @Test
    fun dataBindingShowsItsDataOnTheViews() {
        val binding = MyDownloadedEditViewholderBinding.inflate(inflater, FrameLayout(inflater.context), false)
        // Sets the data and applies it at once, so the views can be read right after.
        fun show(data: MyDownloadedContentViewData) {
            binding.setData(data)
            binding.executePendingBindings()
        }

        show(MyDownloadedContentViewData(contentId = 1, contentTitle = "t", language = "ko", bgColor = Color.RED, isAdultBadgeVisible = true))
        assertTrue(binding is MyDownloadedEditViewholderBindingImpl)
        // Visibility follows isAdultBadgeVisible, and the background is a ColorDrawable of
        // bgColor.
        assertEquals(View.VISIBLE, binding.adultBadgeView.visibility)
        assertEquals(Color.RED, (binding.contentImageView.background as ColorDrawable).color)

        // bgColor is left at its default, and only the badge's visibility is checked to have
        // changed.
        show(MyDownloadedContentViewData(contentId = 1, contentTitle = "t", language = "ko", isAdultBadgeVisible = false))
        assertTrue(binding.adultBadgeView.visibility != View.VISIBLE)
    }
}
