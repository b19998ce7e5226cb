/* Stand-in for the Reunion SDK (a sign-in, billing, ad and report service that is not part of this project). */
package com.lanrelor.reunion.core.listener;

import com.lanrelor.reunion.core.constant.AddictLimitType;

public interface ReunionPayListener {
    void onSuccess();

    void onDealing();

    void onError(String msg);

    void onCancel();

    void onAddictLimit(AddictLimitType addictLimitType);
}
