/*
 * The single entry point for background work: callers hand an ITask to enqueue, and the task's
 * Priority decides when it runs.
 */
package com.xyz.sdk.e.thread;

/**
 * Runs tasks one after another on a background thread, IMMEDIATE before NORMAL and in order of
 * arrival within a priority (CM component).
 */
public interface ITaskQueue {

    void enqueue(ITask task);
}
