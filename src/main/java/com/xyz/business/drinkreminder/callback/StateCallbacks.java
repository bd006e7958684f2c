/*
 * Holds a listener for list-emptied, show-interval and updated notifications.
 */
package com.xyz.business.drinkreminder.callback;

public class StateCallbacks {

    /**
     * 状态监听
     */
    public interface StateListener {
        void onListEmptied();
        void showInterval();
        void onUpdated();
    }
}
