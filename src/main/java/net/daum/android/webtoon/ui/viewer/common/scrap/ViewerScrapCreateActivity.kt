/*
 * Shows a saved scrap image and lets the user share it or close the screen. On Android Q and later
 * it receives a content URI; on older versions it receives a file path and turns it into a URI,
 * then decodes the bitmap into the image view. The starting orientation comes from an intent extra
 * and is re-derived on each rotation-vector sensor event. The sensor listener is active only
 * between onResume and onPause. setOrientation then locks or unlocks the screen based on a
 * preference and the system auto-rotate setting, and every finish posts a close event on RxBus.
 */
package net.daum.android.webtoon.ui.viewer.common.scrap

import android.content.Context
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.pm.PackageManager
import android.content.res.Configuration
import android.graphics.Bitmap
import android.hardware.Sensor
import android.hardware.SensorEvent
import android.hardware.SensorEventListener
import android.hardware.SensorManager
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.provider.MediaStore
import android.provider.Settings
import android.widget.Button
import android.widget.ImageView

import androidx.appcompat.widget.AppCompatButton
import androidx.core.content.FileProvider
import androidx.fragment.app.FragmentActivity

import java.io.File
import java.io.FileNotFoundException
import java.io.IOException

import net.daum.android.webtoon.R
import net.daum.android.webtoon.framework.AppContextHolder
import net.daum.android.webtoon.framework.event.RxBus
import net.daum.android.webtoon.framework.event.RxEvent
import net.daum.android.webtoon.framework.repository.common.local.preference.PreferHelper
import net.daum.android.webtoon.framework.util.ActivityUtils
import net.daum.android.webtoon.framework.util.UiUtils
import net.daum.android.webtoon.ui.AbstractBaseActivity
import net.daum.android.webtoon.ui.common.snackbar.CustomToastView

class ViewerScrapCreateActivity : AbstractBaseActivity(), SensorEventListener {

    private var scrapImageView: ImageView? = null
    private var okButton: Button? = null
    private var shareButton: Button? = null
    private var mSensorManager: SensorManager? = null

    /**
     * Last orientation computed through UiUtils; onSensorChanged compares against it and
     * setOrientation locks to it when auto-rotate is off.
     */
    private var orientation = ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED

    /**
     * Set in onCreate on both storage branches and read by sendScrap as the shared stream and
     * permission target.
     */
    private var scrapImageUri : Uri? = null
    /**
     * Only filled on versions below Q, where the caller passes a filesystem path.
     */
    private var filePath : String? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.viewer_scrap_create_activity)

        scrapImageView = findViewById(R.id.id_scrapImageView)

        okButton = findViewById<AppCompatButton>(R.id.id_okButton).apply {
            setOnClickListener {
                okButtonClicked()
            }
        }
        shareButton = findViewById<AppCompatButton>(R.id.id_shareButton).apply {
            setOnClickListener {
                shareButtonClicked()
            }
        }

        // A provisional request made before the intent extra is read; setOrientation at the end of
        // onCreate replaces it.
        val currentOrientation = resources.configuration.orientation
        requestedOrientation = if(currentOrientation == Configuration.ORIENTATION_PORTRAIT) currentOrientation else ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE

        // Q and later expect EXTRA_SCRAP_IMAGE_URI, written by the Uri overload of startActivity;
        // older versions expect EXTRA_SCRAP_IMAGE_PATH from the String overload.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            // ScopeStorage
            scrapImageUri = Uri.parse(intent.getStringExtra(EXTRA_SCRAP_IMAGE_URI))
        } else {
            // Legacy Storage
            filePath = intent.getStringExtra(EXTRA_SCRAP_IMAGE_PATH)
            // Below N a plain file URI is used; from N on the file goes through FileProvider,
            // whose authority string must match the provider declared for the app.
            scrapImageUri = if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
                Uri.fromFile(File(filePath))
            } else {
                FileProvider.getUriForFile(AppContextHolder.getContext(), "net.daum.android.webtoon.fileprovider", File(filePath))
            }
        }

        // ScrapImageUri를 사용해서 이미지를 가져오려는 부분
        try {
            // If decoding fails, only a toast is shown and the screen stays open with an empty
            // image view.
            val bitmap = MediaStore.Images.Media.getBitmap(this.contentResolver, scrapImageUri)
            scrapImageView?.setImageBitmap(bitmap)
        } catch (e : FileNotFoundException) {
            CustomToastView.showAtMiddle(this, "저장된 스크랩 이미지 파일을 찾을 수 없습니다.")
        } catch (e : IOException) {
            CustomToastView.showAtMiddle(this, "저장된 스크랩 이미지 파일을 읽는 중 오류가 발생했습니다.")
        }

        // Falls back to SCREEN_ORIENTATION_SENSOR when the caller passed no orientation extra.
        orientation = UiUtils.getScreenOrientation(this, intent.getIntExtra(EXTRA_ORIENTATION, ActivityInfo.SCREEN_ORIENTATION_SENSOR))
        setOrientation()
        // The manager is only fetched here; registration happens in onResume, which runs after
        // onCreate.
        mSensorManager = getSystemService(Context.SENSOR_SERVICE) as SensorManager
    }

    companion object {
        const val EXTRA_SCRAP_IMAGE_PATH = "EXTRA_SCRAP_IMAGE_PATH"
        const val EXTRA_SCRAP_IMAGE_URI = "EXTRA_SCRAP_IMAGE_URI"
        const val EXTRA_ORIENTATION = "EXTRA_ORIENTATION"

        /**
         * Used for legacy storage: the path travels as a string extra and onCreate builds the URI
         * itself.
         */
        fun startActivity(activity: FragmentActivity, scrapImagePath: String, orientation: Int) {
            Intent(activity, ViewerScrapCreateActivity::class.java).apply {
                addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION) // Uri 권한 부여하기 위해 Flag 를 위와 같이 추가해준다.

                putExtra(EXTRA_SCRAP_IMAGE_PATH, scrapImagePath)
                putExtra(EXTRA_ORIENTATION, orientation)
                ActivityUtils.startActivityTransition(activity, this)
            }
        }

        /**
         * Used for scoped storage: the URI is sent as its string form and parsed back in onCreate.
         */
        fun startActivity(activity: FragmentActivity, imageUri: Uri, orientation: Int) {
            Intent(activity, ViewerScrapCreateActivity::class.java).apply {
                addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION) // Uri 권한 부여하기 위해 Flag 를 위와 같이 추가해준다.

                putExtra(EXTRA_SCRAP_IMAGE_URI, imageUri.toString())
                putExtra(EXTRA_ORIENTATION, orientation)
                ActivityUtils.startActivityTransition(activity, this)
            }
        }
    }

    override fun checkMainActivity() : Boolean {
        return false
    }

    override fun onResume() {
        super.onResume()
        // Registered on resume and removed on pause, so no sensor callbacks arrive while the
        // screen is in the background.
        mSensorManager?.registerListener(this, mSensorManager?.getDefaultSensor(Sensor.TYPE_ROTATION_VECTOR),
                SensorManager.SENSOR_DELAY_NORMAL)
    }

    override fun onPause() {
        super.onPause()
        mSensorManager?.unregisterListener(this)
    }

    override fun finish() {
        super.finish()
        // Posted after super.finish, so every way of finishing this screen sends the close event.
        RxBus.getInstance().post(RxEvent.ViewerScrapEvent("INTENT_ACTION_VIEWER_SCRAP_CLOSE"))
    }

    override fun onAccuracyChanged(sensor: Sensor?, accuracy: Int) = Unit

    /**
     * Each event recomputes orientation from the current value; setOrientation runs only when the
     * result differs, so repeated readings do not re-set requestedOrientation.
     */
    override fun onSensorChanged(event: SensorEvent?) {
        val currentOrientation = UiUtils.getScreenOrientation(this, orientation)
        if (orientation != currentOrientation) {
            orientation = currentOrientation
            setOrientation()
        }
    }

    /**
     * Order matters: the portrait-only preference wins and overwrites the field. Auto-rotate off
     * (setting 0, also the default if missing) locks to the computed value. Otherwise the
     * orientation is unlocked.
     */
    private fun setOrientation() {
        if(PreferHelper.getUsingViewerOnlyOrientationPortrait()) {
            orientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
            lockOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)
        } else if (Settings.System.getInt(contentResolver, Settings.System.ACCELEROMETER_ROTATION, 0) == 0) {
            lockOrientation(orientation)
        } else {
            unlockOrientation()
        }
    }

    private fun lockOrientation(orientation: Int) {
        requestedOrientation = orientation
    }

    private fun unlockOrientation() {
        requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_USER
    }

    private fun okButtonClicked() {
        ActivityUtils.finishActivity(this)
    }

    private fun shareButtonClicked() {
        sendScrap()
    }

    /**
     * Builds an ACTION_SEND with the scrap URI as stream and opens it through a chooser. On top of
     * the intent flag, read and write access is granted explicitly to each package that can handle
     * it.
     */
    private fun sendScrap() {
        val email = Intent().apply {
            action = Intent.ACTION_SEND
            putExtra(Intent.EXTRA_STREAM, scrapImageUri)
            addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
            type = "image/*"
        }
        val chooser = Intent.createChooser(email, "스크랩 공유하기")
        // Lists the matching share targets so each one can receive the URI grant before the
        // chooser opens.
        var resInfoList = packageManager.queryIntentActivities(email, PackageManager.MATCH_DEFAULT_ONLY)
        for (ri in resInfoList) {
            grantUriPermission(
                ri.activityInfo.packageName,
                scrapImageUri,
                Intent.FLAG_GRANT_READ_URI_PERMISSION or Intent.FLAG_GRANT_WRITE_URI_PERMISSION
            )
        }
        if (intent.resolveActivity(packageManager) != null) {
            startActivity(chooser)
        }
    }
}
