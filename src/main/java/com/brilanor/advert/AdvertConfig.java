/*
 * Holds process-wide advert settings in static fields, which callers fill through the setters and
 * read back through the getters. The fields are the application context, app id and key, channel
 * id, user id and the enabled, skip and initialized flags. getContext throws until init has run,
 * while the other getters just return whatever is stored: null or false until set, and an empty
 * string for the user id. markInitialized only raises a flag that isInitialized reports, and no
 * method here checks it.
 */
package com.brilanor.advert;

import android.annotation.SuppressLint;
import android.content.Context;

public class AdvertConfig {
   @SuppressLint({"StaticFieldLeak"})
   private static Context appContext;
   private static String appId;
   private static String appKey;
   private static String channelId;
   private static boolean adEnabled;
   private static boolean skipAd;
   private static boolean initialized;
   private static String userId = "";

   public static void markInitialized() {
      initialized = true;
   }

   public static void init(Context context) {
      // getApplicationContext gives the process-lived application context instead of the caller's
      // own context, so the static field holds no shorter-lived context.
      appContext = context.getApplicationContext();
   }

   public static void setUserId(String value) {
      userId = value;
   }

   public static void setAppCredentials(String id, String key) {
      appId = id;
      appKey = key;
   }

   public static void setAdEnabled(boolean value) {
      adEnabled = value;
   }

   public static Context getContext() {
      // Any caller that runs before init gets this exception rather than a null context.
      if (appContext == null) {
         throw new RuntimeException("请先执行AdvertConfigure的初始化方法");
      } else {
         return appContext;
      }
   }

   public static void setChannelId(String value) {
      channelId = value;
   }

   public static void setSkipAd(boolean value) {
      skipAd = value;
   }

   public static boolean isAdEnabled() {
      return adEnabled;
   }

   public static boolean isSkipAd() {
      return skipAd;
   }

   public static String getAppId() {
      return appId;
   }

   public static String getAppKey() {
      return appKey;
   }

   public static String getChannelId() {
      return channelId;
   }

   public static String getUserId() {
      return userId;
   }

   public static boolean isInitialized() {
      return initialized;
   }
}
