/*
 * The two values ITask.priority can return; the queue runs IMMEDIATE tasks ahead of NORMAL ones.
 */
package com.xyz.sdk.e.thread;

/**
 * Task priority in ITaskQueue: IMMEDIATE tasks run before NORMAL ones.
 */
public enum Priority {
    IMMEDIATE,
    NORMAL
}
