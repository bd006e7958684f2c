/*
 * Server replacement for tests and the start command, not the real server: one entry of the
 * route table of AppServer.
 */
package com.xyz.server;

/**
 * The handler of one path (or path prefix) of {@link AppServer}. It runs under the server's lock,
 * so handlers read and change the in-memory state without further locking.
 */
interface Route {

    Reply handle(Request request);
}
