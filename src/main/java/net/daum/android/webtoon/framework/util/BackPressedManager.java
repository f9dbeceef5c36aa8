/*
 * Keeps one process-wide stack of back-press handlers and offers each back press to them, newest
 * first, until one consumes it. Handlers register and unregister themselves, and the holder class
 * creates the single instance lazily on the first getInstance call.
 */
package net.daum.android.webtoon.framework.util;

import androidx.fragment.app.Fragment;

import java.util.ArrayDeque;

public class BackPressedManager {
    
    private static class InstanceHolder {
        private static final BackPressedManager INSTANCE = new BackPressedManager();
    }
    
    public static BackPressedManager getInstance() {
        return BackPressedManager.InstanceHolder.INSTANCE;
    }
    
    private ArrayDeque<OnBackPressedFilter> onBackPressedFilters = new ArrayDeque<>();
    
    
    public void addOnBackPressedFilter(OnBackPressedFilter onBackPressedFilter) {
        // push adds at the head, so the filter added most recently is asked first. ArrayDeque
        // rejects null with an exception.
        onBackPressedFilters.push(onBackPressedFilter);
    }
    public void removeOnBackPressedFilter(OnBackPressedFilter onBackPressedFilter) {
        // Removes only the first matching occurrence, so a filter added twice needs two removals.
        onBackPressedFilters.remove(onBackPressedFilter);
    }
    public boolean onBackPressed() {
        
        // Iterates over a copy, so a filter may add or remove filters while handling the press
        // without disturbing this loop.
        ArrayDeque<OnBackPressedFilter> queue = onBackPressedFilters.clone();
        
        while(!queue.isEmpty()) {
            OnBackPressedFilter onBackPressedFilter = queue.pop();
            // Fragments that are not resumed are passed over, so paused or hidden screens cannot
            // consume the press.
            if (onBackPressedFilter instanceof Fragment) {
                if (!((Fragment)onBackPressedFilter).isResumed()) {
                    continue;
                }
            }

            boolean isExecuted = onBackPressedFilter.onBackPressed();

            if (isExecuted) {
                return true;
            }

        }
        return false;
    }
    
    public interface OnBackPressedFilter {
        boolean onBackPressed();
    }
    
    
    
}
