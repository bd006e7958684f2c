/*
 * A mutable pair of an event type and its data, both set after construction; the data is untyped,
 * so readers cast it according to the type.
 */
package com.xyz.business.app.message;

/**
 * An event of the app's event bus (EventDispatcher): its type, and the data that goes with it.
 */
public class AppEvent {
    private int type;
    private Object data;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public Object getData() {
        return data;
    }

    public void setData(Object data) {
        this.data = data;
    }
}
