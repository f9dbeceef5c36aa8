/*
 * Generic API response envelope that pairs a Result (status and message strings) with a typed data
 * payload. No constructor or setter assigns these fields, so they stay null until something
 * outside this class fills them.
 */
package net.daum.android.webtoon.framework.domain;

public class ApiResult<T> {

    private Result result;
    private T data;

    public Result getResult() {
        return result;
    }

    public T getData() {
        return data;
    }

    @Override
    public String toString() {
        return "ApiResult{" +
                "result=" + result +
                ", data=" + data +
                '}';
    }

    public static class Result {

        /**
         * These fields are package-private, so code in the same package can also set them
         * directly.
         */
        String status;
        String message;

        public String getStatus() {
            return status;
        }

        public String getMessage() {
            return message;
        }
    }
}
