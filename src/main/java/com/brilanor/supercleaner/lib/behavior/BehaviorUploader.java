package com.brilanor.supercleaner.lib.behavior;

import com.analytics.agent.event.EventRecorder;
import com.brilanor.supercleaner.base.CleanApplication;

import java.util.HashMap;
import java.util.Map;

/**
 * Hands the usage report to the analytics SDK, which sends it; the report's own server is not
 * reachable from here.
 */
public class BehaviorUploader {

    public static void requestUpload(BehaviorData data) {
        Map<String, Object> payload = new HashMap<>();
        payload.put("data", data.toString());
        EventRecorder.record(CleanApplication.getInstance(), "behavior_upload", payload);
    }
}
