/*
 * Carries a request's outcome to its callback. RequestQueue builds one with the parsed body on
 * success, or with null after the last failed attempt, and picks onResponse or onErrorResponse to
 * match.
 */
package com.xyz.sdk.e.network.core;

/**
 * The outcome of a Request, delivered to its Callback on the main thread.
 */
public class Response<T> {
    /**
     * The parsed answer body; null on an error.
     */
    public T body;

    public Response(T body) {
        this.body = body;
    }

    /**
     * Hears how a request ended, on the main thread.
     */
    public interface Callback<T> {
        /**
         * The server answered with a 2xx status.
         */
        void onResponse(Response<T> response);

        /**
         * No answer, or a non-2xx status, after every attempt.
         */
        void onErrorResponse(Response<T> response);
    }
}
