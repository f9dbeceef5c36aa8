/*
 * Handles the viewer's scrap flow. onClickScrap logs the tap, detaches the scrap overlay,
 * snapshots the viewer container's drawing cache, crops it to the overlay's rectangle and hands
 * the result to the overlay's addWaterMark. onScraped takes a finished bitmap and writes it as a
 * JPEG into the shared Pictures/kakaoWebtoon folder, then opens ViewerScrapCreateActivity. It uses
 * MediaStore on Android Q and later, and a direct file plus a media-scan broadcast before that.
 * The four public properties should be set before either callback runs, because both forward them
 * to the logs or the next screen.
 */
package com.obnevik.kakaowebtoon.app.viewer.scrap

import android.content.ContentValues
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.provider.MediaStore
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.FragmentActivity
import com.jalvania.logging.Logger
import com.obnevik.kakaowebtoon.customview.widget.ViewerImageScrapView
import com.obnevik.kakaowebtoon.customview.widget.snackbar.CustomToastView
import com.obnevik.kakaowebtoon.env.R
import com.obnevik.kakaowebtoon.env.util.KoinHelper
import com.obnevik.kakaowebtoon.framework.bi.UserEventLog
import com.obnevik.kakaowebtoon.framework.bi.UserEventMeta
import com.obnevik.kakaowebtoon.framework.event.EventBus
import com.obnevik.kakaowebtoon.framework.event.KWEvent
import com.obnevik.kakaowebtoon.util.StorageUtils
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.lang.ref.WeakReference
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

class ViewerScrapListener(
    viewerActivity: FragmentActivity
) : ViewerImageScrapView.ScrapViewListener {

    /**
     * Held weakly so this listener does not keep the activity alive. Callbacks that need it return
     * early or skip their UI work once it has been collected.
     */
    private val activityWeakReference = WeakReference(viewerActivity)

    override fun onScraped(scrapImage: Bitmap, orientation: Int) {
        // If the activity is gone, nothing is saved and no screen opens.
        val activity = activityWeakReference.get() ?: return

        // 20 * 1024 * 1024 = 20MB
        if (StorageUtils.getAvailableExternalStorageSize() > 20 * 1024 * 1024) {
            // From Q onward the row is inserted with RELATIVE_PATH, so no file path is built by
            // hand. Older versions write into the public Pictures directory through
            // saveScrapImage.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                val contentResolver = KoinHelper.getResContext().contentResolver
                val contentValue = ContentValues().apply {
                    // The name is the prefix, then a timestamp to the second, then the extension.
                    // Two scraps in the same second therefore ask for the same display name.
                    put(MediaStore.Images.Media.DISPLAY_NAME, "$GALLERY_KAKAO_WEBTOON${SimpleDateFormat("yyyyMMdd_HHmmss", Locale.KOREAN).format(Date())}$SCRAP_IMAGE_EXT")
                    put(MediaStore.Images.Media.MIME_TYPE, "image/jpg")
                    put(MediaStore.Images.Media.RELATIVE_PATH, Environment.DIRECTORY_PICTURES + File.separator + GALLERY_KAKAO_WEBTOON)
                }

                // A null Uri from insert ends the call, with nothing written and no screen opened.
                val imageUri = contentResolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, contentValue) ?: return

                val fos = contentResolver.openOutputStream(imageUri)
                try {
                    fos?.apply {
                        scrapImage.compress(Bitmap.CompressFormat.JPEG, 100, this)
                    }
                    // On this path the next screen receives the content Uri, not a file path.
                    ViewerScrapCreateActivity.startActivity(activity, imageUri, orientation, isStopSelling, contentId, episodeId, episodeIsAdult)
                } catch (e: IOException) {
                } finally {
                    // Runs whether or not compress or startActivity threw, so the stream is always
                    // released once it has been opened.
                    fos?.close()
                }
            } else {
                val file = saveScrapImage(scrapImage)
                if (file != null) {
                    addToPhotoGallery(file)
                    // The file has already been written and scanned at this point. A failure here
                    // only skips opening the next screen.
                    val canonicalPath = try {
                        file.canonicalPath
                    } catch (e: IOException) {
                        return
                    }
                    ViewerScrapCreateActivity.startActivity(activity, canonicalPath, orientation, isStopSelling, contentId, episodeId, episodeIsAdult)
                }
            }

        } else {
            CustomToastView.showAtMiddle(activity, R.string.contenthome_storage_full_popup_title)
        }
    }

    override fun onClickScrap(view: ViewerImageScrapView) {
        UserEventLog.event(
            section = "viewer",
            page = "viewer",
            actionName = "popup_capture",
            meta = UserEventMeta(
                content = "viewer_capture",
                contentId = contentId.toString(),
                productId = episodeId.toString(),
                actionType = "popup"
            ))

        // This lookup happens before the try block, so a missing container also skips the SAVE
        // event posted in finally.
        val container = view.rootView.findViewById<View>(com.jalvania.kakaowebtoon.R.id.viewerManagerContainerLayout) ?: return
        (view.parent as? ViewGroup)?.apply {
            removeView(view)
            requestLayout()
        }

        try {
            container.isDrawingCacheEnabled = true
            container.buildDrawingCache()
            val originalBitmap = container.drawingCache
            // A null or recycled cache yields no bitmap. Only the cache flag is reset.
            if (originalBitmap == null || originalBitmap.isRecycled) {
                container.isDrawingCacheEnabled = false
            } else {
                val bm: Bitmap =
                    view.getScrapRect().let { Bitmap.createBitmap(originalBitmap, it.left.toInt(), it.top.toInt(), it.width().toInt(), it.height().toInt()) }
                container.isDrawingCacheEnabled = false
                view.addWaterMark(bm)
            }
        } catch (e: OutOfMemoryError) {
            Logger.recordException(e)
        } catch (e: RuntimeException) {
            Logger.recordException(e)
        } finally {
            // Always reached, so the cache is switched off and SAVE is posted even when the
            // capture failed.
            container.isDrawingCacheEnabled = false
            EventBus.post(KWEvent.ViewerScrapEvent("INTENT_ACTION_VIEWER_SCRAP_SAVE"))
        }
    }

    override fun onClickCancel(view: ViewerImageScrapView) {
        EventBus.post(KWEvent.ViewerScrapEvent("INTENT_ACTION_VIEWER_SCRAP_CLOSE"))

        UserEventLog.event(
            section = "viewer",
            page = "viewer",
            actionName = "popup_cancel",
            meta = UserEventMeta(
                content = "viewer_capture",
                contentId = contentId.toString(),
                productId = episodeId.toString(),
                actionType = "popup"
            ))
        (view.parent as? ViewGroup)?.removeView(view)
    }

    /**
     * Returns the written file, or null when the directory cannot be made (a toast is shown) or an
     * IOException occurs.
     */
    private fun saveScrapImage(scrap: Bitmap): File? {
        var fileOutputStream: FileOutputStream? = null
        try {
            val scrapDir = makeScrapDirectoryIfNotExists()
            if (scrapDir == null) {
                activityWeakReference.get()?.let {
                    CustomToastView.showAtBottom(it, "스크랩 에러")
                }
                return null
            }

            val scrapImageFile = createTempImageFile(scrapDir)
            fileOutputStream = FileOutputStream(scrapImageFile)
            // The boolean result of compress is not checked. The file is returned once the write
            // has been attempted.
            scrap.compress(Bitmap.CompressFormat.JPEG, 100, fileOutputStream)
            return scrapImageFile
        } catch (ignore: IOException) {
            ignore.printStackTrace()
        } finally {
            try {
                fileOutputStream?.close()
            } catch (e: IOException) {
                e.printStackTrace()
            }
        }
        return null
    }

    private fun addToPhotoGallery(imageFile: File) {
        val activity = activityWeakReference.get()
        activity?.apply {
            val recentFileintent = Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE)
            recentFileintent.data = Uri.fromFile(imageFile)
            sendBroadcast(recentFileintent)
        }
    }

    private fun createTempImageFile(scrapDir: File): File {
        val timeStamp: String = SimpleDateFormat("yyyyMMdd_HHmmss", Locale.KOREAN).format(Date())
        val imageFileName = GALLERY_KAKAO_WEBTOON + timeStamp + "_"
        // createTempFile inserts generated characters between prefix and suffix, so scraps taken
        // in the same second get distinct files.
        return File.createTempFile(imageFileName /* prefix */, SCRAP_IMAGE_EXT /* suffix */, scrapDir /* directory */)
    }

    /**
     * Returns the existing directory, creates it when missing, and returns null only when mkdirs
     * fails.
     */
    private fun makeScrapDirectoryIfNotExists(): File? {
        val scrapDir = File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), GALLERY_KAKAO_WEBTOON)
        return if (!scrapDir.exists()) {
            if (scrapDir.mkdirs()) {
                scrapDir
            } else {
                null
            }
        } else {
            scrapDir
        }
    }

    /**
     * Forwarded to ViewerScrapCreateActivity on both save paths.
     */
    var isStopSelling = false

    /**
     * Defaults to -1. It is sent to the next screen and, as a string, into both event logs.
     */
    var contentId: Long = -1

    /**
     * Defaults to 0. It is logged as productId and passed to the next screen.
     */
    var episodeId: Long = 0

    var episodeIsAdult = false

    companion object {
        private const val GALLERY_KAKAO_WEBTOON = "kakaoWebtoon"

        /**
         * Public, and used both for the MediaStore display name and as the temp-file suffix.
         */
        const val SCRAP_IMAGE_EXT = ".jpg"
    }
}
