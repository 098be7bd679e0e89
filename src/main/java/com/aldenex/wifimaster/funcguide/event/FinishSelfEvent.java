package com.aldenex.wifimaster.funcguide.event;

/**
 * Asks MainActivity to finish.
 */
public class FinishSelfEvent {
}
