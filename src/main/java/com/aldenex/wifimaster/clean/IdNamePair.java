/*
 * Pairs an int id with a string name; both fields can be changed freely.
 */
package com.aldenex.wifimaster.clean;

public class IdNamePair {
    public int id;
    public String name;

    public IdNamePair(int id, String name) {
        this.id = id;
        this.name = name;
    }
}
