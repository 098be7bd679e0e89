/*
 * Names of key-value report fields, all lower-case snake_case strings held as implicitly public
 * static final constants.
 */
package com.aldenex.wifimaster.function.statistic;

public interface ReportKeys {
    // kv
    String PKG_NAME = "pkg_name";
    String ELEMENT_TITLE = "element_title";
    String AHEADPAGE_TITLE = "aheadpage_title";
    String PAGE_TITLE = "page_title";
    String LIMITS_TYPE = "limits_type";
    String ELEMENT_POSITION = "element_position";
    String IS_SUCCEED = "is_succeed";
    String PAGE_ID = "page_id";
}
