/*
 * Routes a plugin call to one of several screens based on the method argument, matched
 * case-insensitively. All arguments are read from the map up front. Each branch validates what it
 * needs, opens its screen, reports success through callback.onResponse(null) and returns. An
 * unknown method, or a selection method called with a non-Activity context, falls through to
 * dataError.
 */
package com.quaralia.app.plugin;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.quaralia.app.view.ContactDetailActivity;
import com.quaralia.app.view.DownloadActivity;
import com.quaralia.app.view.FileManageActivity;
import com.quaralia.app.widget.chooseperson.ChoosePersonActivity;
import com.quaralia.core.net.NetCallback;
import com.quaralia.core.util.common.ParseUtil;
import com.quaralia.plugin.BasePlugin;
import com.google.gson.JsonObject;

import java.util.Map;

public class PageNavigationPlugin extends BasePlugin {

	@Override
	public void invoke(Context context, Map<String, String> args, NetCallback<JsonObject> callback) {
		if (!checkNotNull(args, callback)) return;
		String method = args.get("method");

		String userGuid = args.get("userguid");
		String sequenceId = args.get("sequenceid");

		String url = args.get("url");
		String fileName = args.get("filename");
		String type = args.get("type");
		String isOpen = args.get("redownload");
		String autoOpen = args.get("autoopen");
		String autoStart = args.get("autostart");
		String requestCode = args.get("requestcode");

		String isSingle = args.get("issingle");
		String selectedUsers = args.get("selectedusers");
		String unableselectusers = args.get("unableselectusers");
		String path = args.get("path");
		String title = args.get("title");


		// Flags are true only for the exact string "1", so a redownload value of "true" gives
		// false. url is the only required argument here; filename and type may be null.
		if ("goDownloadFile".equalsIgnoreCase(method)) {
			if (!checkNotNull(url, callback)) return;

			DownloadActivity.go(context, url, fileName, type, "1".equals(isOpen), "1".equals(autoOpen), "1".equals(autoStart));
			if (callback != null) {
				callback.onResponse(null);
			}
			return;
		} else if ("goContactDetail".equalsIgnoreCase(method)) {
			// Either identifier is enough, and the request is rejected only when both are absent.
			if (userGuid == null && sequenceId == null) {
				dataError(callback);
				return;
			}
			// goShowDownloadFile below has no required argument, so path and title may be null.
			ContactDetailActivity.go(context, userGuid, sequenceId);
			if (callback != null) {
				callback.onResponse(null);
			}
			return;
		} else if ("goShowDownloadFile".equalsIgnoreCase(method)) {
			FileManageActivity.go(context, path, title);
			if (callback != null) {
				callback.onResponse(null);
			}
			return;
		} else if ("goSelectDownloadFile".equalsIgnoreCase(method) && context instanceof Activity) {
			FileManageActivity.go(((Activity) context), ParseUtil.parseInt(requestCode, 0));
			if (callback != null) {
				callback.onResponse(null);
			}
			return;
		}
		else if ("goSelectPerson".equalsIgnoreCase(method) && context instanceof Activity) {
			ChoosePersonActivity.go(((Activity) context), TextUtils.equals("1", isSingle), selectedUsers, unableselectusers,
					ParseUtil.parseInt(requestCode, 0));
			if (callback != null) {
				callback.onResponse(null);
			}
			return;
		}

		dataError(callback);
	}
}
