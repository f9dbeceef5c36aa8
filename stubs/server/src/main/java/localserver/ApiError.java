package localserver;

/** A failed call: the HTTP status and the error body the app reads ({"errors":[{code, errorType, errorMessage}]}). */
final class ApiError extends RuntimeException {
    final int status;
    final int code;
    final String type;

    ApiError(int status, String type, String message) {
        this(status, status, type, message);
    }

    ApiError(int status, int code, String type, String message) {
        super(message);
        this.status = status;
        this.code = code;
        this.type = type;
    }

    static ApiError notFound(String what) {
        return new ApiError(404, "NOT_FOUND", what + " not found");
    }

    static ApiError bad(String type, String message) {
        return new ApiError(400, type, message);
    }

    static ApiError login() {
        return new ApiError(401, "LOGIN_REQUIRED", "a signed-in user is required");
    }
}
