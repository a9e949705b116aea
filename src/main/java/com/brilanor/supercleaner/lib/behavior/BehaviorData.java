/*
 * Holds the list of installed apps that makes up the usage report; a Builder collects the list and
 * build() wraps it. toString renders every app as packageName(appName, size) inside
 * BehaviorData{installedApps=[...]}.
 */
package com.brilanor.supercleaner.lib.behavior;

import java.util.ArrayList;
import java.util.List;

/**
 * The usage-report payload: the apps installed on the phone.
 */
public class BehaviorData {

    private final List<AppInfo> installedApps;

    /**
     * Private, so instances come only from Builder.build(); the list is stored as given, so later
     * changes to it show in toString.
     */
    private BehaviorData(List<AppInfo> installedApps) {
        this.installedApps = installedApps;
    }

    @Override
    public String toString() {
        return "BehaviorData{installedApps=" + installedApps + "}";
    }

    public static class AppInfo {
        private String appName;
        private String packageName;
        private long size;

        public String getAppName() {
            return appName;
        }

        public void setAppName(String appName) {
            this.appName = appName;
        }

        public String getPackageName() {
            return packageName;
        }

        public void setPackageName(String packageName) {
            this.packageName = packageName;
        }

        public long getSize() {
            return size;
        }

        public void setSize(long size) {
            this.size = size;
        }

        @Override
        public String toString() {
            return packageName + "(" + appName + ", " + size + ")";
        }
    }

    public static class Builder {
        /**
         * Starts empty, so build() without setInstalledApps yields installedApps=[]; passing null
         * instead prints installedApps=null.
         */
        private List<AppInfo> installedApps = new ArrayList<>();

        public Builder setInstalledApps(List<AppInfo> installedApps) {
            this.installedApps = installedApps;
            return this;
        }

        public BehaviorData build() {
            return new BehaviorData(installedApps);
        }
    }
}
