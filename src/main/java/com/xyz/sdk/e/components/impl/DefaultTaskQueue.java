/*
 * Each task passed to enqueue is wrapped in an Entry stamped with a rising sequence number and put
 * into a priority queue. One daemon thread, started by the constructor, takes entries one at a
 * time in Entry order and runs them, so tasks never run in parallel. Being a daemon, the thread
 * does not keep the process alive.
 */
package com.xyz.sdk.e.components.impl;

import android.util.Log;

import com.xyz.sdk.e.thread.ITask;
import com.xyz.sdk.e.thread.ITaskQueue;
import com.xyz.sdk.e.thread.Priority;

import java.util.concurrent.PriorityBlockingQueue;
import java.util.concurrent.atomic.AtomicLong;

/**
 * ITaskQueue on one background thread: IMMEDIATE tasks before NORMAL ones, and in order of arrival
 * within a priority. A task that throws is logged and the queue goes on.
 */
public class DefaultTaskQueue implements ITaskQueue {
    private static final String TAG = "TaskQueue";

    private final PriorityBlockingQueue<Entry> queue = new PriorityBlockingQueue<>();
    private final AtomicLong sequence = new AtomicLong();

    public DefaultTaskQueue() {
        Thread worker = new Thread(new Runnable() {
            @Override
            public void run() {
                loop();
            }
        }, "fj-task-queue");
        worker.setDaemon(true);
        worker.start();
    }

    @Override
    public void enqueue(ITask task) {
        if (task != null) {
            // The sequence stamp gives equal-priority entries a fixed first-in, first-out order,
            // which PriorityBlockingQueue does not guarantee on its own.
            queue.add(new Entry(task, sequence.getAndIncrement()));
        }
    }

    private void loop() {
        while (true) {
            Entry entry;
            try {
                // take blocks while the queue is empty. An interrupt ends the loop and the thread
                // for good, and tasks enqueued after that never run.
                entry = queue.take();
            } catch (InterruptedException e) {
                return;
            }
            try {
                // Catching Throwable means even an Error from one task does not stop the worker.
                entry.task.run();
            } catch (Throwable t) {
                Log.w(TAG, "task " + entry.name + " failed", t);
            }
        }
    }

    private static final class Entry implements Comparable<Entry> {
        final ITask task;
        final String name;
        final int rank;
        final long order;

        Entry(ITask task, long order) {
            this.task = task;
            this.name = task.name();
            // Any priority other than IMMEDIATE ranks as 1, in the same slot as NORMAL.
            this.rank = task.priority() == Priority.IMMEDIATE ? 0 : 1;
            this.order = order;
        }

        @Override
        public int compareTo(Entry other) {
            if (rank != other.rank) {
                return rank < other.rank ? -1 : 1;
            }
            return Long.compare(order, other.order);
        }
    }
}
