package net.daum.android.webtoon.gui.setting;

import android.os.Bundle;
import android.util.TypedValue;
import android.widget.ScrollView;
import android.widget.TextView;

import java.io.IOException;
import java.io.InputStream;

import net.daum.android.webtoon.R;
import net.daum.android.webtoon.gui.WebtoonBaseActivity;

import org.androidannotations.annotations.EActivity;
import org.apache.commons.io.IOUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * The open-source licence notice (res/raw/oss_notice), opened by the app info screen's licence
 * button. The notice is plain text, shown scrollable; back closes the screen.
 */
@EActivity
public class LicenseActivity extends WebtoonBaseActivity {
    private static final Logger logger = LoggerFactory.getLogger(LicenseActivity.class);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        TextView noticeTextView = new TextView(this);
        // 16dp on each side.
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16, getResources().getDisplayMetrics());
        noticeTextView.setPadding(padding, padding, padding, padding);
        noticeTextView.setText(readNotice());

        ScrollView scrollView = new ScrollView(this);
        scrollView.addView(noticeTextView);
        setContentView(scrollView);
    }

    /**
     * A notice that cannot be read is logged and shown empty.
     */
    private String readNotice() {
        try (InputStream inputStream = getResources().openRawResource(R.raw.oss_notice)) {
            return IOUtils.toString(inputStream, "UTF-8");
        } catch (IOException e) {
            logger.error(e.getMessage());
            return "";
        }
    }
}
