/*
 * Receives a signature together with the two inputs that produced it.
 */
package com.quaralia.app.vip.tencent.live;

public interface SignCallback {
    void onSignResult(String userId, String userRole, String signInfo);
}
