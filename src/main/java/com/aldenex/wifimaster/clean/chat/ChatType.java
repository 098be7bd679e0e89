/*
 * Pairs a chat type constant with a display label.
 */
package com.aldenex.wifimaster.clean.chat;

public class ChatType {
    /**
     * Values 1 and 2 match what WeChatCleanModel and QqCleanModel return from getType, which is
     * what BaseChatCleaner.postUpdate switches on.
     */
    public static final int TYPE_WECHAT = 1;
    public static final int TYPE_QQ = 2;
    public static final int TYPE_OTHER = 3;
    public static final int TYPE_MEDIA = 4;

    private String label;
    private int type;

    public ChatType(int type, String label) {
        this.type = type;
        this.label = label;
    }

    public String getLabel() {
        return label;
    }

    public int getType() {
        return type;
    }
}
