package net.daum.android.webtoon.gui.viewer.chat;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * The chatting viewer's list. It gives the list's scroll offset to the viewer, which shows or
 * hides the go-to-top button by the direction the list moves.
 */
public class ChattingListView extends ListView {

    public ChattingListView(Context context) {
        super(context);
    }

    public ChattingListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ChattingListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * The vertical scroll offset, in the list's scroll bar units (see computeVerticalScrollOffset).
     */
    public int getVerticalScrollOffset() {
        return computeVerticalScrollOffset();
    }
}
