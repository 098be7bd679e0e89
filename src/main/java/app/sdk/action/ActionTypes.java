/*
 * Event name strings for app start, activation, registration and purchase.
 */
package app.sdk.action;

public class ActionTypes {

    /**
     * 启动App
     */
    public static final String START_APP = "startApp";

    /**
     * 激活
     */
    public static final String ACTIVATE = "activate";

    /**
     * 注册
     */
    public static final String REGISTER = "register";

    /**
     * 购买
     */
    public static final String PURCHASE = "purchase";

}
