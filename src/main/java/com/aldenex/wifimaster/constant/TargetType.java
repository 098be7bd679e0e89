package com.aldenex.wifimaster.constant;

/**
 * Chat cleaner groups: 1 junk files and 2 cache are cleaned together from the top of the screen;
 * 3 received files, 4 images, 5 videos, 6 voice and 7 emoji are listed one by one.
 */
public class TargetType {

    public static boolean isGroupOne(int group) {
        return group == 1 || group == 2;
    }
}
