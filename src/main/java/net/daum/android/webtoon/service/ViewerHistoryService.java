package net.daum.android.webtoon.service;

import android.content.Context;
import android.content.Intent;
import android.support.v4.util.LongSparseArray;

import java.util.ArrayList;
import java.util.List;

import net.daum.android.webtoon.common.exception.WebtoonException;
import net.daum.android.webtoon.dao.ViewerHistoryJsonDao;
import net.daum.android.webtoon.model.ViewerHistory;

import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EBean;
import org.androidannotations.annotations.RootContext;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * ViewerHistory 를 저장하고 제거한다.<br>
 * <p/>
 * ViewerHistory 를 추가하면 ViewerHistory 가 json 파일로 저장되고<br>
 * ViewerHistory 가 변경되었을 때를 알수 있도록 INTENT_ACTION_VIEWER_HISTORY_REFRESHED intent 가 broadcast 된다.<br>
 */
@Deprecated
@EBean(scope = EBean.Scope.Singleton)
public class ViewerHistoryService {

    public static final String			INTENT_ACTION_VIEWER_HISTORY_REFRESHED	= "net.daum.android.webtoon.service.ViewerHistoryService.refreshed";

    private static final Logger			logger									= LoggerFactory.getLogger(ViewerHistoryService.class);

    @RootContext
    protected Context					context;

    @Bean
    protected ViewerHistoryJsonDao		viewerHistoryJsonDao;

    public static final int				DEFAULT_MAX_QUEUE_SIZE					= 128;
    private static ArrayList<ViewerHistory> viewerHistoryQueue						= new ArrayList<ViewerHistory>();
    private static LongSparseArray<ViewerHistory> viewerHistoryLongSparseArray		= new LongSparseArray<ViewerHistory>();
    private static final Object			lock									= new Object();
    public int							maxQueueSize;

    public static final int				DEFAULT_MAX_VISIBLE_QUEUE_SIZE			= 3;
    public int							maxVisibleQueueSize;

    public void initialize(int maxQueueSize, int maxVisibleQueueSize) {
        // Replaces the static collections, so anything held before is discarded. The stored
        // entries are then reloaded on a background thread.
        viewerHistoryQueue = new ArrayList<ViewerHistory>(maxQueueSize);
        viewerHistoryLongSparseArray = new LongSparseArray<ViewerHistory>(maxQueueSize);

        this.maxQueueSize = maxQueueSize;
        this.maxVisibleQueueSize = maxVisibleQueueSize;

        loadAsynchronously();
    }

    /**
     * 뷰어 기록을 추가한다. 0번 인덱스가 가장 오래된 ViewerHistory 이고<br>
     * maxQueueSize 가 초과하면 0번 인덱스의 ViewerHistory 부터 지워진다.
     *
     * @param viewerHistory
     */
    @Background
    public void add(ViewerHistory viewerHistory) {
        if (viewerHistory == null) {
            logger.debug("뷰어 기록을 추가하려고 했으나 null입니다. :(");
            return;
        }

        synchronized (lock) {
            int size = viewerHistoryQueue.size();
            // Walks backwards so that removing index i never shifts an entry that has not been
            // checked yet. Every entry with the same contentId is dropped, so a re-added item
            // moves to the end as the newest.
            for (int i = size - 1; i >= 0; i--) {
                ViewerHistory queued = viewerHistoryQueue.get(i);
                if (viewerHistory.contentId == queued.contentId) {
                    viewerHistoryQueue.remove(i);
                }
            }

            viewerHistoryLongSparseArray.remove(viewerHistory.contentId);

            // The oldest entries are evicted until there is room, so the queue is within
            // maxQueueSize after the add even if it was loaded larger. For example, with 128 entries
            // and a new contentId, index 0 (the oldest) is evicted and the size stays at 128.
            while (viewerHistoryQueue.size() >= maxQueueSize) {
                // Reads the key at index 0 before removing it from the queue, so both structures
                // lose the same item.
                viewerHistoryLongSparseArray.remove(viewerHistoryQueue.get(0).contentId);
                viewerHistoryQueue.remove(0);
            }
            viewerHistoryQueue.add(viewerHistory);
            viewerHistoryLongSparseArray.put(viewerHistory.contentId, viewerHistory);

            logger.debug("뷰어 기록을 추가했습니다. viewerHistoryQueue.size : {}, viewerHistoryLongSparseArray : {}", viewerHistoryQueue.size()
                    , viewerHistoryLongSparseArray);
        }

        // The broadcast and the save run outside the lock. The save copies the queue under the
        // lock.
        sendRefreshedIntent();
        saveAsynchronously();
    }

    @Background
    protected void saveAsynchronously() {
        try {
            ArrayList<ViewerHistory> snapshot;
            synchronized (lock) {
                snapshot = new ArrayList<ViewerHistory>(viewerHistoryQueue);
            }
            viewerHistoryJsonDao.save(snapshot);
        } catch (WebtoonException e) {
            logger.warn("save를 호출하는 중 예외가 발생하였습니다. 예외는 무시되어도 상관없습니다. 일단 로그만 남깁니다. :)", e);
        }
    }

    @Background
    public void loadAsynchronously() {
        try {
            // The loaded entries are placed before the entries already queued, skipping contentIds
            // already held. On a WebtoonException the current queue
            // is kept, and the refresh is still broadcast.
            List<ViewerHistory> loaded = viewerHistoryJsonDao.findAll();
            synchronized (lock) {
                ArrayList<ViewerHistory> merged = new ArrayList<ViewerHistory>(loaded.size() + viewerHistoryQueue.size());
                for (ViewerHistory v : loaded) {
                    if (viewerHistoryLongSparseArray.indexOfKey(v.contentId) < 0) {
                        merged.add(v);
                        viewerHistoryLongSparseArray.put(v.contentId, v);
                    }
                }
                merged.addAll(viewerHistoryQueue);
                viewerHistoryQueue = merged;
            }
        } catch (WebtoonException e) {
            logger.warn("load를 호출하는 중 예외가 발생하였습니다. 예외는 무시되어도 상관없습니다. 일단 로그만 남깁니다.", e);
        }
        sendRefreshedIntent();
    }

    /**
     * 파라미터로 받은 contentId가 현재 큐에 포함되어 있는지 알려준다.
     */
    public boolean contains(long contentId) {
        synchronized (lock) {
            return viewerHistoryLongSparseArray.indexOfKey(contentId) >= 0;
        }
    }

    /**
     * 파라미터로 받은 contentId가 현재 큐에 있다면 ViewerHistory를 반환한다. 없다면 null이다.
     */
    public ViewerHistory get(long contentId) {
        synchronized (lock) {
            return viewerHistoryLongSparseArray.get(contentId);
        }
    }

    /**
     * ViewerHistory 의 리스트를 반환한다. maxVisibleQueueSize 개수까지만 반환한다.<br>
     * 만약, ViewerHistory queue 가 maxVisibleQueueSize 보다 크다면 뒤에있는 maxVisibleQueueSize 개의 ViewerHistory 만
     * 반환한다.
     */
    public List<ViewerHistory> getVisibleViewerHistories() {
        // A copy of the queue, taken under the lock, is returned here.
        synchronized (lock) {
            if (viewerHistoryQueue.size() == 0) {
                return new ArrayList<ViewerHistory>(viewerHistoryQueue);
            }

            final int queueSize = viewerHistoryQueue.size();
            if (queueSize <= maxVisibleQueueSize) {
                return new ArrayList<ViewerHistory>(viewerHistoryQueue);
            }

            // For example, 5 entries with maxVisibleQueueSize 3 give subList(2, 5): the three newest,
            // oldest first. The result is a copy of that range.
            return new ArrayList<ViewerHistory>(viewerHistoryQueue.subList(queueSize - maxVisibleQueueSize, queueSize));
        }
    }

    /**
     * 갱신을 알리는 intent 를 발송한다.
     */
    private void sendRefreshedIntent() {
        logger.debug("갱신됨 Intent를 발송합니다.");
        Intent intent = new Intent();
        intent.setAction(INTENT_ACTION_VIEWER_HISTORY_REFRESHED);
        context.sendBroadcast(intent);
    }
}
