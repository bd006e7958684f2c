/*
 * Process-wide Observable that wraps an int type and an optional payload in an AppEvent and
 * notifies every registered Observer. getInstance lazily creates the single instance with
 * double-checked locking. postEvent builds the event, and dispatch hands the notification to
 * AsyncRunner instead of running it on the poster's thread.
 */
package com.xyz.business.app.event;

import java.util.Observable;

import com.xyz.business.app.message.AppEvent;
import com.xyz.lib.common.utils.AsyncRunner;

public class EventDispatcher extends Observable {
    private static EventDispatcher instance;

    private EventDispatcher() {
    }

    public static EventDispatcher getInstance() {
        if (instance == null) {
            synchronized (EventDispatcher.class) {
                if (instance == null) {
                    instance = new EventDispatcher();
                }
            }
        }

        return instance;
    }

    /**
     *  post事件
     * @param what
     */
    public void postEvent(int what) {
        AppEvent event = new AppEvent();
        event.setType(what);
        dispatch(event);
    }

    /**
     * 发布事件
     *
     * @param what
     * @param o
     */
    public void postEvent(int what, Object o) {
        AppEvent event = new AppEvent();
        event.setType(what);
        event.setData(o);
        dispatch(event);
    }

    public void dispatch(final AppEvent event) {
        // Observers are called on whatever thread AsyncRunner runs this on, not on the thread that
        // posted.
        AsyncRunner.execute(new Runnable() {
            @Override
            public void run() {
                // setChanged has to come before each notifyObservers, because Observable skips
                // notifying when the changed flag is clear and clears it again after notifying.
                setChanged();
                notifyObservers(event);
            }
        });
    }
}
