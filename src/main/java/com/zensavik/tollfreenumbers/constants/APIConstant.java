/*
 * Holds two shared string keys named for mode and app version.
 */
package com.zensavik.tollfreenumbers.constants;

public class APIConstant {
    public static final String MODE = "mode";
    public static final String APP_VERSION = "app_version";
}
