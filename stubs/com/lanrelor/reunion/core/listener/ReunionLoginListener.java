/* Stand-in for the Reunion SDK (a sign-in, billing, ad and report service that is not part of this project). */
package com.lanrelor.reunion.core.listener;

import com.lanrelor.reunion.core.constant.AddictLimitType;

import org.json.JSONObject;

public interface ReunionLoginListener {
    void onSuccess(JSONObject jsonObject);

    void onFailed(int code, String msg);

    void onAddictLimit(AddictLimitType addictLimitType);
}
