package com.jalmezo.service;

/**
 * 崩溃后“重启应用”的入口，与StartActivity启动方式相同
 */
public class OldStartActivity extends StartActivity {
}
