/*
 * Pairs an int id with a display label; neither can change after construction, since there are no
 * setters.
 */
package com.aldenex.wifimaster.clean.chat;

public class TypeLabel {
    private int id;
    private String label;

    public TypeLabel(int id, String label) {
        this.id = id;
        this.label = label;
    }

    public int getId() {
        return id;
    }

    public String getLabel() {
        return label;
    }
}
