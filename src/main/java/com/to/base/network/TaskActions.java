/*
 * Holds two public action-name string constants.
 */
package com.to.base.network;

public class TaskActions {
    public static final String GET_TASKS_ACTION = "GET_TASKS";
    public static final String SUBMIT_TASKS_ACTION = "SUBMIT_TASKS";
}
