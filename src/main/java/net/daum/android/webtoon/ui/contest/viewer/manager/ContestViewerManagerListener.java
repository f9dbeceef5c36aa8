/*
 * Declares the callbacks a contest viewer manager uses to show, hide or toggle viewer menus, load
 * neighbouring episode data and query menu visibility.
 */
package net.daum.android.webtoon.ui.contest.viewer.manager;

public interface ContestViewerManagerListener {
  void showViewerMenu(int containerId);

  void hideViewerMenu(int containerId);

  void toggleViewerMenu();

  void loadNextViewerData(long episodeId);

  void loadPrevViewerData(long episodeId);

  boolean isViewerMenuVisible();

  boolean isViewerSubMenuVisible();
}
