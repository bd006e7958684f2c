/*
 * Checks EventDispatcher's thread handover. An observer registered on the test thread records each
 * event and the thread that delivered it, and a separate thread posts one event. Idling the main
 * looper then delivers it.
 */
package com.xyz.business.app.event;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.os.Looper;

import com.xyz.business.app.message.AppEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;
import java.util.Observable;
import java.util.Observer;

/**
 * Events posted from any thread reach the observers on the main thread, with the type and data
 * that were posted.
 */
@RunWith(RobolectricTestRunner.class)
public class EventDispatcherTest {

    @Test
    public void eventPostedFromABackgroundThreadArrivesOnTheMainThreadWithItsType() throws Exception {
        final List<AppEvent> received = new ArrayList<>();
        final List<Thread> threads = new ArrayList<>();
        Observer observer = new Observer() {
            @Override
            public void update(Observable o, Object arg) {
                received.add((AppEvent) arg);
                threads.add(Thread.currentThread());
            }
        };
        EventDispatcher.getInstance().addObserver(observer);
        // The dispatcher is a shared singleton, so finally removes the observer to keep it out of
        // later tests.
        try {
            Thread poster = new Thread(new Runnable() {
                @Override
                public void run() {
                    EventDispatcher.getInstance().postEvent(18, "3");
                }
            });
            poster.start();
            // join ensures the post is queued before the main looper is idled.
            poster.join();
            ShadowLooper.idleMainLooper();

            assertEquals(1, received.size());
            assertEquals(18, received.get(0).getType());
            assertEquals("3", received.get(0).getData());
            // The delivering thread must be the main looper's, not the poster.
            assertSame(Looper.getMainLooper().getThread(), threads.get(0));
        } finally {
            EventDispatcher.getInstance().deleteObserver(observer);
        }
    }
}
