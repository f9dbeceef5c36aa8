package net.daum.android.webtoon.framework.repository.common.remote;

import androidx.annotation.NonNull;

import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.subjects.PublishSubject;
import io.reactivex.subjects.Subject;

import java.util.concurrent.Callable;

import kotlin.Unit;

import net.daum.android.webtoon.core.remote.ApiResponse;
import net.daum.android.webtoon.framework.util.ErrorUtils;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Turns Retrofit responses into ApiResponse: a 2xx answer is ApiSuccess with the body (null for
 * Void), any other status is ApiFailure with the server's error message. Transport failures stay
 * errors of the Single. The callback forms deliver the same outcome on the main thread.
 */
public final class ApiHelper {

    /** Fired when the user asks to retry after an error popup (RxEvent.ErrorEvent). */
    private static final Subject<Unit> retrySubject = PublishSubject.<Unit>create().toSerialized();

    private ApiHelper() {
    }

    /**
     * Both methods have empty defaults, so a caller overrides only what it needs.
     */
    public interface ApiResponseCallback<T> {
        default void onResponse(int responseCode, T response) {
        }

        /** throwable is null when the server answered with an error status. */
        default void onError(int responseCode, String errorMessage, Throwable throwable) {
        }
    }

    public interface ApiResponseVoidCallback {
        default void onResponse() {
        }

        default void onError(String errorMessage, Throwable throwable) {
        }
    }

    @NonNull
    public static Subject<Unit> provideRetrySubject() {
        return retrySubject;
    }

    /**
     * The request is created on subscription, so each subscription sends it again.
     */
    @NonNull
    public static <T> Single<ApiResponse<T>> checkResponse(@NonNull Callable<Single<Response<T>>> request) {
        return Single.defer(request).map(ApiHelper::toApiResponse);
    }

    @NonNull
    public static <T> Disposable checkResponse(@NonNull ApiResponseCallback<T> callback,
                                               @NonNull Callable<Single<Response<T>>> request) {
        return checkResponse(request)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(response -> {
                    if (response instanceof ApiResponse.ApiSuccess) {
                        ApiResponse.ApiSuccess<T> success = (ApiResponse.ApiSuccess<T>) response;
                        callback.onResponse(success.getResponseCode(), success.getResult());
                    } else {
                        ApiResponse.ApiFailure<T> failure = (ApiResponse.ApiFailure<T>) response;
                        callback.onError(failure.getResponseCode(), failure.getErrorMessage(), null);
                    }
                }, throwable -> callback.onError(-1, ErrorUtils.getErrorMessage(throwable), throwable));
    }

    @NonNull
    public static <T> Disposable checkResponse(@NonNull ApiResponseVoidCallback callback,
                                               @NonNull Callable<Single<Response<T>>> request) {
        return checkResponse(request)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(response -> {
                    if (response instanceof ApiResponse.ApiSuccess) {
                        callback.onResponse();
                    } else {
                        callback.onError(((ApiResponse.ApiFailure<T>) response).getErrorMessage(), null);
                    }
                }, throwable -> callback.onError(ErrorUtils.getErrorMessage(throwable), throwable));
    }

    /**
     * Sends the call. A transport failure reaches callback.onFailure and the call is sent again
     * (once) the next time the user asks to retry.
     */
    public static <T> void enqueueWithRetry(@NonNull Call<T> call, @NonNull Callback<T> callback) {
        call.enqueue(new Callback<T>() {
            @Override
            public void onResponse(@NonNull Call<T> c, @NonNull Response<T> response) {
                callback.onResponse(c, response);
            }

            @Override
            public void onFailure(@NonNull Call<T> c, @NonNull Throwable t) {
                callback.onFailure(c, t);
                retrySubject.take(1).subscribe(unit -> enqueueWithRetry(c.clone(), callback));
            }
        });
    }

    private static <T> ApiResponse<T> toApiResponse(Response<T> response) {
        if (response.isSuccessful()) {
            return new ApiResponse.ApiSuccess<>(response.code(), response.body());
        }
        String message = response.errorBody() != null ? ErrorUtils.getErrorMessage(response.errorBody()) : response.message();
        return new ApiResponse.ApiFailure<>(response.code(), message);
    }
}
