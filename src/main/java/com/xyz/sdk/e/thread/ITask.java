/*
 * A work item for ITaskQueue, which reads priority to place the task and then calls run.
 */
package com.xyz.sdk.e.thread;

/**
 * A unit of background work for ITaskQueue.
 */
public interface ITask {

    /**
     * A name for logs.
     */
    String name();

    Priority priority();

    void run();
}
