/*
 * Exposes static bridge methods that the web page calls through an EJS web view, each taking the
 * view holder, web view, JSON params and a Callback. The certificate group creates a new
 * CertJsBridge from those four arguments on every call and hands off to one of its operations, so
 * that bridge object answers the page through the callback it was given. The other methods do
 * their work here: clearing image, app and WebView caches; keeping a comma-separated list of
 * certificate IDs under an AppConfig key; re-encoding a data-URL image as JPEG; and returning a
 * field of the session user.
 */
package com.quaralia.app.plugin;

import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Base64;

import com.quaralia.app.R;
import com.quaralia.app.bzt.cert.CertJsBridge;
import com.quaralia.core.config.AppConfig;
import com.quaralia.core.util.common.CacheManager;
import com.quaralia.core.util.common.UserSession;
import com.quaralia.core.util.file.FileUtil;
import com.quaralia.ejs.jsbridge.Callback;
import com.quaralia.ejs.jsbridge.IBridgeImpl;
import com.quaralia.ejs.view.EJSViewHolder;
import com.quaralia.ejs.view.webview.EJSWebView;
import com.quaralia.ui.widget.dialog.AlertDialogHelper;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.ByteArrayOutputStream;
import java.io.File;

import org.json.JSONObject;

/**
 * Every public method shares the bridge signature (holder, web view, params, callback), so any
 * method added here must keep that shape.
 */
public class MobileshieldNewApi implements IBridgeImpl {
    // ----跨平台接口----

    /**
     * 获取证书操作对象
     *
     * @param bodyView
     * @param webView
     * @param params
     * @param callback
     */
    public static void getCertOperInstance(EJSViewHolder bodyView, EJSWebView webView, JSONObject params, final Callback callback) {
        // A new bridge is built per call from the same four arguments, and this class keeps no
        // reference to it once the call returns.
        CertJsBridge certJsBridge = new CertJsBridge(bodyView, webView, params, callback);
        // This entry point runs applyCert, not an init step, even though the JS-facing name says
        // getCertOperInstance.
        certJsBridge.applyCert();
    }

    /**
     * 获取签名验证对象
     *
     * @param bodyView
     * @param webView
     * @param params
     * @param callback
     */
    public static void getSignatureInstance(EJSViewHolder bodyView, EJSWebView webView, JSONObject params, final Callback callback) {
        CertJsBridge certJsBridge = new CertJsBridge(bodyView, webView, params, callback);
        // getSignatureInstance maps to initSignature, and getAsymmetricInstance below maps to
        // initAsymmetric, so each name choice on the page selects a different init path on the
        // bridge.
        certJsBridge.initSignature();
    }

    public static void getAsymmetricInstance(EJSViewHolder bodyView, EJSWebView webView, JSONObject params, final Callback callback) {
        CertJsBridge certJsBridge = new CertJsBridge(bodyView, webView, params, callback);
        certJsBridge.initAsymmetric();
    }

    public static void applyEnterpriseCert(EJSViewHolder bodyView, EJSWebView webView, JSONObject params, final Callback callback) {
        CertJsBridge certJsBridge = new CertJsBridge(bodyView, webView, params, callback);
        certJsBridge.applyEnterpriseCert();
    }

    public static void applyUserCert(EJSViewHolder bodyView, EJSWebView webView, JSONObject params, final Callback callback) {
        CertJsBridge certJsBridge = new CertJsBridge(bodyView, webView, params, callback);
        certJsBridge.applyUserCert();
    }

    public static void exportUserCert(EJSViewHolder bodyView, EJSWebView webView, JSONObject params, final Callback callback) {
        CertJsBridge certJsBridge = new CertJsBridge(bodyView, webView, params, callback);
        certJsBridge.exportUserCert();
    }

    public static void exportExChangeUserCert(EJSViewHolder bodyView, EJSWebView webView, JSONObject params, Callback callback) {
        CertJsBridge certJsBridge = new CertJsBridge(bodyView, webView, params, callback);
        certJsBridge.exportExchangeUserCert();
    }

    public static void updateCert(EJSViewHolder bodyView, EJSWebView webView, JSONObject params, final Callback callback) {
        CertJsBridge certJsBridge = new CertJsBridge(bodyView, webView, params, callback);
        certJsBridge.updateCert();
    }

    public static void getCertInfo(EJSViewHolder bodyView, EJSWebView webView, JSONObject params, final Callback callback) {
        CertJsBridge certJsBridge = new CertJsBridge(bodyView, webView, params, callback);
        certJsBridge.getCertInfo();
    }

    public static void signData(EJSViewHolder bodyView, EJSWebView webView, JSONObject params, final Callback callback) {
        CertJsBridge certJsBridge = new CertJsBridge(bodyView, webView, params, callback);
        certJsBridge.signData();
    }

    public static void signDataP7(EJSViewHolder bodyView, EJSWebView webView, JSONObject params, final Callback callback) {
        CertJsBridge certJsBridge = new CertJsBridge(bodyView, webView, params, callback);
        certJsBridge.signDataByP7();
    }

    public static void pubKeyEncrypt(EJSViewHolder bodyView, EJSWebView webView, JSONObject params, final Callback callback) {
        CertJsBridge certJsBridge = new CertJsBridge(bodyView, webView, params, callback);
        // The page-facing name pubKeyEncrypt maps to encryptData, and priKeyDecrypt below maps to
        // decryptData.
        certJsBridge.encryptData();
    }

    public static void priKeyDecrypt(EJSViewHolder bodyView, EJSWebView webView, JSONObject params, final Callback callback) {
        CertJsBridge certJsBridge = new CertJsBridge(bodyView, webView, params, callback);
        certJsBridge.decryptData();
    }

    public static void delayCert(EJSViewHolder bodyView, EJSWebView webView, JSONObject params, final Callback callback) {
        CertJsBridge certJsBridge = new CertJsBridge(bodyView, webView, params, callback);
        certJsBridge.delayCert();
    }

    public static void blooenPriKeyDecrypt(EJSViewHolder bodyView, EJSWebView webView, JSONObject params, final Callback callback) {
        CertJsBridge certJsBridge = new CertJsBridge(bodyView, webView, params, callback);
        // blooenPriKeyDecrypt runs checkPriKey, not a decryption.
        certJsBridge.checkPriKey();
    }

    public static void setPinCacheStatus(EJSViewHolder bodyView, EJSWebView webView, JSONObject params, final Callback callback) {
        CertJsBridge certJsBridge = new CertJsBridge(bodyView, webView, params, callback);
        // setPinCacheStatus runs cachePin, and getPinCacheStatus below reads it back through
        // getCachedPin.
        certJsBridge.cachePin();
    }

    public static void getPinCacheStatus(EJSViewHolder bodyView, EJSWebView webView, JSONObject params, final Callback callback) {
        CertJsBridge certJsBridge = new CertJsBridge(bodyView, webView, params, callback);
        certJsBridge.getCachedPin();
    }

    public static void getSerialList(EJSViewHolder bodyView, EJSWebView webView, JSONObject params, final Callback callback) {
        CertJsBridge certJsBridge = new CertJsBridge(bodyView, webView, params, callback);
        // getSerialList maps to listCertSerials, while getCertList below maps to listCerts.
        certJsBridge.listCertSerials();
    }

    public static void getCertList(EJSViewHolder bodyView, EJSWebView webView, JSONObject params, final Callback callback) {
        CertJsBridge certJsBridge = new CertJsBridge(bodyView, webView, params, callback);
        certJsBridge.listCerts();
    }

    public static void reApplyEnterpriseCert(EJSViewHolder bodyView, EJSWebView webView, JSONObject params, final Callback callback) {
        CertJsBridge certJsBridge = new CertJsBridge(bodyView, webView, params, callback);
        certJsBridge.reApplyEnterpriseCert();
    }

    public static void reApplyUserCert(EJSViewHolder bodyView, EJSWebView webView, JSONObject params, final Callback callback) {
        CertJsBridge certJsBridge = new CertJsBridge(bodyView, webView, params, callback);
        certJsBridge.reApplyUserCert();
    }

    public static void modifyPIN(EJSViewHolder bodyView, EJSWebView webView, JSONObject params, final Callback callback) {
        CertJsBridge certJsBridge = new CertJsBridge(bodyView, webView, params, callback);
        // modifyPIN maps to changePin on the bridge.
        certJsBridge.changePin();
    }

    public static void deleteKey(EJSViewHolder bodyView, EJSWebView webView, JSONObject params, final Callback callback) {
        CertJsBridge certJsBridge = new CertJsBridge(bodyView, webView, params, callback);
        certJsBridge.deleteKey();
    }
    // ----跨平台接口结束----

    /**
     * 清理缓存
     *
     * @param bodyView
     * @param webView
     * @param params
     * @param callback
     */
    public static void cleanCache(EJSViewHolder bodyView, EJSWebView webView, JSONObject params, final Callback callback) {

        // Both sizes arrive as formatted strings, so the empty test below compares text and
        // depends on formatSize and getCacheSize rendering an empty store exactly as "0B".
        String imageCache = FileUtil.formatSize(FileUtil.getFolderSize(ImageLoader.getInstance().getDiskCache().getDirectory()));
        String cache = CacheManager.getCacheSize();
        // Only when both sizes are "0B" does the user get the no-cache toast; if either has
        // content, a confirm dialog is shown with imageCache and cache passed in that order as
        // format arguments of the prompt string.
        if ("0B".equals(imageCache) && "0B".equals(cache)) {
            bodyView.getPageControl().toast(bodyView.getPageControl().getContext().getString(R.string.no_cache));
        } else {
            // 清理缓存
            AlertDialogHelper.show(
                    webView.getContext(),
                    webView.getContext().getString(R.string.set_clear_cache_confirm),
                    String.format(webView.getContext().getString(R.string.set_clear_cache_prompt), imageCache, cache),
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            // Nothing is deleted until this listener runs, so all clearing is
                            // gated on the user's choice in the dialog.
                            ImageLoader.getInstance().clearMemoryCache();
                            ImageLoader.getInstance().clearDiskCache();
                            CacheManager.clearCache();
                            // Removes the app's whole cache directory from disk, on top of what
                            // ImageLoader and CacheManager cleared just before.
                            FileUtil.deleteFolder(new File(webView.getContext().getCacheDir().getAbsolutePath()));
                            // Drops the two WebView databases by name; Context.deleteDatabase
                            // returns false rather than throwing when a database does not exist,
                            // so repeated clears are harmless.
                            webView.getContext().deleteDatabase("webview.db");
                            webView.getContext().deleteDatabase("webviewCache.db");
                            // The outcome reaches the user only as this toast; the page callback
                            // is not invoked on this path.
                            bodyView.getPageControl().toast(bodyView.getPageControl().getContext().getString(R.string.set_clear_cache_success));
                        }
                    }, null);
        }
    }

    /**
     * 清理缓存
     *
     * @param bodyView
     * @param webView
     * @param params
     * @param callback
     */
    public static void cleanCacheWithoutAlert(EJSViewHolder bodyView, EJSWebView webView, JSONObject params, final Callback callback) {
        // Same clearing steps as the confirmed branch of cleanCache, but with no size check and no
        // dialog, so it runs unconditionally.
        ImageLoader.getInstance().clearMemoryCache();
        ImageLoader.getInstance().clearDiskCache();
        CacheManager.clearCache();
        FileUtil.deleteFolder(new File(webView.getContext().getCacheDir().getAbsolutePath()));
        webView.getContext().deleteDatabase("webview.db");
        webView.getContext().deleteDatabase("webviewCache.db");
        // Unlike cleanCache, success is reported to the page once every delete call has returned.
        callback.applySuccess();
    }

    /**
     * 证书上传失败保存证书号
     *
     * @param bodyView
     * @param webView
     * @param params
     * @param callback
     */
    public static void saveUpFailed(EJSViewHolder bodyView, EJSWebView webView, JSONObject params, final Callback callback) {
        // optString returns "" for an absent key, so a missing certID or listName still runs with
        // empty strings.
        String certID = params.optString("certID");
        String listName = params.optString("listName");
        // The stored value is a comma-separated list of certificate IDs; equals is called on it,
        // so this expects AppConfig.get to return non-null for an unset key.
        String upstatuslistsave = AppConfig.get(listName);
        if (upstatuslistsave.equals("")) {
            // For an empty list the ID is stored alone, with no leading comma.
            AppConfig.put(listName, certID);
        } else {
            String value = "";
            // Each stored entry is compared exactly. Example: stored "A,B" with certID "B" sets
            // flag, so nothing is written; certID "C" writes "A,B,C". This keeps each ID in the
            // list at most once.
            String[] t = upstatuslistsave.split(",");
            Boolean flag = false;
            for (int i = 0; i < t.length; i++) {
                if (certID.equals(t[i])) {
                    flag = true;
                }
            }
            if (flag == false) {
                value = upstatuslistsave + "," + certID;
                AppConfig.put(listName, value);
            }
        }
    }

    /**
     * 证书上传成功删除保存的证书号
     *
     * @param bodyView
     * @param webView
     * @param params
     * @param callback
     */
    public static void deleteUpFailed(EJSViewHolder bodyView, EJSWebView webView, JSONObject params, final Callback callback) {
        // Both keys fall back to "" via optString when absent.
        String certID = params.optString("certID");
        String listName = params.optString("listName");
        String upstatuslistsave = AppConfig.get(listName);
        if (upstatuslistsave.equals("")) {
            // An empty list is rewritten as "", so the key stays present with an empty value.
            AppConfig.put(listName, "");
        } else {
            String value = "";
            // Rebuilds the list from the entries that differ from certID, putting commas only
            // between kept entries. Example: "A,B,A" with certID "A" becomes "B", and removing the
            // sole entry "A" gives "".
            String[] t = upstatuslistsave.split(",");
            for (int i = 0; i < t.length; i++) {
                if (!certID.equals(t[i])) {
                    if (value.isEmpty()) {
                        value = value + t[i];
                    } else {
                        value = value + "," + t[i];
                    }
                }
            }
            // Written even when certID was not found, in which case the pieces are joined back to
            // the same list.
            AppConfig.put(listName, value);
        }
    }

    // 将 data URL 中的图片按 JPEG 质量 40 重新压缩
    public static void compressImage(EJSViewHolder bodyView, EJSWebView webView, JSONObject params, final Callback callback) {
        try {
            // Takes the piece after the first comma of a data URL such as
            // "data:image/png;base64,…"; input with no comma throws
            // ArrayIndexOutOfBoundsException, which the catch turns into the failure reply.
            byte[] bytes = Base64.decode(params.optString("image").split(",")[1], Base64.DEFAULT);
            // decodeByteArray returns null for bytes it cannot decode; the compress call then
            // throws NullPointerException and the catch handles that too.
            Bitmap bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
            ByteArrayOutputStream stream = new ByteArrayOutputStream();
            bitmap.compress(Bitmap.CompressFormat.JPEG, 40, stream);
            // Base64.DEFAULT inserts line breaks into the output, and those breaks are kept inside
            // the returned data URL.
            String base64 = Base64.encodeToString(stream.toByteArray(), Base64.DEFAULT);
            JSONObject result = new JSONObject();
            // The MIME prefix is always image/jpeg whatever the input format, because the bytes
            // were re-encoded as JPEG above.
            result.put("image", "data:image/jpeg;base64," + base64);
            callback.applySuccess(result);
        } catch (Exception e) {
            callback.applyFail("图片压缩失败");
        }
    }

    public static void reloadHomeView(EJSViewHolder bodyView, EJSWebView webView, JSONObject params, final Callback callback) {
    }

    public static void getZTBToken(EJSViewHolder bodyView, EJSWebView webView, JSONObject params, final Callback callback) {
        // Passes the session user's mobile value straight back with no network request; opt hands
        // back the raw stored object, not a string copy.
        Object mobile = UserSession.getInstance().getUser().opt("mobile");
        callback.applySuccess(mobile);
    }

    public static void CNPay(EJSViewHolder bodyView, EJSWebView webView, JSONObject params, final Callback callback) {

    }

    public static void dzyyzzCall(EJSViewHolder bodyView, EJSWebView webView, JSONObject params, final Callback callback) {
    }

    public static void showleft(EJSViewHolder bodyView, EJSWebView webView, JSONObject params, final Callback callback) {
    }


}
