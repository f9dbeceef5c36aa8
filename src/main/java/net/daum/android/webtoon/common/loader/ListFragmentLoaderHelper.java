/*
 * Loads list items for a list fragment through a support-library AsyncTaskLoader and puts them
 * into an adapter, one page at a time when paging is on. load() first checks the network and the
 * mobile-data setting, showing a dialog whose button calls load() again, and only then forces the
 * loader. The background task calls the supplied callback with the current page and stores any
 * Throwable instead of throwing it. onLoadFinished then takes the data-not-found path, the
 * exception-dialog path or the add-to-adapter path. With paging on, the helper also listens to
 * list scrolling and calls load() near the end, sharing the page, loading, scrolling and
 * scrollable state with onLoadFinished.
 */
package net.daum.android.webtoon.common.loader;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.AsyncTaskLoader;
import android.support.v4.content.Loader;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;

import java.util.concurrent.atomic.AtomicBoolean;

import net.daum.android.webtoon.GlobalSettings_;
import net.daum.android.webtoon.common.adapter.ArrayListItemAdapter;
import net.daum.android.webtoon.common.exception.DataNotFoundException;
import net.daum.android.webtoon.common.fragment.CustomListFragment;
import net.daum.android.webtoon.gui.dialog.ChangeIsUsingMobileNetworkDialogFragment;
import net.daum.android.webtoon.gui.dialog.DialogButtonClickedCallback;
import net.daum.android.webtoon.gui.dialog.ExceptionDialogFragment;
import net.daum.android.webtoon.gui.dialog.NoAvailableNetworkDialogFragment;
import net.daum.android.webtoon.model.ModelList;
import net.daum.android.webtoon.util.ConnectivityUtils;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ListFragmentLoaderHelper<TModel>
        implements LoaderManager.LoaderCallbacks<ModelList<TModel>>,
                   AbsListView.OnScrollListener {
    private static final Logger logger = LoggerFactory.getLogger(ListFragmentLoaderHelper.class);

    /**
     * Runs on the loader's worker thread with the page to fetch; a thrown DataNotFoundException
     * leads to the data-not-found path, and any other Throwable leads to the exception dialog.
     */
    public interface LoadInBackgroundCallback<TModel> {
        ModelList<TModel> doSomethingWhenCalledBack(int page) throws Throwable;
    }

    public interface OnLoadFinishedExceptionCallback {
        void doSomethingWhenCalledBack(int page);
    }

    public interface OnLoadFinishedDataNotFoundCallback {
        void doSomethingWhenCalledBack(int page);
    }

    /**
     * In paging mode the value passed here is already the next page: after page 1 succeeds, the
     * callback receives 2.
     */
    public interface OnLoadFinishedEverythingFineCallback {
        void doSomethingWhenCalledBack(int page);
    }

    /**
     * With 40 items in total, 10 visible and the first visible at 25, onScroll compares 40 - 10 =
     * 30 with 25 + 5 = 30, so the next page is requested.
     */
    private static final int VISIBLE_THRESHOLD = 5;
    
    private final ConnectivityUtils connectivityUtils;
    private final GlobalSettings_ settings;
    private final boolean usePaging;
    /**
     * Created on the constructing thread's looper; hideListView and the dialogs post through it,
     * so work begun on the loader's worker thread reaches the fragment on that thread.
     */
    private final Handler handler = new Handler();
    private final ArrayListItemAdapter<TModel, ? extends android.view.View>
            listItemAdapter;
    private final LoadInBackgroundCallback<TModel> loadInBackgroundCallback;
    private final OnLoadFinishedExceptionCallback onLoadFinishedExceptionCallback;
    private final OnLoadFinishedDataNotFoundCallback onLoadFinishedDataNotFoundCallback;
    private final OnLoadFinishedEverythingFineCallback onLoadFinishedEverythingFineCallback;
    /**
     * Set true at the start of loadInBackground and false on finish or cancel; onScroll reads it
     * so that a second page request is not started while one runs.
     */
    private final AtomicBoolean loading = new AtomicBoolean(false);
    private final CustomListFragment listFragment;

    private final int loaderId;
    /**
     * The 1-based page the next load asks for; it advances only after a paged load returns items.
     */
    private int page = 1;
    /**
     * The list's item count when the last scroll-triggered load was seen to have arrived.
     */
    private int previousTotal = 0;
    /**
     * True from a scroll-triggered load until the list's item count grows past previousTotal.
     */
    private final AtomicBoolean scrolling = new AtomicBoolean(false);
    /**
     * True only when the last page's reported total exceeds the adapter's count, so scroll paging
     * stops once everything is shown.
     */
    private boolean scrollable = false;
    /**
     * Written on the worker thread and read in onLoadFinished; it is cleared when each load
     * starts, and by destroyLoader, so an earlier error does not carry into a later result.
     */
    private Throwable lastOccurredException;
    
    /** 대화상자를 닫았을 때 동작 */
    public DialogButtonClickedCallback exceptionConfirmDialogButtonClickedCallback
            = new DialogButtonClickedCallback() {
        public void doSomethingWhenButtonClicked() {
            // Stops any running load and shows the list again without retrying.
            ListFragmentLoaderHelper.this.cancelLoading();
        }
    };
    
    /** 다시시도 선택 시 동작 */
    public DialogButtonClickedCallback exceptionRetryDialogButtonClickedCallback
            = new DialogButtonClickedCallback() {
        public void doSomethingWhenButtonClicked() {
            ListFragmentLoaderHelper.this.cancelLoading();
            // Cancelling first resets the loading flag; the page is not advanced on failure, so
            // the retry asks for the same page.
            ListFragmentLoaderHelper.this.load();
        }
    };
    
    /** 취소 선택 시 동작 */
    public DialogButtonClickedCallback exceptionCancelDialogButtonClickedCallback = null;
    
    public void destroyLoader() {
        // After this, load() finds no loader and creates a fresh one through initLoader.
        this.listFragment.getLoaderManager().destroyLoader(this.loaderId);
        this.lastOccurredException = null;
    }
    
    public ListFragmentLoaderHelper(CustomListFragment listFragment,
                                    ConnectivityUtils connectivityUtils,
                                    GlobalSettings_ globalSettings,
                                    boolean usePaging,
                                    ArrayListItemAdapter<TModel, ? extends android.view.View> listItemAdapter,
                                    int loaderId,
                                    LoadInBackgroundCallback<TModel> loadInBackgroundCallback) {
        // The three result callbacks are null here; every use of them checks for null first.
        this(listFragment, connectivityUtils, globalSettings, usePaging, listItemAdapter, loaderId, 
                loadInBackgroundCallback, null, null, null);
    }

    public ListFragmentLoaderHelper(CustomListFragment listFragment,
                                    ConnectivityUtils connectivityUtils,
                                    GlobalSettings_ globalSettings,
                                    boolean usePaging,
                                    ArrayListItemAdapter<TModel, ? extends android.view.View> listItemAdapter,
                                    int loaderId,
                                    LoadInBackgroundCallback<TModel> loadInBackgroundCallback,
                                    OnLoadFinishedExceptionCallback onLoadFinishedExceptionCallback,
                                    OnLoadFinishedDataNotFoundCallback onLoadFinishedDataNotFoundCallback,
                                    OnLoadFinishedEverythingFineCallback onLoadFinishedEverythingFineCallback) {
        super();
        
        this.listFragment = listFragment;
        this.connectivityUtils = connectivityUtils;
        this.settings = globalSettings;
        this.usePaging = usePaging;
        this.listItemAdapter = listItemAdapter;
        this.loaderId = loaderId;
        this.loadInBackgroundCallback = loadInBackgroundCallback;
        this.onLoadFinishedExceptionCallback = onLoadFinishedExceptionCallback;
        this.onLoadFinishedDataNotFoundCallback = onLoadFinishedDataNotFoundCallback;
        this.onLoadFinishedEverythingFineCallback = onLoadFinishedEverythingFineCallback;
    }

    public void setOnScrollListener() {
        logger.debug("setOnScrollListener가 호출되었습니다.");
        // Registers only in paging mode; getListView requires the fragment's list view to exist
        // already.
        if (usePaging) {
            this.listFragment.getListView().setOnScrollListener(this);
        }
    }
    
    private void showChangingIsUsingMobileNetwordDialog() {
        logger.debug("showChangingIsUsingMobileNetwordDialog가 호출되었습니다. loaderId : {}", loaderId);
        // The settings object goes to the dialog so the mobile-network preference can be changed
        // there; its button runs load() again, which checks the network afresh.
        ChangeIsUsingMobileNetworkDialogFragment.show(
                this.handler,
                this.listFragment.getFragmentManager(),
                this.settings,
                new DialogButtonClickedCallback() {
                    public void doSomethingWhenButtonClicked() {
                        ListFragmentLoaderHelper.this.load();
                    }
                },
                null);
    }

    private void showNoAvailableNetworksDialog() {
        logger.debug("showNoAvailableNetworksDialog가 호출되었습니다. loaderId : {}", loaderId);
        // The dialog's button retries load(); nothing retries until the user presses it.
        NoAvailableNetworkDialogFragment.show(this.handler, 
                                              this.listFragment.getFragmentManager(),
                                              new DialogButtonClickedCallback() {
            public void doSomethingWhenButtonClicked() {
                ListFragmentLoaderHelper.this.load();
            }
        });
    }
    
    public void load() {
        logger.debug("load가 호출되었습니다. loaderId : {}", loaderId);
        if (this.listFragment == null) {
            logger.debug("load가 호출되었지만 listFragment가 null입니다. loaderId : {}", loaderId);
            return;
        }
        // Reuses the loader with this id if the fragment's LoaderManager has one, creates it if
        // none exists, and restarts it if it has been reset.
        Loader<?> loader = this.listFragment.getLoaderManager().getLoader(loaderId);
        if (loader == null) {
            loader = this.listFragment.getLoaderManager().initLoader(loaderId, null, this); 
        } else if (loader.isReset()) {
            loader = this.listFragment.getLoaderManager().restartLoader(loaderId, null, this);
        }
        if (loader == null) {
            logger.debug("loader를 찾을 수 없습니다 .id : {}", loaderId);
        } else if (this.connectivityUtils.isAvailableNetwork() == false) {
            logger.debug("사용 가능한 네트워크가 없습니다.");
            showNoAvailableNetworksDialog();
        } else if (this.connectivityUtils.isNotAllowedMobileConnectionOnly(this.settings.usingMobileNetwork().get())) {
            logger.debug("모바일 네트워크만 사용 가능하지만 설정에서 사용하지 않음으로 설정되어있습니다.");
            showChangingIsUsingMobileNetwordDialog();
        } else {
            logger.debug("\tforceLoad()를 호출합니다. loaderId : {}, loader : {}, loader.isAbandoned() : {}, "
                             + "loader.isReset() : {}, loader.isStarted() : {}", 
                         loaderId, loader, loader.isAbandoned(), loader.isReset(), loader.isStarted());
            // forceLoad starts loadInBackground even if the loader already holds a result; the
            // page value read at that moment is the one requested.
            loader.forceLoad();
        }
    }
    
    public void cancelLoading() {
        logger.debug("cancelLoading이 호출되었습니다. loaderId : {}", loaderId);
        // Clearing the flag lets onScroll start loads again; the cast relies on onCreateLoader
        // always building an AsyncTaskLoader.
        this.loading.set(false);
        stopLoadingAnimation();
        Loader<?> loader = this.listFragment.getLoaderManager().getLoader(this.loaderId);
        if (loader != null) {
            ((AsyncTaskLoader<?>)loader).cancelLoad();
        }
    }

    /**
     * Makes the next successful load clear the adapter and jump to the top; scrollable is left as
     * it was.
     */
    public void initializePaging() {
        this.page = 1;
        this.previousTotal = 0;
        this.scrolling.set(false);
    }
    
    private void hideListView() {
        // Posted because loadInBackground calls this from the worker thread; a RuntimeException,
        // for example when the fragment has no content view, is only logged.
        this.handler.post(new Runnable() {
            public void run() {
                try {
                    listFragment.setListShown(false);
                }catch(RuntimeException ignore){
                    logger.warn(ignore.getMessage());
                }
            }
        });
    }

    /**
     * The id and args are ignored; every loader this helper creates runs the same callback.
     */
    public Loader<ModelList<TModel>> onCreateLoader(int id, Bundle args) {
        return new AsyncTaskLoader<ModelList<TModel>>(this.listFragment.getActivity()) {
            public ModelList<TModel> loadInBackground() {
                try {
                    // Hiding the list, raising the loading flag and clearing the old error all
                    // happen before the callback, so onLoadFinished sees only this run's error.
                    ListFragmentLoaderHelper.this.hideListView();
                    ListFragmentLoaderHelper.this.loading.set(true);
                    ListFragmentLoaderHelper.this.lastOccurredException = null;
                    return ListFragmentLoaderHelper.this.loadInBackgroundCallback
                            .doSomethingWhenCalledBack(ListFragmentLoaderHelper.this.page);
                } catch (Throwable t) {
                    // An empty ModelList is returned so that onLoadFinished never receives null
                    // from here; the stored error decides the path.
                    ListFragmentLoaderHelper.this.lastOccurredException = t;
                    return new ModelList<TModel>();
                }
            }
        };
    }
    
    public void onLoadFinished(Loader<ModelList<TModel>> loader, ModelList<TModel> dataList) {
        logger.debug("onLoadFinished가 호출되었습니다. loaderId : {}, dataList : {}, lastOccurredException : {}", loaderId, dataList, lastOccurredException);
        this.loading.set(false);
        // A stored error is checked before the data, so the empty list returned on failure is
        // never treated as a normal result.
        if (this.lastOccurredException != null) {
            logger.debug("onLoadFinished에서 마지막에 발생한 예외를 처리합니다.", this.lastOccurredException);
            if (this.lastOccurredException instanceof DataNotFoundException) {
                doWhenDataNotFound();
            } else {
                doWhenExceptionOccurred();
            }
        } else if (dataList == null || dataList.data.isEmpty()) {
            // A null or empty result with no error does not advance the page.
            doWhenDataNotFound();
        } else {
            logger.debug("onLoadFinished에서 자료를 추가합니다. listItemAdapter : {}, page : {}, usePaging : {}", listItemAdapter, page, usePaging);
            if (this.listItemAdapter != null) {
                // The same lock as onLoaderReset, so clearing and adding do not interleave on the
                // adapter.
                synchronized (this.listItemAdapter) {
                    if (this.usePaging) {
                        // A first page replaces whatever the adapter held, which is how
                        // initializePaging leads to a fresh list.
                        if (this.page == 1) {
                            this.scrollable = false;
                            this.listItemAdapter.clear();
                        }
                        this.listItemAdapter.addAllForAll(dataList.data);
                        if (this.page == 1) {
                            logger.debug("onLoadFinished에서 ListView의 처음으로 이동합니다. page : {}",
                                         this.page);
                            this.listFragment.getListView().setSelectionAfterHeaderView();
                        }
                        this.page++;
                        // A reported total of 45 with 40 items in the adapter keeps scroll paging
                        // on; 45 with 45, or no page info at all, turns it off.
                        if (dataList.page != null && dataList.page.totalItemCount > this.listItemAdapter.getCount()) {
                            this.scrollable = true;
                        } else {
                            this.scrollable = false;
                        }
                    } else {
                        // Without paging each load replaces the contents, and page stays at 1.
                        this.listItemAdapter.clear();
                        this.listItemAdapter.addAllForAll(dataList.data);
                        logger.debug("onLoadFinished에서 ListView의 처음으로 이동합니다. page : {}", this.page);
                        this.listFragment.getListView().setSelection(0);
                    }
                }
            }
            if (this.onLoadFinishedEverythingFineCallback != null) {
                this.onLoadFinishedEverythingFineCallback.doSomethingWhenCalledBack(this.page);
            }
            // The list is shown again only after the callback has run.
            stopLoadingAnimation();
        }
    }

    private void doWhenExceptionOccurred() {
        // The dialog shows first, then the list is restored, then the callback runs; the page
        // stays the same, so a retry requests it again.
        showExceptionDialog();
        stopLoadingAnimation();
        if (this.onLoadFinishedExceptionCallback != null) {
            this.onLoadFinishedExceptionCallback.doSomethingWhenCalledBack(this.page);
        }
    }

    private void showExceptionDialog() {
        logger.debug("showExceptionDialog가 호출되었습니다. loaderId : {}", this.loaderId);
        ExceptionDialogFragment.show(this.handler,
                                     this.listFragment.getFragmentManager(), 
                                     this.lastOccurredException,
                                     this.exceptionConfirmDialogButtonClickedCallback,
                                     this.exceptionRetryDialogButtonClickedCallback,
                                     this.exceptionCancelDialogButtonClickedCallback);
    }

    private void doWhenDataNotFound() {
        if (this.onLoadFinishedDataNotFoundCallback != null) {
            this.onLoadFinishedDataNotFoundCallback
                    .doSomethingWhenCalledBack(this.page);
        }
        // The list is shown again even though nothing was added, so the loading indicator does not
        // stay on.
        stopLoadingAnimation();
    }

    private void stopLoadingAnimation() {
        try {
            // Animates only while the fragment is resumed; any RuntimeException, for example when
            // the content view is gone, is swallowed.
            if(listFragment.isResumed()){
                this.listFragment.setListShown(true);
            }
            else {
                this.listFragment.setListShownNoAnimation(true);
            }
        } catch (RuntimeException ignore) {}
    }

    public void onLoaderReset(Loader<ModelList<TModel>> loader) {
        logger.debug("onLoaderReset이 호출되었습니다. loader : {}", loader);
        if (this.listItemAdapter != null) {
            synchronized (this.listItemAdapter) {
                // Only the adapter is cleared; page and paging state remain until initializePaging
                // is called.
                this.listItemAdapter.clear();
            }
        }
    }

    public void onScroll(AbsListView absListView, int firstVisibleItem,
                         int visibleItemCount, int totalItemCount) {
        logger.debug("onScroll이 호출되었습니다. loaderId : {}, firstVisibleItem : {}, visibleItemCount : {}, "
                        + "totalItemCount : {}, absListView : {}, currentPage : {}, previousTotal : {}",
                loaderId, firstVisibleItem, visibleItemCount, totalItemCount, absListView, page, previousTotal);
        // Also keeps scrolling from triggering a load before the first page has filled the
        // adapter.
        if (visibleItemCount == 0 || this.listItemAdapter.isEmpty()) {
            return;
        }
        
        // Example: after page 1 gives 20 items, a scroll load sets scrolling; when page 2 brings
        // the count to 40, which exceeds previousTotal 0, scrolling clears and previousTotal
        // becomes 40. If a load fails the count does not grow, so scroll loads stay blocked until
        // initializePaging clears the flag.
        if (this.scrolling.get() && totalItemCount > this.previousTotal) {
            this.scrolling.set(false);
            this.previousTotal = totalItemCount;
        }
        
        if (this.scrolling.get() == false
                && this.loading.get() == false
                && this.scrollable
                && totalItemCount - visibleItemCount <= (firstVisibleItem + VISIBLE_THRESHOLD)) {
            load();
            // Set after load() so that later scroll events do not ask for the same page again
            // while the list has not grown.
            this.scrolling.set(true);
        }
    }
    
    public void onScrollStateChanged(AbsListView absListView, int scrollState) {
        // Hides the soft keyboard when the user starts dragging the list; the RuntimeException
        // that follows when no view has focus is ignored.
        if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL) {
            try {
                InputMethodManager imm = (InputMethodManager) this.listFragment
                                                                  .getActivity()
                                                                  .getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(this.listFragment.getActivity()
                                                  .getCurrentFocus()
                                                  .getWindowToken(),
                                            0);
            } catch (RuntimeException ignore) {
            }
        }
    }
}
