/*
 * Holds shared app-wide values: the store listing address, two key strings, and a changeable
 * purchase flag that starts as false.
 */
package com.zensavik.tollfreenumbers.constants;

public class Constant {
    public final static String PLAYSTORE_URL = "https://play.google.com/store/apps/details?id=com.zensavik.tollfreenumbers";
    public static String ISFIRSTTIMEAPP = "isFirstTime";
    public static String CURRENTLOACTION = "currentLoaction";
    public static boolean isPurchased = false;
}
