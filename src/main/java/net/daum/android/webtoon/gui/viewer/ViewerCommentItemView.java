/*
 * Renders one comment row with three parts: the author name through a format string, the
 * registration date, and the comment text. The text is HTML-entity decoded and flowed beside the
 * best-comment icon by FlowTextUtils using the screen's metrics. Name and date failures go to the
 * crash reporter instead of being thrown, and a name failure shows "Unknown". The background is
 * forced to white. The view fields and format string are filled by ViewerCommentItemView_, so
 * setComment works only on instances built through it.
 */
package net.daum.android.webtoon.gui.viewer;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import net.daum.android.webtoon.R;
import net.daum.android.webtoon.model.Comment;
import net.daum.android.webtoon.util.FlowTextUtils;
import net.daum.mf.report.MobileReportLibrary;

import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.res.StringRes;
import org.apache.commons.lang3.StringEscapeUtils;

@Deprecated
@EViewGroup(R.layout.viewer_comment_item_view)
public class ViewerCommentItemView extends RelativeLayout {

    private final Context context;

    @ViewById
    protected RelativeLayout commentLayer;

    @ViewById
    protected ImageView bestCommentIcon;

    @ViewById
    protected TextView commentContentTextView;

    @ViewById
    protected TextView daumNameTextView;

    @ViewById
    protected TextView regDateTextView;

    @StringRes(R.string.viewer_commentDaumName)
    protected String daumNameFormat;

    public ViewerCommentItemView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
    }

    public ViewerCommentItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    public ViewerCommentItemView(Context context) {
        super(context);
        this.context = context;
    }


    /**
     * Name, date and content decoding each catch their own exception, so a bad name or date still
     * leaves the content shown.
     */
    public void setComment(Comment comment) {
        try {
            daumNameTextView.setText(String.format(daumNameFormat, comment.daumName));
        } catch (Exception e) {
            daumNameTextView.setText("Unknown");
            MobileReportLibrary.getInstance().sendCrashReport(e, null);
        }
        try {
            regDateTextView.setText(comment.regDate);
        } catch (Exception e) {
            MobileReportLibrary.getInstance().sendCrashReport(e, null);
        }
        // Display metrics are read fresh on every call and passed to the flow-text layout.
        DisplayMetrics displayMetrics = new DisplayMetrics();
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        wm.getDefaultDisplay().getMetrics(displayMetrics);

        String convertedCommentContent;

        try {
            // HTML entities become plain characters, so "a &lt;b&gt; &amp; c" becomes "a <b> & c".
            convertedCommentContent = StringEscapeUtils.unescapeHtml4(comment.content);
        } catch (Exception e) {
            // On a decoding failure, a fixed message is shown in place of the content and the
            // error is reported.
            convertedCommentContent = "본문 태그를 일반 문자로 변환하지 못했습니다.";
            MobileReportLibrary.getInstance().sendCrashReport(e, null);
        }

        FlowTextUtils.tryFlowText(convertedCommentContent, bestCommentIcon, commentContentTextView, displayMetrics);

        // The background is set to white on every call, after the content is placed.
        blockNightModeBug();
    }

    private void blockNightModeBug() {
        commentLayer.setBackgroundColor(ContextCompat.getColor(context, android.R.color.white));
    }
}
