/*
 * Shows the settings page: the user's head image, name and department, a presenter-rendered list
 * of item groups, and actions for editing the profile, logging out and opening a scanned page.
 * onActivityCreated sets the layout, registers with EventBus, adjusts views, then creates and
 * starts a PersonalPresenter. showUserInfo and showItems are the PersonalView callbacks, and
 * showItems hands the item groups back to the presenter for rendering into llContainer. EventBus
 * messages later adjust the status bar font or refresh the head image.
 */
package com.quaralia.app.project.view;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quaralia.app.R;
import com.quaralia.app.project.contract.PersonalContract;
import com.quaralia.app.project.presenter.PersonalPresenter;
import com.quaralia.app.view.PersonalInfoActivity;
import com.quaralia.core.application.AppLogoutManager;
import com.quaralia.core.config.AppConfig;
import com.quaralia.core.net.NetCallback;
import com.quaralia.core.receiver.MessageEvent;
import com.quaralia.core.util.image.HeadImageUtil;
import com.quaralia.core.util.common.UserSession;
import com.quaralia.plugin.manager.PluginManager;
import com.quaralia.ui.baseactivity.FrmBaseFragment;
import com.quaralia.ui.component.scan.ScanCaptureActivity;
import com.quaralia.ui.widget.dialog.AlertDialogHelper;
import com.google.gson.JsonObject;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 设置fragment
 *
 */
public class LAMainSettingFragment extends FrmBaseFragment implements PersonalContract.PersonalView {


    /**
     * Assigned by LAMainSettingFragment_ViewBinding.
     */
    LinearLayout llContainer;
    ImageView ivHead;
    TextView tvHead;
    TextView tvName;
    TextView tvTitle;
    RelativeLayout rlUser;

    private PersonalContract.PersonalListPresenterContract presenter;

    public static LAMainSettingFragment newInstance() {
        LAMainSettingFragment pageInstance = new LAMainSettingFragment();
        Bundle bundle = new Bundle();
        // A pageStyle of -1 is placed in the arguments before the fragment is used.
        bundle.putInt("pageStyle", -1);
        pageInstance.setArguments(bundle);
        return pageInstance;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setLayout(R.layout.la_personal_fragment);

        // Registration happens before the presenter starts; onDestroyView undoes it.
        EventBus.getDefault().register(this);

        initViews();
        presenter = new PersonalPresenter(pageControl, this);
        presenter.start();
    }

    public void initViews() {
        setTitle(getString(R.string.set_title));
        // An empty tag lets onReceiveMsg call getTag().toString() before showUserInfo has stored a
        // URL.
        tvHead.setTag("");
        if (pageControl.isStatusBarTransparent()) {
            // With a transparent status bar, the user header's top padding grows by the bar height
            // so its content sits below the bar.
            rlUser.setPadding(rlUser.getPaddingLeft(), rlUser.getPaddingTop() + pageControl.getStatusBarHeight(), rlUser.getPaddingRight(), rlUser.getPaddingBottom());
        }

        // The background image is hidden whenever the navigation bar is present and visible.
        if (pageControl.getNbBar() != null && pageControl.getNbBar().getViewHolder().nbRoot.getVisibility() == View.VISIBLE) {
            findViewById(R.id.iv_bg).setVisibility(View.GONE);
        }
    }

    /**
     * 设置页面个人信息数据
     */
    @Override
    public void showUserInfo(String name, String dept, String head) {
        // The displayed name comes from "ejs_admin", written at login from the "username" field,
        // not from the name argument.
        String userName = AppConfig.getConfigValue("ejs_admin");
        Log.i("jdoe", "showMyInfo: " + AppConfig.getConfigValue("ejs_admin"));
        tvName.setText(userName);
        tvTitle.setText(dept);
        // The tag records the URL now shown, so later refreshes can skip an unchanged image.
        tvHead.setTag(head);
        HeadImageUtil.showHeadWithOptions(ivHead, tvHead, userName, head, -1, 0);
    }

    /**
     * 编辑个人信息
     */
    public void editPersonalInfo() {
        PersonalInfoActivity.go(getContext());
    }


    /**
     * 注销登录
     */
    public void quitLogin() {
        AlertDialogHelper.showConfirmDialog(pageControl.getContext(), pageControl.getContext().getString(R.string.prompt), pageControl.getContext().getString(R.string.user_quit), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Logout runs only from the confirm button; the null negative listener just closes
                // the dialog.
                AppLogoutManager.getInstance().logout(pageControl.getContext());
            }
        }, null);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void showItems(List<List<Map<String, String>>> items) {
        presenter.renderItems(llContainer, items);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveMsg(MessageEvent msg) {
        if (msg.type == 4097) {
            // Handled only when the message's "fragment" entry is this very instance, compared by
            // reference.
            if (msg.data != null && msg.data.get("fragment") == this) {
                pageControl.setStatusBarDarkFont(false);
            }
        } else if (msg.type == 4098) {
            // The image reloads only when the session URL differs from the tagged one, e.g. tag ""
            // and a new URL triggers a reload, while equal URLs do nothing.
            String headTag = tvHead.getTag().toString();
            String newHead = UserSession.getInstance().getHeadUrl();
            if (!TextUtils.equals(headTag, newHead)) {
                HeadImageUtil.showHeadWithOptions(ivHead, tvHead, tvName.getText().toString(), newHead, -1, 0);
            }
        }
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == ScanCaptureActivity.REQUEST_CODE) {
            // Only a successful scan is handled; its result string is opened as a new page.
            if (resultCode == Activity.RESULT_OK) {
                String resultStr = data.getStringExtra(ScanCaptureActivity.SCAN_RESULT);
                Map<String, String> params = new HashMap<>();
                params.put("pageurl", resultStr);
                PluginManager.getInstance().invoke(getContext(), "ejs.provider.openNewPage", params, new NetCallback<JsonObject>() {
                    @Override
                    public void onResponse(JsonObject response) {

                    }

                    @Override
                    public void onFailure(int errorCode, String errorMsg, JsonObject errorData) {
                        // Failures from opening the page are shown as a toast.
                        toast(errorMsg);
                    }
                });
            }
        }
    }
}
