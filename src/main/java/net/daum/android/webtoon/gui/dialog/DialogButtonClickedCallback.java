/*
 * A single no-argument hook that the dialogs run after a button, back or cancel.
 */
package net.daum.android.webtoon.gui.dialog;

public interface DialogButtonClickedCallback {
    void doSomethingWhenButtonClicked();
}
