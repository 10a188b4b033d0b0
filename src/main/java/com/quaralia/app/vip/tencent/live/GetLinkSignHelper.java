/*
 * Wraps a SignCallback and defines an AsyncTask that asks SignManager for a signature of a key and
 * value off the main thread. The task then hands the key, value and result to the owner's listener
 * on the main thread and clears the owner's task field.
 */
package com.quaralia.app.vip.tencent.live;

import android.os.AsyncTask;

public class GetLinkSignHelper {
    private static String TAG = "GetLinkSignHelper";

    private LinkSignTask task = null;
    private SignCallback listener;

    public GetLinkSignHelper(SignCallback listener) {
        this.listener = listener;
    }

    /**
     * owner must be set before the task runs, because deliverResult reads owner.listener and
     * owner.task.
     */
    class LinkSignTask extends AsyncTask<String, Integer, String> {
        String key;
        String value;
        GetLinkSignHelper owner;

        @Override
        protected String doInBackground(String... params) {
            return fetchSign(params);
        }

        @Override
        protected void onPostExecute(String result) {
            deliverResult(result);
        }

        /**
         * 获取签名
         *
         * @param params key=params[0], value=params[1]
         * @return 签名后的串
         */
        protected String fetchSign(String... params) {
            // Needs at least two params, or this indexing throws.
            key = params[0];
            value = params[1];
            return SignManager.getInstance().getSign(key, value);
        }

        /**
         * 返回签名后的信息
         */
        protected void deliverResult(String result) {
            if (owner.listener != null) {
                owner.listener.onSignResult(key, value, result);
            }
            owner.task = null;
        }
    }
}
