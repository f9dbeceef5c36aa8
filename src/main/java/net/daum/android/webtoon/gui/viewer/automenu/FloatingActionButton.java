package net.daum.android.webtoon.gui.viewer.automenu;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageButton;

/**
 * One button of the viewer's auto-scroll menu (FloatingActionsMenu): a plain image button, its
 * image and click set by the layout and the viewer.
 */
public class FloatingActionButton extends ImageButton {
    public FloatingActionButton(Context context) {
        super(context);
    }

    public FloatingActionButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FloatingActionButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
