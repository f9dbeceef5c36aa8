/*
 * Lets the insets listener pass new insets and a draw-band flag to a host.
 */
package net.daum.android.webtoon.customview.layout.statusbar;

public interface StatusBarLayoutInterface {
    public void setChildInsets(Object insets, boolean drawStatusBarBackground);
}
