package com.aldenex.wifimaster.common.event;

/**
 * Posted by PermissionActivity each time one of its permissions is granted; the tabs then update
 * their permission entry.
 */
public class PermissionGrantedEvent {
}
