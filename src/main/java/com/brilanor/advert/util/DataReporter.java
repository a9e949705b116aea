package com.brilanor.advert.util;

import com.a.a.c_2;
import com.brilanor.advert.AdvertConfig;

import java.util.Map;

public class DataReporter {
    public static void report(String id, Map<String, String> params) {
        // Goes through logDebug. params must be non-null even when reporting is off.
        CommonUtil.logDebug("数据上报：" + id + params.toString());
        if (AdvertConfig.isReportEnabled()) {
            c_2.a(AdvertConfig.getContext(),
                    id,
                    params);
        }
    }
}
