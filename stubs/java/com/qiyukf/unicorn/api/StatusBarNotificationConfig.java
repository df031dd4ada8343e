// Stand-in for Qiyu customer service SDK (com.qiyukf.unicorn.api): notification settings.
package com.qiyukf.unicorn.api;

public class StatusBarNotificationConfig {
}
