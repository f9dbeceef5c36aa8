/*
 * Maps throwables to user-facing messages and error categories, then posts them on RxBus as events
 * for an error UI to show. Both showErrorPopup variants first build the text with
 * getErrorMessage(Throwable). They then pick an ErrorType by testing the same four network
 * exception types in the same order, falling back to SERVER_ERROR. Message lookup uses the
 * application context from AppContextHolder to load localized strings. A separate overload pulls a
 * server message out of an HTTP error body parsed with Gson.
 */
package net.daum.android.webtoon.framework.util;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.google.gson.Gson;

import net.daum.android.webtoon.framework.AppContextHolder;
import net.daum.android.webtoon.framework.R;
import net.daum.android.webtoon.framework.WebtoonException;
import net.daum.android.webtoon.framework.constant.ErrorType;
import net.daum.android.webtoon.framework.domain.ApiResult;
import net.daum.android.webtoon.framework.event.RxBus;
import net.daum.android.webtoon.framework.event.RxEvent;
import net.daum.android.webtoon.framework.network.exception.AirPlaneModeNetworkException;
import net.daum.android.webtoon.framework.network.exception.NotAllowMobileNetworkException;
import net.daum.android.webtoon.framework.network.exception.NotFoundNetworkException;
import net.daum.android.webtoon.framework.network.exception.WarningUseMobileNetwork;

import okhttp3.ResponseBody;

public class ErrorUtils {
    /**
     * Posts an ErrorPopupEvent that carries the listener, so the receiver can offer a retry. A
     * null throwable ends in SERVER_ERROR because instanceof is false for null.
     */
    public static void showErrorPopup(@Nullable Throwable throwable, @NonNull RxEvent.ErrorPopupEvent.OnRefreshListener onRefreshListener){
        String errorMessage = ErrorUtils.getErrorMessage(throwable);
        // 1. 네트워크 없음
        if(throwable instanceof NotFoundNetworkException) {
            RxBus.getInstance().post(new RxEvent.ErrorPopupEvent(errorMessage, ErrorType.NOTFOUND_NETWORK, onRefreshListener));
        }
        // 2. 비행기 모드
        else if(throwable instanceof AirPlaneModeNetworkException) {
            RxBus.getInstance().post(new RxEvent.ErrorPopupEvent(errorMessage, ErrorType.AILPLANE_MODE, onRefreshListener));
        }
        // 3. 모바일에서 사용 가능 경고
        else if(throwable instanceof WarningUseMobileNetwork) {
            RxBus.getInstance().post(new RxEvent.ErrorPopupEvent(errorMessage, ErrorType.WARNING_MOBILE, onRefreshListener));
        }
        // 4. 모바일 네트워크는 사용할 수 없음
        else if(throwable instanceof NotAllowMobileNetworkException) {
            RxBus.getInstance().post(new RxEvent.ErrorPopupEvent(errorMessage, ErrorType.NEED_MOBILE, onRefreshListener));
        }else{
            RxBus.getInstance().post(new RxEvent.ErrorPopupEvent(errorMessage, ErrorType.SERVER_ERROR, onRefreshListener));
        }
    }
    /**
     * Reads the body once, since string() consumes it, and returns the message of the parsed
     * ApiResult.Result. On any failure the exception is recorded in Crashlytics and the raw body
     * text is returned instead. For example, an empty body parses to null, the getMessage call
     * throws, and the result is "".
     */
    public static String getErrorMessage(ResponseBody responseBody){
        String errorBody = "";
        try {
            errorBody = responseBody.string();
            ApiResult.Result errorBase = new Gson().fromJson(errorBody, ApiResult.Result.class);
            return errorBase.getMessage();
        }catch (Throwable throwable){
            FirebaseCrashlytics.getInstance().recordException(throwable);
        }
        return errorBody;
    }
    /**
     * 전달인자 throwable의 메세지, 혹은 서버 통신오류는 Context에 명시된 메세지 리턴
     */
    @NonNull
    public static String getErrorMessage(@Nullable Throwable throwable){
        Context context = AppContextHolder.getContext();
        // 0. Context 없음
        if(context == null && throwable != null){
            String message = throwable.getMessage();

            if(message == null){
                return "Unknown error : errorMessage is null";
            }

            return message;
        }
        // 1. 네트워크 없음
        if(throwable instanceof NotFoundNetworkException) {
            return context.getString(R.string.error_network_message);
        }
        // 2. 비행기 모드
        else if(throwable instanceof AirPlaneModeNetworkException) {
            return context.getString(R.string.error_air_plane_mode);
        }
        // 3. 모바일에서 사용 가능 경고
        else if(throwable instanceof WarningUseMobileNetwork) {
            return context.getString(R.string.error_use_mobile_network_warning);
        }
        // 4. 모바일 네트워크는 사용할 수 없음
        else if(throwable instanceof NotAllowMobileNetworkException) {
            return context.getString(R.string.error_not_allow_mobile_network);
        }
        // 5. WebtoonException
        else if(throwable instanceof WebtoonException) {
            // A WebtoonException carries its own text, which is returned verbatim instead of a
            // resource string.
            String message = throwable.getMessage();
            if(message == null){
                return "Unknown error : errorMessage is null";
            }
            return message;
        }
        // 6. 기타 (네트워크 서버 통신 오류)
        else{
            // Any other throwable, including null once a context exists, gets the generic
            // server-error string.
            return context.getString(R.string.error_server_message);
        }
    }
    /**
     * Always posts the caller's message as SERVER_ERROR, with no classification of a throwable.
     */
    public static void showErrorPopupWithMessage(@NonNull String message, @NonNull RxEvent.ErrorPopupEvent.OnRefreshListener onRefreshListener){
        RxBus.getInstance().post(new RxEvent.ErrorPopupEvent(message, ErrorType.SERVER_ERROR, onRefreshListener));
    }
    /**
     * Uses the same classification as the listener variant but posts a plain ErrorEvent with no
     * refresh listener.
     */
    public static void showErrorPopup(@Nullable Throwable throwable){
        String errorMessage = ErrorUtils.getErrorMessage(throwable);
        // 1. 네트워크 없음
        if(throwable instanceof NotFoundNetworkException) {
            RxBus.getInstance().post(new RxEvent.ErrorEvent(errorMessage, ErrorType.NOTFOUND_NETWORK));
        }
        // 2. 비행기 모드
        else if(throwable instanceof AirPlaneModeNetworkException) {
            RxBus.getInstance().post(new RxEvent.ErrorEvent(errorMessage, ErrorType.AILPLANE_MODE));
        }
        // 3. 모바일에서 사용 가능 경고
        else if(throwable instanceof WarningUseMobileNetwork) {
            RxBus.getInstance().post(new RxEvent.ErrorEvent(errorMessage, ErrorType.WARNING_MOBILE));
        }
        // 4. 모바일 네트워크는 사용할 수 없음
        else if(throwable instanceof NotAllowMobileNetworkException) {
            RxBus.getInstance().post(new RxEvent.ErrorEvent(errorMessage, ErrorType.NEED_MOBILE));
        }else{
            RxBus.getInstance().post(new RxEvent.ErrorEvent(errorMessage, ErrorType.SERVER_ERROR));
        }
    }
}
