package com.brilanor.supercleaner.lib.behavior;

import com.brilanor.supercleaner.base.util.ReportUtil;

/**
 * Starts the usage library for this launch: it records the launch interval once.
 */
public class LibInitializer {

    public static void init() {
        ReportUtil.getIntervalTag();
    }
}
