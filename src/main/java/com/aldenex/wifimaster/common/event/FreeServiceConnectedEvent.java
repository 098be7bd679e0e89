package com.aldenex.wifimaster.common.event;

/**
 * Posted when the notification listener (the "free" permission's service, OptNotificationService)
 * has connected, that is when notification access has just been switched on.
 */
public class FreeServiceConnectedEvent {
}
