package net.daum.android.webtoon.gui.viewer.automenu;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

/**
 * The viewer's auto-scroll menu: a main button, mAddButton, with the action buttons declared
 * inside the menu in the layout stacked above it. expand() shows the action buttons and collapse()
 * hides them; the main button stays shown and its click is set by the viewer. A new menu is
 * collapsed.
 */
public class FloatingActionsMenu extends LinearLayout {
    public FloatingActionButton mAddButton;
    private boolean expanded;

    public FloatingActionsMenu(Context context) {
        super(context);
        initialize(context);
    }

    public FloatingActionsMenu(Context context, AttributeSet attrs) {
        super(context, attrs);
        initialize(context);
    }

    public FloatingActionsMenu(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initialize(context);
    }

    private void initialize(Context context) {
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER_HORIZONTAL);
        mAddButton = new FloatingActionButton(context);
        addView(mAddButton, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    /**
     * The layout's buttons are added after the main one; it is moved below them.
     */
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        bringChildToFront(mAddButton);
        showActionButtons(expanded);
    }

    public boolean isExpanded() {
        return expanded;
    }

    public void expand() {
        expanded = true;
        showActionButtons(true);
    }

    public void collapse() {
        expanded = false;
        showActionButtons(false);
    }

    private void showActionButtons(boolean shown) {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child != mAddButton) {
                child.setVisibility(shown ? VISIBLE : GONE);
            }
        }
    }
}
