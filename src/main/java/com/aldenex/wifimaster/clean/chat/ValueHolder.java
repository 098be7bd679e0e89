/*
 * Pairs an int code with a value of any type; neither can be changed after construction.
 */
package com.aldenex.wifimaster.clean.chat;

public class ValueHolder<T> {
    private T value;
    private int code;

    public ValueHolder(int code, T t) {
        this.code = code;
        this.value = t;
    }

    public T getValue() {
        return this.value;
    }

    public int getCode() {
        return this.code;
    }
}
