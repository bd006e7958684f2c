/*
 * Read-only cup data with every value as text, so capacity must be parsed before any arithmetic
 * and status compared as a string.
 */
package com.xyz.business.main.bean;

/**
 * One of the account's cups: id, name, capacity in ml (as text) and status ("1" = in use).
 */
public class CupBean {
    private String id;
    private String name;
    private String capacity;
    private String status;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getCapacity() {
        return capacity;
    }

    public String getStatus() {
        return status;
    }
}
