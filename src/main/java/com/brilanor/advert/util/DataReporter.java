/*
 * Logs an analytics event with its parameters, then sends it to EventAgent only while
 * AdvertConfig.isAdEnabled() is true.
 */
package com.brilanor.advert.util;

import com.analytics.agent.EventAgent;
import com.brilanor.advert.AdvertConfig;

import java.util.Map;

public class DataReporter {
    public static void report(String id, Map<String, String> params) {
        CommonUtil.logDebug("数据上报：" + id + params.toString());
        if (AdvertConfig.isAdEnabled()) {
            EventAgent.onEventWithParams(AdvertConfig.getContext(),
                    id,
                    params);
        }
    }
}
