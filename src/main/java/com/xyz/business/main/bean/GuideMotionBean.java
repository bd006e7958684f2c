/*
 * The server fields are read-only; selected is the only field the app writes, to mark the chosen
 * row.
 */
package com.xyz.business.main.bean;

/**
 * One daily activity level from the server: id, name, description, and the icon URLs for the
 * unselected (url1) and selected (url2) row. The selected flag is the app's own.
 */
public class GuideMotionBean {
    private String id;
    private String name;
    private String name2;
    private String url1;
    private String url2;
    /**
     * transient makes Gson skip this field, so parsing never sets it and it starts false on every
     * parsed object.
     */
    private transient boolean selected;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getName2() {
        return name2;
    }

    public String getUrl1() {
        return url1;
    }

    public String getUrl2() {
        return url2;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
