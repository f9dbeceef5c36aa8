/*
 * Contract for requesting the next page and tracking whether more remains.
 */
package com.obnevik.kakaowebtoon.app.ext;

/**
 * description：加载更多监听
 *
 */
public interface MoreLoadingListener {

    void onMoreLoad();

    void setNoMoreData(boolean noMoreData);

    boolean getNoMoreData();
}
