/*
 * Runs a caller-supplied background job on an AsyncTask after gating it on login, an optional
 * real-name check and network availability, then routes the outcome to one of three result
 * callbacks. run performs the gates, wraps the retry callbacks so that a retry repeats run with
 * the same arguments, and starts an AsyncProcess on the thread-pool executor. AsyncProcess shows
 * the progress dialog before it starts and stores any Throwable from the background callback in
 * lastOccurredException. In onPostExecute it picks the exception, data-not-found or success path,
 * and each path dismisses the dialog before invoking its callback. Every AsyncProcess started from
 * one processor shares the isProgressDialogShown flag.
 */
package net.daum.android.webtoon.common.loader;

import android.os.AsyncTask;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;

import java.util.concurrent.atomic.AtomicBoolean;

import net.daum.android.webtoon.GlobalSettings_;
import net.daum.android.webtoon.common.exception.DataNotFoundException;
import net.daum.android.webtoon.common.listener.DaumLoginListener;
import net.daum.android.webtoon.gui.dialog.ChangeIsUsingMobileNetworkDialogFragment;
import net.daum.android.webtoon.gui.dialog.DialogButtonClickedCallback;
import net.daum.android.webtoon.gui.dialog.ExceptionDialogFragment;
import net.daum.android.webtoon.gui.dialog.NoAvailableNetworkDialogFragment;
import net.daum.android.webtoon.gui.dialog.ProgressDialogFragment_;
import net.daum.android.webtoon.service.UserService;
import net.daum.android.webtoon.util.ConnectivityUtils;
import net.daum.android.webtoon.util.CustomToastUtils;
import net.daum.android.webtoon.util.LoginFormUtils;

import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EBean;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.res.StringRes;
import org.androidannotations.annotations.sharedpreferences.Pref;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * The dependency fields below are filled in by the AsyncProcessor_ subclass from a Context.
 */
@EBean
public class AsyncProcessor {

    private static final Logger logger = LoggerFactory.getLogger(AsyncProcessor.class);

    @Bean protected DaumLoginListener daumLoginListener;
    @Bean protected ConnectivityUtils connectivityUtils;
    @Bean protected UserService userService;
    @Pref protected GlobalSettings_ settings;

    /**
     * Message shown in a bottom toast when the real-name check fails.
     */
    @StringRes protected String common_checkingRealName_message;

    /**
     * Shared by all runs of this processor, so overlapping runs show at most one progress dialog
     * through it; show flips it from false to true and dismiss flips it back.
     */
    private AtomicBoolean isProgressDialogShown = new AtomicBoolean(false);
    /**
     * Created on the thread that constructs the processor and handed to the network dialogs shown
     * from run.
     */
    private final Handler handler = new Handler();

    /**
     * compareAndSet makes the test and the set one atomic step, so two runs starting together
     * cannot both show a dialog. If show throws, the exception is only logged at debug and the
     * flag has already been set to true, so further shows are skipped until a dismiss.
     */
    @UiThread protected void showProgressDialog(Handler handler, FragmentManager fragmentManager) {
        try {
            if(isProgressDialogShown.compareAndSet(false, true)) {
                ProgressDialogFragment_.show(handler, fragmentManager);
            }
        } catch (Exception ignore) {
            logger.debug(ignore.getMessage());
        }
    }

    /**
     * Mirrors showProgressDialog: only the call that flips the flag from true to false dismisses,
     * so a dismiss from a second finishing run does nothing.
     */
    @UiThread protected void dissmissProgressDialog(Handler handler, FragmentManager fragmentManager) {
        try {
            if(isProgressDialogShown.compareAndSet(true, false)) {
                ProgressDialogFragment_.dismiss(handler, fragmentManager);
            }
        } catch (Exception ignore) {
            logger.debug(ignore.getMessage());
        }
    }

    /**
     * parameters are passed unchanged to the background callback. The result callbacks may be null
     * because each is null-checked before use. A null fragmentActivity suppresses the network
     * dialogs, the progress dialog and the exception dialog.
     */
    public <TModel> void run(final FragmentActivity fragmentActivity,
                             final boolean checkLogin,
                             final boolean checkNameVerification,
                             final DoInBackgroundCallback<TModel> doInBackgroundCallback,
                             final OnPostExecuteCallback<TModel> doWhenExceptionOccurredOnPostExecuteCallback,
                             final OnPostExecuteCallback<TModel> doWhenDataNotFoundOnPostExecuteCallback,
                             final OnPostExecuteCallback<TModel> doWhenEverythingFineOnPostExecuteCallback,
                             final DialogButtonClickedCallback retryDialogButtonClickedCallback,
                             final DialogButtonClickedCallback exceptionConfirmDialogButtonClickedCallback,
                             final DialogButtonClickedCallback exceptionRetryDialogButtonClickedCallback,
                             final DialogButtonClickedCallback exceptionCancelDialogButtonClickedCallback,
                             final Object... parameters) {
        logger.debug("run 시작합니다.");

        // With checkLogin false the login check is skipped entirely; otherwise run does nothing
        // further when isLoggedInOrShow returns false.
        if (!checkLogin || LoginFormUtils.isLoggedInOrShow(fragmentActivity, daumLoginListener, true)) {
            // The real-name check runs only when requested, and a failure ends the run with a
            // toast before any network check or dialog.
            if (checkNameVerification && userService.validateCheckingRealName() == false) {
                CustomToastUtils.showAtBottom(fragmentActivity, common_checkingRealName_message);
                return;
            }

            // Retry for the network dialogs runs the caller's retry callback first, then calls run
            // again with identical arguments, so login, real-name and network are all re-checked
            // instead of a task being started directly.
            final DialogButtonClickedCallback overridedRetryDialogButtonClickedCallback = new DialogButtonClickedCallback() {
                @Override
                public void doSomethingWhenButtonClicked() {
                    if (retryDialogButtonClickedCallback != null) {
                        retryDialogButtonClickedCallback.doSomethingWhenButtonClicked();
                    }

                    run(fragmentActivity, checkLogin, checkNameVerification,
                            doInBackgroundCallback,
                            doWhenExceptionOccurredOnPostExecuteCallback,
                            doWhenDataNotFoundOnPostExecuteCallback,
                            doWhenEverythingFineOnPostExecuteCallback,
                            retryDialogButtonClickedCallback,
                            exceptionConfirmDialogButtonClickedCallback,
                            exceptionRetryDialogButtonClickedCallback,
                            exceptionCancelDialogButtonClickedCallback,
                            parameters
                    );
                }
            };

            // Exactly one branch runs per call. In the two blocked branches no task is started,
            // and if fragmentActivity is null nothing at all happens.
            if (!connectivityUtils.isAvailableNetwork()) {
                logger.info("사용 가능한 네트워크가 없습니다.");

                if (fragmentActivity != null) {
                    NoAvailableNetworkDialogFragment.show(handler, fragmentActivity.getSupportFragmentManager(),
                            overridedRetryDialogButtonClickedCallback,
                            exceptionCancelDialogButtonClickedCallback);
                }
            } else if ( connectivityUtils.isNotAllowedMobileConnectionOnly(settings.usingMobileNetwork().get()) ) {
                // Reached when a network is available but the stored usingMobileNetwork setting
                // excludes the current connection; the dialog receives settings along with the
                // retry wrapper, so a retry re-reads the setting.
                logger.info("모바일 네트워크만 사용 가능하지만 설정에서 사용하지 않음으로 설정되어있습니다.");

                if (fragmentActivity != null) {
                    ChangeIsUsingMobileNetworkDialogFragment.show(handler, fragmentActivity.getSupportFragmentManager(),
                            settings,
                            overridedRetryDialogButtonClickedCallback,
                            exceptionCancelDialogButtonClickedCallback);
                }
            } else {
                // Confirm and cancel pass through unchanged; only the exception retry callback is
                // wrapped.
                final DialogButtonClickedCallback overridedExceptionConfirmDialogButtonClickedCallback = exceptionConfirmDialogButtonClickedCallback;
                // Uses the same pattern as the network retry: the caller's callback first, then a
                // full rerun of run with every gate.
                final DialogButtonClickedCallback overridedExceptionRetryDialogButtonClickedCallback = new DialogButtonClickedCallback() {
                    @Override
                    public void doSomethingWhenButtonClicked() {
                        if (exceptionRetryDialogButtonClickedCallback != null) {
                            exceptionRetryDialogButtonClickedCallback.doSomethingWhenButtonClicked();
                        }

                        run(fragmentActivity, checkLogin, checkNameVerification,
                                doInBackgroundCallback,
                                doWhenExceptionOccurredOnPostExecuteCallback,
                                doWhenDataNotFoundOnPostExecuteCallback,
                                doWhenEverythingFineOnPostExecuteCallback,
                                retryDialogButtonClickedCallback,
                                exceptionConfirmDialogButtonClickedCallback,
                                exceptionRetryDialogButtonClickedCallback,
                                exceptionCancelDialogButtonClickedCallback,
                                parameters
                        );
                    }
                };
                final DialogButtonClickedCallback overridedExceptionCancelDialogButtonClickedCallback = exceptionCancelDialogButtonClickedCallback;

                // A fresh task is built for each run because an AsyncTask instance can execute
                // only once, so any retry must come back through run.
                AsyncProcess<TModel> asyncProcess = new AsyncProcess<TModel>(
                        fragmentActivity,
                        doInBackgroundCallback,
                        doWhenExceptionOccurredOnPostExecuteCallback,
                        doWhenDataNotFoundOnPostExecuteCallback,
                        doWhenEverythingFineOnPostExecuteCallback,
                        overridedExceptionConfirmDialogButtonClickedCallback,
                        overridedExceptionRetryDialogButtonClickedCallback,
                        overridedExceptionCancelDialogButtonClickedCallback
                );
                // The thread pool lets several runs execute in parallel instead of queuing on the
                // serial default executor. parameters reach doInBackground and are forwarded
                // to the callback.
                asyncProcess.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, parameters);
                logger.info("run 종료합니다.");
            }
        }
    }

    /**
     * This is a non-static inner class, so each task calls its outer processor's dialog methods
     * and shares that processor's flag. All callbacks are fixed at construction.
     */
    public class AsyncProcess<TModel> extends AsyncTask<Object, Void, TModel> {

        /**
         * Separate from the processor's handler; it is created on the thread that builds the task
         * and is passed to the progress and exception dialogs.
         */
        private final Handler handler = new Handler();

        private final FragmentActivity fragmentActivity;
        private final DoInBackgroundCallback<TModel> doInBackgroundCallback;
        private final OnPostExecuteCallback<TModel> doWhenExceptionOccurredOnPostExecuteCallback;
        private final OnPostExecuteCallback<TModel> doWhenDataNotFoundOnPostExecuteCallback;
        private final OnPostExecuteCallback<TModel> doWhenEverythingFineOnPostExecuteCallback;
        private final DialogButtonClickedCallback exceptionConfirmDialogButtonClickedCallback;
        private final DialogButtonClickedCallback exceptionRetryDialogButtonClickedCallback;
        private final DialogButtonClickedCallback exceptionCancelDialogButtonClickedCallback;

        /**
         * Written by doInBackground on a worker thread and read on the UI thread in onPostExecute
         * and the result handlers, so volatile keeps the write visible. It is null when the
         * callback returned normally.
         */
        protected volatile Throwable lastOccurredException;

        public AsyncProcess(final FragmentActivity fragmentActivity,
                            final DoInBackgroundCallback<TModel> doInBackgroundCallback,
                            final OnPostExecuteCallback<TModel> doWhenExceptionOccurredOnPostExecuteCallback,
                            final OnPostExecuteCallback<TModel> doWhenDataNotFoundOnPostExecuteCallback,
                            final OnPostExecuteCallback<TModel> doWhenEverythingFineOnPostExecuteCallback,
                            final DialogButtonClickedCallback exceptionConfirmDialogButtonClickedCallback,
                            final DialogButtonClickedCallback exceptionRetryDialogButtonClickedCallback,
                            final DialogButtonClickedCallback exceptionCancelDialogButtonClickedCallback) {
            super();
            this.fragmentActivity = fragmentActivity;
            this.doInBackgroundCallback = doInBackgroundCallback;
            this.doWhenExceptionOccurredOnPostExecuteCallback = doWhenExceptionOccurredOnPostExecuteCallback;
            this.doWhenDataNotFoundOnPostExecuteCallback = doWhenDataNotFoundOnPostExecuteCallback;
            this.doWhenEverythingFineOnPostExecuteCallback = doWhenEverythingFineOnPostExecuteCallback;
            this.exceptionConfirmDialogButtonClickedCallback = exceptionConfirmDialogButtonClickedCallback;
            this.exceptionRetryDialogButtonClickedCallback = exceptionRetryDialogButtonClickedCallback;
            this.exceptionCancelDialogButtonClickedCallback = exceptionCancelDialogButtonClickedCallback;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Runs on the UI thread before doInBackground; with no activity, no dialog is shown
            // and the result handlers also skip the dismiss.
            if (fragmentActivity != null) {
                showProgressDialog(handler, fragmentActivity.getSupportFragmentManager());
            }
        }

        @Override
        protected void onPostExecute(TModel model) {
            logger.debug("onPostExecute 시작합니다. result : {}, lastOccurredException : {}", model, lastOccurredException);
            super.onPostExecute(model);

            // An exception wins over the model, and the model is always null here because the
            // assignment never completed. For example, a callback that throws
            // DataNotFoundException leads to doWhenDataNotFound(null) with that exception. A
            // callback that returns null leads to doWhenDataNotFound(null) with a null throwable.
            // A non-null return leads to doWhenEverythingFine.
            if (lastOccurredException != null) {
                logger.debug("onLoadFinished에서 마지막에 발생한 예외를 처리합니다.", lastOccurredException);
                if (lastOccurredException instanceof DataNotFoundException) {
                    doWhenDataNotFound(model);
                } else {
                    doWhenExceptionOccurred(model);
                }
            } else if (model == null) {
                doWhenDataNotFound(null);
            } else {
                doWhenEverythingFine(model);
                logger.info("onPostExecute 종료합니다.");
            }
        }

        /**
         * Shows the exception dialog with the stored Throwable and the three exception callbacks
         * before dismissing the progress dialog, then gives the caller the null model and the
         * Throwable.
         */
        protected void doWhenExceptionOccurred(TModel model) {
            logger.info("doWhenExceptionOccurred 시작합니다.");
            if (fragmentActivity != null) {
                ExceptionDialogFragment.show(handler, fragmentActivity.getSupportFragmentManager(),
                        lastOccurredException,
                        exceptionConfirmDialogButtonClickedCallback,
                        exceptionRetryDialogButtonClickedCallback,
                        exceptionCancelDialogButtonClickedCallback);
            }

            if (fragmentActivity != null) {
                dissmissProgressDialog(handler, fragmentActivity.getSupportFragmentManager());
            }

            if (doWhenExceptionOccurredOnPostExecuteCallback != null) {
                doWhenExceptionOccurredOnPostExecuteCallback.doSomethingWhenCalledBack(this, model, lastOccurredException);
            }

            logger.info("doWhenExceptionOccurred 종료합니다.");
        }

        /**
         * Reached both for a DataNotFoundException and for a plain null result; the callback tells
         * them apart by whether its throwable argument is null.
         */
        protected void doWhenDataNotFound(TModel model) {
            logger.info("doWhenDataNotFound 시작합니다.");
            if (fragmentActivity != null) {
                dissmissProgressDialog(handler, fragmentActivity.getSupportFragmentManager());
            }

            if (doWhenDataNotFoundOnPostExecuteCallback != null) {
                doWhenDataNotFoundOnPostExecuteCallback.doSomethingWhenCalledBack(this, model, lastOccurredException);
            }
            logger.info("doWhenDataNotFound 종료합니다.");
        }

        /**
         * Reached only with a non-null model and a null lastOccurredException, so this callback
         * always receives a null throwable.
         */
        protected void doWhenEverythingFine(TModel model) {
            logger.info("doWhenEverythingFine 시작합니다.");
            if (fragmentActivity != null) {
                dissmissProgressDialog(handler, fragmentActivity.getSupportFragmentManager());
            }

            if (doWhenEverythingFineOnPostExecuteCallback != null) {
                doWhenEverythingFineOnPostExecuteCallback.doSomethingWhenCalledBack(this, model, lastOccurredException);
            }
            logger.info("doWhenEverythingFine 종료합니다.");
        }

        @Override
        protected TModel doInBackground(Object... params) {
            TModel model = null;
            try {
                // Cleared before the call so that the field reflects only this execution.
                lastOccurredException = null;
                // Called with the params given to run.
                model = doInBackgroundCallback.doSomethingWhenCalledBack(params);
            } catch (Throwable t) {
                // Catching Throwable sends every failure to onPostExecute instead of ending the
                // worker, including Errors and the NullPointerException from a null
                // doInBackgroundCallback. model stays null.
                lastOccurredException = t;
            }
            return model;
        }
    }


    /**
     * Runs on the AsyncTask worker thread. Anything it throws becomes lastOccurredException, and
     * returning null selects the data-not-found path.
     */
    public interface DoInBackgroundCallback<TModel> {
        public TModel doSomethingWhenCalledBack(Object... params) throws Throwable;
    }

    /**
     * Called on the UI thread with the task itself, the model (null except on success) and the
     * stored Throwable (null on success and on a plain null result).
     */
    public interface OnPostExecuteCallback<TModel> {
        public void doSomethingWhenCalledBack(AsyncProcess<TModel> asyncProcessor, TModel model, Throwable throwable);
    }
}
