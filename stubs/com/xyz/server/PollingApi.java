/*
 * Server replacement for tests and the start command, not the real server: the app's polling.
 */
package com.xyz.server;

/**
 * The app's polling (lt: the login token) answers what the server holds for the token's account,
 * each part only once set (AppServer.setPolling): page_data (the H5 page's data, any JSON value),
 * splash_blocked and reward_verified (the ad switches), splash_exposure (the start-up splash's
 * daily limits {number, cap, interval in seconds}) and small_target (the small-target reminders
 * {"menu": {"a2": [...], "a3": [...], "a4": [...]}}).
 */
final class PollingApi {

    static final String POLLING = "/app/polling";

    private final Accounts accounts;

    PollingApi(Accounts accounts) {
        this.accounts = accounts;
    }

    void register(Router router) {
        router.api(POLLING, new Router.ApiHandler() {
            @Override
            public Object handle(ApiParams params) {
                return accounts.byToken(params.get("lt")).polling;
            }
        });
    }
}
