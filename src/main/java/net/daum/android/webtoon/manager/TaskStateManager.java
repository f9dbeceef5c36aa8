/*
 * Tracks whether the app as a whole is in the foreground and keeps an ordered list of live
 * activities that activities feed through onCreate, onNewIntent, onResume, onStop and onDestroy.
 * onResume switches the state to foreground, while onStop and the CLOSE_SYSTEM_DIALOGS broadcast
 * registered by init switch it to background. Each switch notifies the registered listeners, the
 * NetworkManager and the debug screen. The activity list holds weak references, with the most
 * recently created or re-delivered activity at the end. The query and finish helpers work on a
 * copy of the list. init enables the broadcast path, and clear unregisters it and resets all state
 * so that init can run again.
 */
package net.daum.android.webtoon.manager;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.lang.ref.WeakReference;
import java.util.ArrayDeque;
import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import net.daum.android.webtoon.common.util.DebugScreenUtils;
import net.daum.android.webtoon.framework.AppContextHolder;
import net.daum.android.webtoon.framework.network.NetworkManager;

/**
 * App task(process) 상태를 관리한다.
 */
public class TaskStateManager {

    public interface OnTaskChangeListener {
        void onTaskForeground();
        void onTaskBackground();
    }

    /**
     * Holder idiom: INSTANCE is built on the first getInstance call, and the JVM's class
     * initialization makes that creation thread-safe.
     */
    private static class InstanceHolder {
        private static final TaskStateManager INSTANCE = new TaskStateManager();
    }

    public static TaskStateManager getInstance() {
        return InstanceHolder.INSTANCE;
    }

    /**
     * Starts as false, so the first onResume always delivers a foreground event.
     */
    private boolean isForeground = false;

    private AtomicBoolean isInit = new AtomicBoolean(false);        // 초기화(broadcast 등록 등) 여부 체크.
    private BroadcastReceiver broadcastReceiver;                    // homekey, rearent-apps 등의 이벤트를 받기 위한 리시버. 이 리시버를 통해서 background 환경에 들어가는 시점의 여부를 판단한다.
    /**
     * Entries are kept in creation order, and onNewIntent moves an entry to the end; the last
     * entry is treated as the top. Cleared references are skipped by the query methods.
     */
    private LinkedList<WeakReference<Activity>> activityStackList = new LinkedList<>();
    /**
     * ArrayDeque rejects null, so adding a null listener throws. addOnTaskChangeListener keeps
     * duplicates out.
     */
    private ArrayDeque<OnTaskChangeListener> listeners = new ArrayDeque<>();

    private TaskStateManager() {
    }

    /**
     * 초기화.
     */
    public void init(Context context) {
        // getAndSet makes repeated init calls no-ops until clear resets the flag.
        if (isInit.getAndSet(true)) {
            return;
        }
        // Registering on the application context ties the receiver to the app instead of to an
        // activity that may be destroyed.
        context = context.getApplicationContext();

        // background 진입 여부를 체크하기 위한 intent-filter
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);     // home_key, recent_apps 등으로 background 에 갈 경우 수신함.
        // USER_PRESENT is received, but onReceive does not act on it.
        intentFilter.addAction(Intent.ACTION_USER_PRESENT);

        broadcastReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                String action = intent.getAction();

                if (action.equals(Intent.ACTION_CLOSE_SYSTEM_DIALOGS)) {
                    // lifecycle 관련된 broadcast 메시지를 받았으나, 현재가 background 가 아닌 경우에 대해서만 background 환경으로 판단한다.
                    if (isForeground) {
                        deliverBackground();
                    }
                }
            }
        };
        context.registerReceiver(broadcastReceiver, intentFilter);

        DebugScreenUtils.startDebugScreen(context);
    }

    public void clear(Context context) {
        // Calling clear before init, or calling it twice, returns at once; resetting the flag lets
        // a later init register again.
        if (!isInit.getAndSet(false)) {
            return;
        }

        context = context.getApplicationContext();
        context.unregisterReceiver(broadcastReceiver);
        broadcastReceiver = null;
        isForeground = false;
        activityStackList.clear();
        listeners.clear();
        DebugScreenUtils.stopDebugScreen(context);
    }

    public boolean isForeground() {
        return this.isForeground;
    }


    /**
     * task(process) 상태변경 이벤트 리스너 등록.
     */
    public void addOnTaskChangeListener(OnTaskChangeListener listener) {
        // contains uses equals, so a listener equal to one already present is not added again.
        if (false == listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeOnTaskChangeListener(OnTaskChangeListener listener) {
        if (listeners.contains(listener)) {
            listeners.remove(listener);
        }
    }

    public void onCreate(Activity activity) {
        activityStackList.add(new WeakReference<>(activity));
        DebugScreenUtils.resetCurrentTraffic(activity);
    }

    /**
     * Moving the matching entry to the end makes isActivityStackTop treat it as the top. An
     * activity not in the list leaves the list unchanged.
     */
    public void onNewIntent(Activity activity) {
        WeakReference<Activity> stackTopActivity = null;

        for (WeakReference<Activity> item : activityStackList) {
            Activity stackActivity = item.get();
            if (activity.equals(stackActivity)) {
                stackTopActivity = item;
                break;
            }
        }

        if (stackTopActivity != null) {
            activityStackList.remove(stackTopActivity);
            activityStackList.add(stackTopActivity);
        }
        DebugScreenUtils.resetCurrentTraffic(activity);
    }

    /**
     * Only the first resume after the app was in the background delivers an event; later resumes
     * in the foreground do nothing.
     */
    public void onResume(Context context) {
        if (isForeground) {
            // already foreground. nothing to do.
            return;
        }

        // forground 환경 진입 처리.
        deliverForeground();
    }

    /**
     * Reports background only when no process at FOREGROUND importance lists this package. For
     * example, a stop caused by moving between two of the app's own activities finds the package
     * still in the foreground and does nothing.
     */
    public void onStop(Context context) {
        if (isForeground == false) {
            // already background. nothing to do.
            return;
        }

        boolean isBackground = true;

        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // Without an ActivityManager, the state stays foreground.
        if (am == null) {
            return;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            List<ActivityManager.RunningAppProcessInfo> runningAppProcesses = am.getRunningAppProcesses();
            if (runningAppProcesses != null) {
                for(ActivityManager.RunningAppProcessInfo process : runningAppProcesses) {
                    if (process.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                        for(String activeProcess : process.pkgList) {
                            if (activeProcess.equals(context.getPackageName())) {
                                isBackground = false;
                            }
                        }
                    }
                }
            }
        } else {
            // Before Lollipop, the package of the top activity of the first running task is
            // compared instead; a null or empty list counts as not background.
            List<ActivityManager.RunningTaskInfo> taskInfo = am.getRunningTasks(1);
            isBackground = taskInfo != null
                    && !taskInfo.isEmpty()
                    && !taskInfo.get(0).topActivity.getPackageName().equals(context.getPackageName());
        }

        if (isBackground) {
            deliverBackground();
        }
    }

    /**
     * An activity that is not found, or whose reference was cleared, leaves the list unchanged.
     */
    public void onDestroy(Activity activity) {
        WeakReference<Activity> pressedItem = null;

        for (WeakReference<Activity> item : activityStackList) {
            Activity stackActivity = item.get();
            if (activity.equals(stackActivity)) {
                pressedItem = item;
                break;
            }
        }

        if (pressedItem != null) {
            activityStackList.remove(pressedItem);
        }
        DebugScreenUtils.resetCurrentTraffic(activity);
    }

    // foreground 이벤트 전달.
    private void deliverForeground() {
        isForeground = true;
        // Iterating a clone lets a listener add or remove listeners during its callback without a
        // ConcurrentModificationException.
        for (OnTaskChangeListener listener : listeners.clone()) {
            listener.onTaskForeground();
        }
        // The flag is set before listeners run, so isForeground already reads true inside their
        // callbacks; the same ordering applies in deliverBackground.
        NetworkManager.getInstance().onForeground();
        DebugScreenUtils.showDebugScreen(AppContextHolder.getContext());
    }

    // background 이벤트 전달.
    private void deliverBackground() {
        isForeground = false;
        for (OnTaskChangeListener listener : listeners.clone()) {
            listener.onTaskBackground();
        }
        NetworkManager.getInstance().onBackground();
        DebugScreenUtils.hideDebugScreen(AppContextHolder.getContext());
    }

    /**
     * 현재 Activity가 스택의 최상위에 있는지 체크한다.
     * @param activity 체크할 Activity
     * @return
     *      true, 최상위에 있으며 종료되지 않았음.
     *      false, 최상위가 아니거나 종료됨.
     */
    public boolean isActivityStackTop(@Nullable Activity activity) {
        if (activity == null) {
            return false;
        }

        LinkedList<WeakReference<Activity>> activityStackList = getActivityStackList();
        if (activityStackList.isEmpty()) {
            return false;
        }

        // The last entry is the top. Only its class is compared, so a different instance of the
        // same class at the top also gives true.
        WeakReference<Activity> activityWeakReference = activityStackList.get(activityStackList.size() - 1);
        Activity stackActivity = activityWeakReference.get();
        if (stackActivity == null || stackActivity.isFinishing()) {
            return false;
        }
        if (stackActivity.getClass() != activity.getClass()) {
            return false;
        }

        return true;
    }

    /**
     * 생성되어 있는 Activity 인지 체크한다.
     * @param activities 체크할 Activity 클래스 목록
     * @return 생성되어 있는 경우 true, 아닌 경우 false
     */
    public boolean isActivitiesCreated(@NonNull Class... activities) {
        LinkedList<WeakReference<Activity>> activityStackList = getActivityStackList();
        if (activityStackList.isEmpty()) {
            return false;
        }
        for (WeakReference<Activity> ref : activityStackList) {
            Activity stackActivity = ref.get();
            // Collected or finishing activities are skipped, so they never count as created.
            if (stackActivity == null || stackActivity.isFinishing()) {
                continue;
            }
            Class cls = stackActivity.getClass();
            for(Class activity : activities) {
                if (cls == activity) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * 생성되어 있는 Activity 중 인자값을 제외하고 finish 한다
     * @param exceptActivities 제외할 Activity 클래스 목록
     */
    public void finishActivitiesExcept(@NonNull Class... exceptActivities) {
        LinkedList<WeakReference<Activity>> activityStackList = getActivityStackList();
        if (activityStackList.isEmpty()) {
            return;
        }
        // Iterating the copy returned by getActivityStackList keeps this loop independent of later
        // changes to the live list.
        for (WeakReference<Activity> ref : activityStackList) {
            Activity stackActivity = ref.get();
            if (stackActivity == null || stackActivity.isFinishing()) {
                continue;
            }
            Class cls = stackActivity.getClass();
            boolean canFinish = true;
            // The match is on the exact class, so subclasses of an excluded class are still
            // finished.
            for(Class activity : exceptActivities) {
                if (cls == activity) {
                    canFinish = false;
                }
            }
            if (canFinish) {
                stackActivity.finish();
            }
        }
    }

    private LinkedList<WeakReference<Activity>> getActivityStackList() {
        // Makes a shallow copy: the list is new, but the WeakReference objects are shared. The
        // cast is unchecked because clone returns Object.
        return (LinkedList<WeakReference<Activity>>) activityStackList.clone();
    }
}
