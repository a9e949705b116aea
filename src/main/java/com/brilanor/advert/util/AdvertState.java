/*
 * Process-wide advert state in public static fields: two string maps and an enabled flag, false
 * until set.
 */
package com.brilanor.advert.util;

import java.util.HashMap;
import java.util.Map;

/**
 * 广告状态
 */
public class AdvertState {
    public static Map<String, String> params = new HashMap<>();
    public static Map<String, String> cache = new HashMap<>();
    public static boolean enabled = false;
}
