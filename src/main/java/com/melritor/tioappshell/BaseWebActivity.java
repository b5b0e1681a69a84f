package com.melritor.tioappshell;

/**
 * 网页 Activity 的基类（isFollowBar、REQUEST_CODE_SCAN 等来自 BaseActivity）
 */
public class BaseWebActivity extends BaseActivity {
}
