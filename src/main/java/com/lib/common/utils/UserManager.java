package com.lib.common.utils;

import com.to.tosdk.statement.StatementHelper;

/**
 * The user counts as logged in once the privacy statement is agreed; until then the app's
 * features ignore taps.
 */
public class UserManager {

    private static final UserManager instance = new UserManager();

    public static UserManager getInstance() {
        return instance;
    }

    public boolean isLoggedIn() {
        return StatementHelper.isAgreed();
    }
}
