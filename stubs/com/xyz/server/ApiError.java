/*
 * Server replacement for tests and the start command, not the real server: the error answers of
 * the app's endpoints.
 */
package com.xyz.server;

/**
 * Ends an app endpoint with {"code": code, "message": message}. The codes are this server's own;
 * the app only singles out "0" (success), "96" (log-off re-register question) and "100" (token
 * login: leave alone), which is never sent.
 */
final class ApiError extends RuntimeException {

    private static final long serialVersionUID = 1L;

    /** A parameter is missing, malformed or out of range. */
    static final String BAD_PARAM = "400";
    /** The login token is missing, unknown, replaced by a newer login, or its account logged off. */
    static final String BAD_TOKEN = "401";
    /** The WeChat identity is bound to another account, or the account to another WeChat. */
    static final String WECHAT_TAKEN = "409";
    /** Third-party login of a logged-off account: ask whether to register again. */
    static final String RE_REGISTER = "96";
    /** A fault in this server. */
    static final String SERVER = "500";

    final String code;

    ApiError(String code, String message) {
        super(message);
        this.code = code;
    }

    static ApiError badParam(String message) {
        return new ApiError(BAD_PARAM, message);
    }
}
