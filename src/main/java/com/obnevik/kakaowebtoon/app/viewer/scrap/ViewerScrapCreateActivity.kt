/*
 * Shows a saved viewer scrap image on a popup screen that the user can close or share. Callers
 * launch it through one of the two companion starters. Each passes a file path or a content URI,
 * plus orientation, sale, content, episode and adult values. onCreate reads these extras, decodes
 * the image into the view and wires the buttons. The orientation field is shared by onCreate, the
 * rotation-vector listener and setOrientation, which together decide whether the screen is locked
 * or follows the user. The sensor listener is registered in onResume and removed in onPause.
 */
package com.obnevik.kakaowebtoon.app.viewer.scrap

import android.content.Context
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.pm.PackageManager
import android.content.res.Configuration
import android.hardware.Sensor
import android.hardware.SensorEvent
import android.hardware.SensorEventListener
import android.hardware.SensorManager
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.provider.MediaStore
import android.provider.Settings
import android.view.View
import androidx.core.content.FileProvider
import androidx.fragment.app.FragmentActivity
import com.jalvania.kakaowebtoon.databinding.ViewerScrapCreateActivityBinding
import com.obnevik.kakaowebtoon.app.base.BaseViewActivity
import com.obnevik.kakaowebtoon.customview.widget.snackbar.CustomToastView
import com.obnevik.kakaowebtoon.env.util.KoinHelper
import com.obnevik.kakaowebtoon.framework.bi.UserEventLog
import com.obnevik.kakaowebtoon.framework.bi.UserEventMeta
import com.obnevik.kakaowebtoon.framework.pref.CommonPref
import com.obnevik.kakaowebtoon.framework.pref.ViewerPref
import com.obnevik.kakaowebtoon.util.ActivityUtils
import com.obnevik.kakaowebtoon.util.UiUtils
import java.io.File
import java.io.FileNotFoundException
import java.io.IOException

/**
 * Uses the rotation-vector sensor only as a trigger to re-check the screen orientation; the event
 * values themselves are never read.
 */
class ViewerScrapCreateActivity :
    BaseViewActivity<ViewerScrapCreateActivityBinding>(), SensorEventListener {
    companion object {
        const val EXTRA_SCRAP_IMAGE_PATH: String = "EXTRA_SCRAP_IMAGE_PATH"
        const val EXTRA_SCRAP_IMAGE_URI: String = "EXTRA_SCRAP_IMAGE_URI"
        const val EXTRA_ORIENTATION: String = "EXTRA_ORIENTATION"
        const val EXTRA_STOP_SELLING: String = "EXTRA_STOP_SELLING"
        const val EXTRA_CONTNET_ID: String = "EXTRA_CONTNET_ID"
        const val EXTRA_EPISODE_ID: String = "EXTRA_EPISODE_ID"
        const val EXTRA_EPISODE_IS_ADULT: String = "EXTRA_EPISODE_IS_ADULT"

        /**
         * Starter for the file-path form, which onCreate reads only below Android Q. CLEAR_TOP
         * reuses an instance already in the task by clearing the activities above it, and the
         * read-URI grant travels with the intent.
         */
        fun startActivity(
            activity: FragmentActivity,
            scrapImagePath: String,
            orientation: Int,
            isStopSelling: Boolean,
            contentId: Long,
            episodeId: Long,
            episodeIsAdult: Boolean = false
        ) {
            val intent = Intent(activity, ViewerScrapCreateActivity::class.java)
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
            intent.putExtra(EXTRA_SCRAP_IMAGE_PATH, scrapImagePath)
            intent.putExtra(EXTRA_ORIENTATION, orientation)
            intent.putExtra(EXTRA_STOP_SELLING, isStopSelling)
            intent.putExtra(EXTRA_CONTNET_ID, contentId)
            intent.putExtra(EXTRA_EPISODE_ID, episodeId)
            intent.putExtra(EXTRA_EPISODE_IS_ADULT, episodeIsAdult)
            ActivityUtils.startActivityTransition(activity, intent)
        }

        /**
         * Starter for the URI form, which onCreate reads from Android Q onward; the URI travels as
         * its string form and is parsed back there.
         */
        fun startActivity(
            activity: FragmentActivity,
            imageUri: Uri,
            orientation: Int,
            isStopSelling: Boolean,
            contentId: Long,
            episodeId: Long,
            episodeIsAdult: Boolean = false
        ) {
            val intent = Intent(activity, ViewerScrapCreateActivity::class.java)
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
            intent.putExtra(EXTRA_SCRAP_IMAGE_URI, imageUri.toString())
            intent.putExtra(EXTRA_ORIENTATION, orientation)
            intent.putExtra(EXTRA_STOP_SELLING, isStopSelling)
            intent.putExtra(EXTRA_CONTNET_ID, contentId)
            intent.putExtra(EXTRA_EPISODE_ID, episodeId)
            intent.putExtra(EXTRA_EPISODE_IS_ADULT, episodeIsAdult)
            ActivityUtils.startActivityTransition(activity, intent)
        }
    }

    private val pref: ViewerPref by KoinHelper.inject(ViewerPref::class.java)
    private val commonPref: CommonPref by KoinHelper.inject(CommonPref::class.java)

    override fun inflateBinding(): ViewerScrapCreateActivityBinding {
        return ViewerScrapCreateActivityBinding.inflate(layoutInflater)
    }

    private var filePath: String? = null
    private var scrapImageUri: Uri? = null
    private var isStopSelling: Boolean = false
    private var mSensorManager: SensorManager? = null
    /**
     * Holds the screen orientation constant last chosen; it is -1 until onCreate computes it from
     * the extra, after which setOrientation and onSensorChanged keep it updated.
     */
    private var orientation: Int = -1
    /**
     * The defaults of -1 and 0 match the fallbacks used when the extras are missing; both ids are
     * only sent to event logs as strings.
     */
    private var contentId: Long = -1
    private var episodeId: Long = 0
    private var episodeIsAdult: Boolean = false

    override fun onCreate(savedInstanceState: Bundle?) {
        useOnlyStatusBarDarkTheme = true
        super.onCreate(savedInstanceState)

        // Before other setup, requests an orientation from the current configuration: portrait
        // stays portrait and anything else becomes landscape. setOrientation overrides this later
        // in onCreate.
        val configuration = resources.configuration
        requestedOrientation =
            if (configuration.orientation == Configuration.ORIENTATION_PORTRAIT) configuration.orientation else ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE

        isStopSelling = intent.getBooleanExtra(EXTRA_STOP_SELLING, false)
        contentId = intent.getLongExtra(EXTRA_CONTNET_ID, -1)
        episodeId = intent.getLongExtra(EXTRA_EPISODE_ID, 0)
        episodeIsAdult = intent.getBooleanExtra(EXTRA_EPISODE_IS_ADULT, false)

        // From Android Q the image arrives as a URI; older versions pass a file path
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            scrapImageUri = Uri.parse(intent.getStringExtra(EXTRA_SCRAP_IMAGE_URI))
        } else {
            // Below Q the raw path is wrapped by FileProvider into a content URI, so image loading
            // and sharing both work only with scrapImageUri.
            filePath = intent.getStringExtra(EXTRA_SCRAP_IMAGE_PATH)
            scrapImageUri = FileProvider.getUriForFile(
                KoinHelper.resContext,
                "net.daum.android.webtoon.fileprovider",
                File(filePath)
            )
        }

        // If the base class provides no binding, onCreate stops here and mSensorManager stays
        // null, so onResume and onPause then do nothing with sensors.
        val binding = binding ?: return

        // Decoding failures only show a toast; the activity stays open with an empty image view,
        // and the share button still offers the same URI.
        try {
            val bitmap = MediaStore.Images.Media.getBitmap(this.contentResolver, scrapImageUri)
            binding.scrapImageView.setImageBitmap(bitmap)
        } catch (e: FileNotFoundException) {
            CustomToastView.showAtMiddle(this, "저장된 스크랩 이미지 파일을 찾을 수 없습니다.")
        } catch (e: IOException) {
            CustomToastView.showAtMiddle(this, "저장된 스크랩 이미지 파일을 읽는 중 오류가 발생했습니다.")
        }

        // Falls back to SCREEN_ORIENTATION_SENSOR when the caller passed no orientation, and
        // passes the value through UiUtils before it is applied.
        orientation = UiUtils.getScreenOrientation(this, intent.getIntExtra(EXTRA_ORIENTATION, ActivityInfo.SCREEN_ORIENTATION_SENSOR))
        setOrientation()
        mSensorManager = getSystemService(Context.SENSOR_SERVICE) as SensorManager
        setBinding()
    }

    override fun onResume() {
        super.onResume()
        // Paired with the unregister in onPause, so the listener is active only while the activity
        // is in the foreground.
        mSensorManager?.registerListener(this, mSensorManager?.getDefaultSensor(Sensor.TYPE_ROTATION_VECTOR), SensorManager.SENSOR_DELAY_NORMAL)
    }

    override fun onPause() {
        super.onPause()
        mSensorManager?.unregisterListener(this)
    }

    /**
     * Recomputes orientation through UiUtils on each event, using the stored value as input, and
     * calls setOrientation only when the result differs. For example, a stored landscape value
     * coming back as portrait triggers it; an equal result leaves requestedOrientation untouched.
     */
    override fun onSensorChanged(event: SensorEvent?) {
        val screenOrientation = UiUtils.getScreenOrientation(this, orientation)

        if (orientation != screenOrientation) {
            orientation = screenOrientation
            setOrientation()
        }
    }

    override fun onAccuracyChanged(sensor: Sensor?, accuracy: Int) {}

    /**
     * Checks three cases in priority order. The portrait-only preference forces and stores
     * portrait. Otherwise, with system auto-rotate off (ACCELEROMETER_ROTATION 0, also the default
     * when the setting is missing), the stored orientation is locked. With auto-rotate on,
     * orientation follows the user's rotation setting.
     */
    private fun setOrientation() {
        if (pref.isOnlyPortrait) {
            orientation =  ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
            lockOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)
        } else if (Settings.System.getInt(contentResolver, Settings.System.ACCELEROMETER_ROTATION, 0) == 0) {
            lockOrientation(orientation)
        } else {
            unlockOrientation()
        }
    }

    private fun setBinding() {
        val binding = binding ?: return

        // Both buttons log a popup event with the content id, episode id and the viewer_capture
        // section before acting; OK then calls nonCheckFinish.
        binding.okButton.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                UserEventLog.event(
                    "viewer", "viewer", "popup_ok", UserEventMeta(
                        contentId = contentId.toString(),
                        episodeId = episodeId.toString(),
                        section = "viewer_capture",
                        layerType = "popup"
                    )
                )
                okButtonClicked()
            }
        })

        // Share is hidden for adult episodes and disabled when the episode is no longer sold or
        // the app is offline. These flags are read once, when setBinding runs at the end of
        // onCreate.
        binding.shareButton.apply {
            visibility = (if (!episodeIsAdult) View.VISIBLE else View.GONE)
            isEnabled = !isStopSelling && !commonPref.isOffline
            setOnClickListener(object : View.OnClickListener {
                override fun onClick(view: View?) {
                    UserEventLog.event(
                        "viewer", "viewer", "popup_share", UserEventMeta(
                            contentId = contentId.toString(),
                            episodeId = episodeId.toString(),
                            section = "viewer_capture",
                            layerType = "popup"
                        )
                    )
                    shareButtonClicked()
                }
            })
        }
    }

    private fun lockOrientation(orientation: Int) {
        requestedOrientation = orientation
    }

    private fun unlockOrientation() {
        requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_USER
    }

    private fun okButtonClicked() {
        nonCheckFinish()
    }

    private fun shareButtonClicked() {
        sendScrap()
    }

    private fun sendScrap() {
        val shareIntent = Intent()
        shareIntent.action = Intent.ACTION_SEND
        shareIntent.putExtra(Intent.EXTRA_STREAM, scrapImageUri)
        shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        shareIntent.type = "image/*"

        val intentChooser = Intent.createChooser(shareIntent, "스크랩 공유하기")

        // The chooser target is not known in advance, so read and write access to the URI is
        // granted to every package whose activity matches the share intent with default-only
        // matching.
        val resInfoList = packageManager.queryIntentActivities(
            shareIntent,
            PackageManager.MATCH_DEFAULT_ONLY
        )
        for (resInfo in resInfoList) {
            val packageName = resInfo.activityInfo.packageName
            grantUriPermission(
                packageName,
                scrapImageUri,
                Intent.FLAG_GRANT_READ_URI_PERMISSION or Intent.FLAG_GRANT_WRITE_URI_PERMISSION
            )
        }

        if (intent.resolveActivity(packageManager) != null) {
            startActivity(intentChooser)
        }
    }
}
