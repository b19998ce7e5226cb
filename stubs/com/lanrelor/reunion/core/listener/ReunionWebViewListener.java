/* Stand-in for the Reunion SDK (a sign-in, billing, ad and report service that is not part of this project). */
package com.lanrelor.reunion.core.listener;

import org.json.JSONObject;

public interface ReunionWebViewListener {
    void onSuccess();

    void onBack(JSONObject jsonObject);

    void onFailed(String msg);
}
