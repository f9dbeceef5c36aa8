/*
 * Declares a single no-argument callback, hiddenViewerTask, for implementers to supply.
 */
package net.daum.android.webtoon.ui.viewer.common.listener;

public interface ViewerTaskMenuListener {
    void hiddenViewerTask();
}
