/*
 * Declares an empty class with no fields or methods.
 */
package com.aldenex.wifimaster.feature.common;

public class Placeholder {}
