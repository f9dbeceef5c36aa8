/*
 * Declares the loading-dialog calls a view offers its presenter.
 */
package net.daum.android.webtoon.ui;

public interface BaseView {

    void showLoadingDialog();

    void dismissLoadingDialog();
}
