/*
 * Subclass of AsyncProcessor that fills the injected fields from an Android Context and sends both
 * progress-dialog methods to the main thread. Each getInstance_ call builds a new instance, whose
 * constructor runs init_, and rebind swaps the Context and rebuilds every dependency.
 */
package net.daum.android.webtoon.common.loader;

import android.content.Context;
import android.content.res.Resources;
import android.os.Handler;
import android.support.v4.app.FragmentManager;

import net.daum.android.webtoon.GlobalSettings_;
import net.daum.android.webtoon.R;
import net.daum.android.webtoon.common.listener.DaumLoginListener_;
import net.daum.android.webtoon.service.UserService_;
import net.daum.android.webtoon.util.ConnectivityUtils_;

import org.androidannotations.api.UiThreadExecutor;

public final class AsyncProcessor_
    extends AsyncProcessor
{
    private Context context_;

    private AsyncProcessor_(Context context) {
        context_ = context;
        init_();
    }

    public static AsyncProcessor_ getInstance_(Context context) {
        return new AsyncProcessor_(context);
    }

    /**
     * The form the generated fragments call; AsyncProcessor injects no root fragment, so this is
     * the same as getInstance_(context).
     */
    public static AsyncProcessor_ getInstance_(Context context, Object rootFragment) {
        return new AsyncProcessor_(context);
    }

    /**
     * Loads the real-name message and creates settings and the three helper objects from the
     * current Context; the constructor runs it, so the fields are set before run can be called.
     */
    private void init_() {
        Resources resources_ = context_.getResources();
        settings = new GlobalSettings_(context_);
        common_checkingRealName_message = resources_.getString(R.string.common_checkingRealName_message);
        connectivityUtils = ConnectivityUtils_.getInstance_(context_);
        daumLoginListener = DaumLoginListener_.getInstance_(context_);
        userService = UserService_.getInstance_(context_);
    }

    /**
     * Replaces all dependencies but keeps the progress-dialog flag and the handler of the
     * superclass.
     */
    public void rebind(Context context) {
        context_ = context;
        init_();
    }

    @Override
    protected void showProgressDialog(final Handler handler, final FragmentManager fragmentManager) {
        // Posts the superclass implementation to the main thread with zero delay, so the
        // FragmentManager is used on that thread and the flag is tested when the posted task runs,
        // not at call time.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                AsyncProcessor_.super.showProgressDialog(handler, fragmentManager);
            }


        }
        , 0L);
    }

    @Override
    protected void dissmissProgressDialog(final Handler handler, final FragmentManager fragmentManager) {
        // Same hand-off for dismissal, so the compareAndSet on the flag also happens on the main
        // thread.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                AsyncProcessor_.super.dissmissProgressDialog(handler, fragmentManager);
            }


        }
        , 0L);
    }

}
