/*
 * Callback through which asynchronous work returns its parsed JSON object.
 */
package com.selmetor.steeltrade;

import org.json.JSONObject;

public interface AsyncResult {
    void onResult(JSONObject object);
}
