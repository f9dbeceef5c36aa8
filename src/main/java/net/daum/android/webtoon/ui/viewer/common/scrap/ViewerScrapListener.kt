/*
 * Handles callbacks from the scrap selection view. onClickScrap grabs the parent's drawing cache,
 * crops it to the scrap rectangle and hands the crop to the view for watermarking. onScraped
 * checks free space, saves the bitmap as a JPEG and opens ViewerScrapCreateActivity. On Q and
 * later the image goes through MediaStore into Pictures/<gallery folder>; on older versions it is
 * a file plus a media-scan broadcast. The viewer activity is held weakly, and methods that need it
 * return early once it is gone. Save and close events are posted on RxBus.
 */
package net.daum.android.webtoon.ui.viewer.common.scrap

import android.content.ContentValues
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.provider.MediaStore
import android.view.ViewGroup

import androidx.fragment.app.FragmentActivity

import com.google.firebase.crashlytics.FirebaseCrashlytics

import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.lang.ref.WeakReference
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

import net.daum.android.webtoon.R
import net.daum.android.webtoon.customview.widget.ViewerImageScrapView
import net.daum.android.webtoon.framework.AppContextHolder
import net.daum.android.webtoon.framework.event.RxBus
import net.daum.android.webtoon.framework.event.RxEvent
import net.daum.android.webtoon.framework.util.StorageUtils
import net.daum.android.webtoon.ui.common.snackbar.CustomToastView

class ViewerScrapListener(viewerActivity: FragmentActivity) : ViewerImageScrapView.ScrapViewListener {

    /**
     * Weak so the listener does not keep the viewer activity alive after it is destroyed.
     */
    private val activityWeakReference = WeakReference(viewerActivity)

    override fun onScraped(scrapImage: Bitmap, orientation: Int) {
        val activity = activityWeakReference.get() ?: return

        val availableStorageSize = StorageUtils.getAvailableExternalStorageSize()
        // 20 * 1024 * 1024 = 20,971,520 bytes; exactly that much free space is also rejected.
        if(availableStorageSize <= 20 * 1024 * 1024) {
            CustomToastView.showAtMiddle(activity, R.string.scrap_not_enough_space_error_message)
            return
        }

        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            // ScopeStorage
            val context = AppContextHolder.getContext()
            val resolver = context.contentResolver
            // Second-level timestamp, so two scraps in the same second get the same display name.
            val timeStamp = SimpleDateFormat("yyyyMMdd_HHmmss", Locale.KOREAN).format(Date())
            val contentValues = ContentValues().apply {
                put(MediaStore.Images.Media.DISPLAY_NAME, "$GALLERY_DAUM_WEBTOON$timeStamp.jpg")
                put(MediaStore.Images.Media.MIME_TYPE, "image/jpg")
                put(MediaStore.Images.Media.RELATIVE_PATH, Environment.DIRECTORY_PICTURES + "/$GALLERY_DAUM_WEBTOON")
            }
            // A failed insert ends the method without any message.
            val imageUri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, contentValues) ?: return
            val resolverStream = resolver.openOutputStream(imageUri)
            try {
                // Quality 100; the preview screen opens only if compress returns without throwing.
                scrapImage.compress(Bitmap.CompressFormat.JPEG, 100, resolverStream)
                ViewerScrapCreateActivity.startActivity(activity, imageUri, orientation)
            } catch (e : IOException) {
                return
            } finally {
                resolverStream?.close()
            }
        } else {
            // Legacy Storage
            val imgFile = saveScrapImage(scrapImage)
            imgFile?.let {
                addToPhotoGallery(imgFile)
                // A failed canonicalPath returns from onScraped itself, since let is inline, so no
                // preview opens.
                val imgFilePath = try {
                    imgFile.canonicalPath
                } catch (e: IOException) { return }

                ViewerScrapCreateActivity.startActivity(activity, imgFilePath, orientation)
            }
        }
    }

    override fun onClickScrap(view: ViewerImageScrapView) {
        // The selection view is removed first so its overlay is not part of the captured drawing
        // cache.
        val parent = view.parent as ViewGroup
        parent.removeView(view)

        try {
            parent.isDrawingCacheEnabled = true
            parent.buildDrawingCache()
            val bitmap = parent.drawingCache
            if(bitmap != null && !bitmap.isRecycled) {
                val scrapRect = view.getScrapRect()
                // The float rectangle is truncated, e.g. left 10.7 becomes pixel column 10.
                val scrapBitmap = Bitmap.createBitmap(bitmap, scrapRect.left.toInt(), scrapRect.top.toInt(), scrapRect.width().toInt(), scrapRect.height().toInt())
                parent.isDrawingCacheEnabled = false
                view.addWaterMark(scrapBitmap)
            } else {
                parent.isDrawingCacheEnabled = false
            }
        } catch (e: OutOfMemoryError) {
            FirebaseCrashlytics.getInstance().recordException(e)
        } catch (e: RuntimeException) {
            FirebaseCrashlytics.getInstance().recordException(e)
        } finally {
            // Runs on success, null or recycled cache, and caught errors alike, so the save event
            // is always posted.
            parent.isDrawingCacheEnabled = false
            RxBus.getInstance().post(RxEvent.ViewerScrapEvent("INTENT_ACTION_VIEWER_SCRAP_SAVE"))
        }
    }

    /**
     * Posts the close event before removing the view.
     */
    override fun onClickCancel(view: ViewerImageScrapView) {
        RxBus.getInstance().post(RxEvent.ViewerScrapEvent("INTENT_ACTION_VIEWER_SCRAP_CLOSE"))

        val parent = view.parent as ViewGroup
        parent.removeView(view)
    }

    /**
     * Returns null when the directory cannot be made (with a bottom toast) or when writing throws
     * IOException.
     */
    private fun saveScrapImage(image: Bitmap): File? {
        var fos: FileOutputStream? = null
        try {
            // The run block's return null leaves saveScrapImage entirely, skipping file creation.
            val imgFile = createTempImageFile(makeScrapDirectoryIfNotExists() ?: run {
                activityWeakReference.get()?.let {
                    CustomToastView.showAtBottom(it, R.string.scrap_directory_create_error_message)
                }
                return null
            })
            fos = FileOutputStream(imgFile)
            image.compress(Bitmap.CompressFormat.JPEG, 100, fos)
            return imgFile
        } catch (e: IOException) {
            e.printStackTrace()
        } finally {
            try {
                fos?.close()
            } catch (e: IOException) {
                e.printStackTrace()
            }
        }
        return null
    }

    /**
     * Broadcasts a media-scan request with a file URI so the gallery indexes the new image.
     */
    private fun addToPhotoGallery(imageFile: File) {
        activityWeakReference.get()?.let { activity ->
            Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE).also { mediaScanIntent ->
                with(mediaScanIntent) { data = Uri.fromFile(imageFile) }
                activity.sendBroadcast(mediaScanIntent)
            }
        }
    }

    @Throws(IOException::class)
    private fun createTempImageFile(scrapDir: File): File {
        val timeStamp = SimpleDateFormat("yyyyMMdd_HHmmss", Locale.KOREAN).format(Date())
        val imageFileName = GALLERY_DAUM_WEBTOON + timeStamp + "_"
        // createTempFile adds generated characters between the prefix and the ".jpg" suffix, so
        // same-second names still differ.
        return File.createTempFile(imageFileName, SCRAP_IMAGE_EXT, scrapDir)
    }

    private fun makeScrapDirectoryIfNotExists(): File? {
        // Targets the shared public Pictures directory, not app-private storage.
        val scrapDir = File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), GALLERY_DAUM_WEBTOON)
        if (!scrapDir.exists()) {
            // mkdirs returning false means the folder could not be created, and null tells
            // saveScrapImage to stop.
            if (!scrapDir.mkdirs()) {
                return null
            }
        }
        return scrapDir
    }

    companion object {
        const val SCRAP_IMAGE_EXT = ".jpg"
        private const val GALLERY_DAUM_WEBTOON = "daumWebtoon"
    }
}
