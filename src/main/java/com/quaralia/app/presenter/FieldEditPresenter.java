/*
 * Edits one field whose key and current value come from the Intent that started the Activity, read
 * through the repository built in the constructor. init passes the key and value to the view.
 * saveValue checks non-empty text against a format chosen by the key, and on a mismatch shows a
 * toast and stops. Otherwise it saves through the repository and, on success, returns the key and
 * text to the caller as RESULT_OK and closes the screen.
 */
package com.quaralia.app.presenter;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.quaralia.app.R;
import com.quaralia.app.contract.FieldEditContract;
import com.quaralia.app.model.FieldEditDataRepository;
import com.quaralia.core.net.NetCallback;
import com.quaralia.core.util.common.StringValidator;
import com.quaralia.ui.baseactivity.control.ActivityControl;
import com.google.gson.JsonObject;

/**
 * 功能描述：单字段编辑
 */
public class FieldEditPresenter implements FieldEditContract.FieldEditPresenterContract {
    private ActivityControl activityControl;
    private FieldEditContract.FieldEditView view;
    private FieldEditContract.FieldEditDataSource model;

    public FieldEditPresenter(ActivityControl activityControl, FieldEditContract.FieldEditView view) {
        this.activityControl = activityControl;
        this.view = view;
        // The key that is shown, validated and saved, and the starting value, all come from this
        // Intent-backed repository.
        model = new FieldEditDataRepository(activityControl.getActivity().getIntent());
    }

    @Override
    public void init() {
        view.showField(model.getFieldKey(), model.getFieldValue());
    }

    @Override
    public void saveValue(final String value) {
        String key = model.getFieldKey();
        // An empty string skips every format check and goes straight to saving, so a field can be
        // cleared. For example, mobile with "" is saved as is.
        if (!"".equals(value)) {
            if (TextUtils.equals(key, "mobile")) {
                if (!StringValidator.isMobile(value)) {
                    activityControl.showToast(activityControl.getContext().getString(R.string.user_mobile_format_error));
                    return;
                }
            } else if (TextUtils.equals(key, "telephoneoffice")) {
                if (!StringValidator.isPhone(value) && !StringValidator.isMobile(value)) {
                    activityControl.showToast(activityControl.getContext().getString(R.string.user_num_format_error));
                    return;
                }
            } else if (TextUtils.equals(key, "telephonehome")) {
                if (!StringValidator.isPhone(value) && !StringValidator.isMobile(value)) {
                    activityControl.showToast(activityControl.getContext().getString(R.string.user_num_format_error));
                    return;
                }
            } else if (TextUtils.equals(key, "email")) {
                if (!StringValidator.isEmail(value)) {
                    activityControl.showToast(activityControl.getContext().getString(R.string.user_email_format_error));
                    return;
                }
            } else if (!StringValidator.isNumber(value)) {
                activityControl.showToast(activityControl.getContext().getString(R.string.user_num_format_error));
                return;
            }
        }
        // Loading is shown only after validation passes, and each callback below hides it again.
        activityControl.showLoading();
        model.saveField(activityControl.getContext(), value, new NetCallback<JsonObject>() {
            @Override
            public void onSuccess(JsonObject obj) {
                activityControl.hideLoading();
                activityControl.showToast(activityControl.getContext().getString(R.string.toast_save_success));

                Intent data = new Intent();
                // The caller gets the key and the saved text under the extras "key" and "text", so
                // it can update the matching row without reloading.
                data.putExtra("key", model.getFieldKey());
                data.putExtra("text", value);
                activityControl.getActivity().setResult(Activity.RESULT_OK, data);
                activityControl.getActivity().finish();
            }

            @Override
            public void onFailure(int errCode, String errDesc, JsonObject body) {
                activityControl.hideLoading();
                // Falls back to the generic failure string when the server gives no description.
                activityControl.showToast(TextUtils.isEmpty(errDesc) ? activityControl.getContext().getString(R.string.toast_save_fail) : errDesc);
            }
        });
    }
}
