/*
 * Shows one collection of titles built in code: a title, a description and one clickable row per
 * title, all inside a ScrollView. onViewCreated fills the title and description from the arguments
 * and asks the presenter to load the collection by id. The presenter calls showCollectionData,
 * which overwrites the title and description and rebuilds the rows. The arguments are made by
 * createArgs and attached by newInstance.
 */
package net.daum.android.webtoon.ui.webtooncollection

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.ScrollView
import android.widget.TextView
import net.daum.android.webtoon.framework.domain.WebtoonCollectionInfo
import net.daum.android.webtoon.log.UserEventLog
import net.daum.android.webtoon.ui.AbstractBaseView
import net.daum.android.webtoon.ui.home.webtoon.WebtoonHomeActivity
import net.daum.android.webtoon.ui.webtooncollection.contract.WebtoonCollectionContract
import net.daum.android.webtoon.ui.webtooncollection.presenter.WebtoonCollectionPresenter

/**
 * One collection of titles: its title and description (from the arguments at once, then from the
 * loaded collection) and its titles; a title opens its webtoon home. A failed load leaves what the
 * arguments gave.
 */
class WebtoonCollectionFragment : AbstractBaseView<WebtoonCollectionPresenter>(), WebtoonCollectionContract.View {

    /**
     * These views are created in onCreateView and stay null until then, so each use is a safe
     * call.
     */
    private var titleView: TextView? = null
    private var descriptionView: TextView? = null
    private var itemsLayout: LinearLayout? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        // The presenter is set before super.onCreate, so it is in place while the base class's
        // onCreate runs.
        setViewPresenter(WebtoonCollectionPresenter(this))
        super.onCreate(savedInstanceState)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val context = inflater.context
        val content = LinearLayout(context).apply { orientation = LinearLayout.VERTICAL }
        titleView = TextView(context).also { content.addView(it) }
        descriptionView = TextView(context).also { content.addView(it) }
        itemsLayout = LinearLayout(context).apply { orientation = LinearLayout.VERTICAL }.also { content.addView(it) }
        // A ScrollView takes a single child, so title, description and rows are stacked inside one
        // vertical LinearLayout.
        return ScrollView(context).apply { addView(content) }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Without arguments nothing is filled in and no load is started.
        val args = arguments ?: return
        titleView?.text = args.getString(ARGS_TITLE)
        descriptionView?.text = args.getString(ARGS_DESCRIPTION)
        // getLong returns 0 when the key is absent.
        mViewPresenter.loadCollectionData(args.getLong(ARGS_COLLECTION_ID))
    }

    override fun showCollectionData(collectionInfo: WebtoonCollectionInfo?) {
        // A null result keeps the text taken from the arguments.
        collectionInfo ?: return
        titleView?.text = collectionInfo.title
        descriptionView?.text = collectionInfo.description
        val itemsLayout = itemsLayout ?: return
        // The old rows are removed first, so a repeated load replaces them instead of adding to
        // them.
        itemsLayout.removeAllViews()
        // A null item list leaves the collection with no rows.
        collectionInfo.items?.forEach { item ->
            itemsLayout.addView(TextView(itemsLayout.context).apply {
                text = item.title
                // Each row opens the webtoon home for its own contentId.
                setOnClickListener { WebtoonHomeActivity.startActivity(activity, item.contentId) }
            })
        }
    }

    override fun sendTiaraData(viewerId: Long, screenName: String?) {
        UserEventLog.sendPageView("웹툰 컬렉션 $screenName")
    }

    /**
     * Both loading callbacks do nothing, so no dialog is shown during a load.
     */
    override fun showLoadingDialog() {
    }

    override fun dismissLoadingDialog() {
    }

    companion object {
        private const val ARGS_COLLECTION_ID = "args.collection.id"
        private const val ARGS_TITLE = "args.collection.title"
        private const val ARGS_DESCRIPTION = "args.collection.description"
        private const val ARGS_THUMBNAIL_URL = "args.collection.thumbnail.url"

        /**
         * The id comes as a Long from a link and as an Int from a loaded collection.
         */
        fun createArgs(collectionId: Number, title: String?, description: String?, thumbnailUrl: String?): Bundle {
            return Bundle().apply {
                // Stored as a Long, e.g. Int 42 becomes 42L, so the getLong in onViewCreated finds
                // it whatever type was passed.
                putLong(ARGS_COLLECTION_ID, collectionId.toLong())
                putString(ARGS_TITLE, title)
                putString(ARGS_DESCRIPTION, description)
                putString(ARGS_THUMBNAIL_URL, thumbnailUrl)
            }
        }

        fun newInstance(args: Bundle?): WebtoonCollectionFragment {
            // When args is null, the fragment shows nothing and loads nothing.
            return WebtoonCollectionFragment().apply { arguments = args }
        }
    }
}
