package net.daum.android.webtoon.gui.viewer.scrap;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Date;
import java.util.Locale;

import net.daum.android.webtoon.R;
import net.daum.android.webtoon.common.tracker.ActivityTracker;
import net.daum.android.webtoon.common.tracker.UriGetter;
import net.daum.android.webtoon.gui.viewer.ViewerActivity;
import net.daum.android.webtoon.util.CustomToastUtils;
import net.daum.mf.tiara.TiaraEventTrackParamsBuilder;
import net.daum.mf.tiara.TiaraManager;

import org.apache.commons.lang3.time.FastDateFormat;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ViewerScrapListener implements ImageScrapView.ScrapViewListener, UriGetter {
    
    private static final String GALLERY_DAUM_WEBTOON = "daumWebtoon"; // 저장될 갤러리 이름
    private static final String URI_HOST = "scrap";
    private static final String URI_PATTERN = "daumwebtoon://" + URI_HOST + "/%d";
    /**
     * Suffix passed to File.createTempFile, so every scrap file name ends in .jpg.
     */
    public static final String SCRAP_IMAGE_EXT = ".jpg";

    private static final Logger logger = LoggerFactory.getLogger(ViewerScrapListener.class);

    private final ViewerActivity viewerActivity;
    private final ActivityTracker activityTracker;

    public ViewerScrapListener(ViewerActivity viewerActivity, ActivityTracker activityTracker) {
        this.viewerActivity = viewerActivity;
        this.activityTracker = activityTracker;
    }

    @Override
    public void scrap(Bitmap scrapImage) {
        // 스크랩 이미지 저장
        File imageFile = saveScrapImage(scrapImage);

        // A null file means saving failed, either because there is no directory or because of an
        // IOException; then no gallery entry, screen, footprint or event is produced, and only the
        // view removal below runs.
        if (imageFile != null) {
            // 갤러리에 추가
            Uri contentUri = addToPhotoGallery(imageFile);

            // 스크랩 생성 화면으로 이동
            ScrapCreateActivity_.intent(viewerActivity)
                .scrapImageUri(contentUri)
                .contentType(viewerActivity.getContentType())
                .episodeId(viewerActivity.getContentId())
                .start();
            
            // 풋프린트 등록
            activityTracker.addFootprint(this);
            
            // 티아라 이벤트 로깅
            TiaraEventTrackParamsBuilder builder =
                TiaraEventTrackParamsBuilder.createPageParamBuilder("MAIN", getUriString(), viewerActivity.getPageUniqueId(), null);
            TiaraManager.getInstance().trackEvent(builder);
        }

        viewerActivity.removeScrapView();
    }

    /**
     * Returns the written file, or null. It shows a toast first when the directory can't be made,
     * and shows no toast on an IOException from file creation or writing. The stream is closed in
     * finally; a failure to close is only printed, and the file is still returned.
     */
    private File saveScrapImage(Bitmap bitmap) {
        FileOutputStream stream = null;
        try {
            // 스크랩 이미지 디렉토리 생성
            File directory = makeScrapDirectoryIfNotExists();
            if (directory == null) {
                CustomToastUtils.showAtBottom(viewerActivity, R.string.viewer_scrap_dir_create_error_message);
                return null;
            }

            // 임시 이미지 파일 생성
            File imageFile = createTempImageFile(directory);

            // JPEG 이미지 생성
            stream = new FileOutputStream(imageFile);
            // Quality 100 is the highest JPEG quality setting.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, stream);

            return imageFile;
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        } finally {
            if (stream != null) {
                try {
                    stream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    // 갤러리에 추가
    private Uri addToPhotoGallery(File imageFile) {
        // The returned Uri is the file-scheme Uri of the image itself, the same one handed to the
        // media scanner broadcast, and it is what the scrap-creation screen receives.
        Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        Uri contentUri = Uri.fromFile(imageFile);
        intent.setData(contentUri);
        viewerActivity.sendBroadcast(intent);
        return contentUri;
    }

    // 주어진 디렉토리에 임시 이미지 파일 생성
    private File createTempImageFile(File storageDir) throws IOException {
        // 이미지 파일 이름을 생성: 저장일시 기법
        String now = FastDateFormat.getInstance("yyyyMMdd_HHmmss", Locale.KOREAN).format(new Date());
        // The prefix is the gallery name, the time as yyyyMMdd_HHmmss and an underscore;
        // createTempFile inserts a unique number before .jpg, so two scraps saved in the same
        // second still get distinct files.
        String imageFileName = GALLERY_DAUM_WEBTOON + now + "_";
        return File.createTempFile(imageFileName, SCRAP_IMAGE_EXT, storageDir);
    }

    // 스크랩 이미지 저장할 디렉토리
    private File makeScrapDirectoryIfNotExists() {
        // Resolves to the daumWebtoon folder under the public Pictures directory of external
        // storage.
        File storageDir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), GALLERY_DAUM_WEBTOON);
        if (!storageDir.exists()) {
            // An existing path is returned as is; only a failed mkdirs yields null, which
            // saveScrapImage turns into an error toast.
            if (!storageDir.mkdirs()) {
                storageDir = null; // 디렉토리 생성 실패시 null 리턴
            }
        }
        return storageDir;
    }

    @Override
    public String getUriString() {
        return String.format(Locale.KOREAN, URI_PATTERN, viewerActivity.getContentId());
    }

}
