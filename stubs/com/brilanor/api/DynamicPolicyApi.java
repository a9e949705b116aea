// Stand-in for the cloud policy client (com.brilanor.api), whose server can't be had here. It
// answers from a local policy file named by the system property "policy.file": a JSON object whose
// key is a request's position id and whose value is the response for it, for example
// {"YOUR_APP_ID": {"cacheTime": 60, "contents": [{"updateVersionCode": 1400}]}}. The response's
// "contents" is cut to the request's ad count.
package com.brilanor.api;

import android.os.Handler;
import android.os.Looper;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

public class DynamicPolicyApi {

    public static final String POLICY_FILE_PROPERTY = "policy.file";

    /**
     * Blocks until the response is read. Throws when there is no policy file or no entry for
     * the request's position id.
     */
    public static String match(MatchRequest request) throws Exception {
        String path = System.getProperty(POLICY_FILE_PROPERTY);
        if (path == null || !new File(path).isFile()) {
            throw new IOException("no policy server reachable");
        }
        JSONObject policies = new JSONObject(new String(Files.readAllBytes(new File(path).toPath()), StandardCharsets.UTF_8));
        JSONObject response = policies.optJSONObject(String.valueOf(request.posId));
        if (response == null) {
            throw new IOException("no policy for " + request.posId);
        }
        JSONArray contents = response.optJSONArray("contents");
        if (contents != null) {
            JSONArray cut = new JSONArray();
            for (int i = 0; i < contents.length() && i < request.adCount; i++) {
                cut.put(contents.get(i));
            }
            response.put("contents", cut);
        }
        return response.toString();
    }

    /**
     * Runs match on a background thread and calls back on the main thread.
     */
    public static void matchAsync(MatchRequest request, ResultCallback callback) {
        Handler main = new Handler(Looper.getMainLooper());
        new Thread(() -> {
            try {
                String json = match(request);
                main.post(() -> callback.onSuccess(json));
            } catch (Exception e) {
                main.post(() -> callback.onError(-1, e.getMessage()));
            }
        }).start();
    }
}
