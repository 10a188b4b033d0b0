/*
 * Drives the personal center. start sends the signed-in user's name, department and login name,
 * plus the certificate card groups, to the view. renderItems turns those groups into card lists
 * inside a given layout. onClick matches each row's tag against localized strings to open files,
 * security, feedback, about, settings or certificate pages, or to confirm logout. Certificate
 * pages open through the plugin manager with a token URL built from app config.
 */
package com.quaralia.app.project.presenter;

import android.content.DialogInterface;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quaralia.app.R;
import com.quaralia.app.project.contract.PersonalContract;
import com.quaralia.app.project.model.CertificateModel;
import com.quaralia.app.view.AboutActivity;
import com.quaralia.app.view.FileManageActivity;
import com.quaralia.app.view.SecuritySettingActivity;
import com.quaralia.app.view.SettingActivity;
import com.quaralia.core.config.AppConfig;
import com.quaralia.core.application.AppLogoutManager;
import com.quaralia.core.util.common.UserSession;
import com.quaralia.ejs.view.EJSWebLoader;
import com.quaralia.plugin.manager.PluginManager;
import com.quaralia.ui.baseactivity.control.ActivityControl;
import com.quaralia.ui.widget.dialog.AlertDialogHelper;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 个人中心
 *
 */
public class PersonalPresenter implements View.OnClickListener, PersonalContract.PersonalListPresenterContract {
    //view层
    private ActivityControl view;
    //界面层
    private PersonalContract.PersonalView callback;
    //数据层
    private PersonalContract.PersonalModel model;
    /**
     * Holds the last URL built by openBztPage and is overwritten on each call.
     */
    private String currentUrl;

    /**
     * Left inset, in pixels, for the dividers between rows of a group.
     */
    private int marginLr;
    /**
     * Bottom margin, in pixels, below each card group.
     */
    private int itemSpacing;

    public PersonalPresenter(ActivityControl view, PersonalContract.PersonalView callback) {
        this.view = view;
        this.callback = callback;
        this.model = new CertificateModel(view.getContext());

        marginLr = view.getContext().getResources().getDimensionPixelSize(R.dimen.wpl_personal_item_marginlr);
        itemSpacing = view.getContext().getResources().getDimensionPixelSize(R.dimen.wpl_card_item_spacing);
    }

    @Override
    public void start() {
        String userName = UserSession.getInstance().getUserInfo().optString("displayname");
        String departName = UserSession.getInstance().getUserInfo().optString("ouname");
        String loginName = UserSession.getInstance().getLoginName();

        callback.showUserInfo(userName, departName, loginName);
        callback.showItems(model.getItems());
    }

    @Override
    public void renderItems(LinearLayout rootView, List<List<Map<String, String>>> items) {
        // A null list renders nothing. Each inner list becomes one card group, and addCardGroup
        // skips empty groups.
        if (items != null) {
            for (List<Map<String, String>> item : items) {
                addCardGroup(rootView, item);
            }
        }
    }

    @Override
    public void onClick(View view) {
        // The parameter shadows the view field, so the field is reached as this.view. The tag is
        // the row's ITEM_TAG, or its ITEM_TEXT when no tag was set, so a match needs the model's
        // text to equal these string resources. The three certificate texts map to redirection
        // codes 2, 3 and 4.
        String tag = (String) view.getTag();

        if (TextUtils.equals(tag, this.view.getContext().getString(R.string.set_myfile))) {
            // 我的文件
            FileManageActivity.go(this.view.getContext());
        } else if (TextUtils.equals(tag, this.view.getContext().getString(R.string.set_account_save))) {
            // 账号与安全
            SecuritySettingActivity.go(this.view.getContext());
        } else if (TextUtils.equals(tag, this.view.getContext().getString(R.string.feedback_title))) {
            // 意见反馈
            EJSWebLoader.go(this.view.getContext(), AppConfig.getConfigValue("feedback_url"));
        } else if (TextUtils.equals(tag, this.view.getContext().getString(R.string.about_title))) {
            AboutActivity.go(this.view.getContext());
        } else if (TextUtils.equals(tag, this.view.getContext().getString(R.string.manage_certificate))) {
            // 证照
            openBztPage("2");
        } else if (TextUtils.equals(tag, this.view.getContext().getString(R.string.add_certificate))) {
            // 证照
            openBztPage("3");
        } else if (TextUtils.equals(tag, this.view.getContext().getString(R.string.help_certificate))) {
            // 证照
            openBztPage("4");
        } else if (TextUtils.equals(tag, this.view.getContext().getString(R.string.set_title))) {
            SettingActivity.go(this.view.getContext());
        } else if (TextUtils.equals(tag, this.view.getContext().getString(R.string.user_btn_logout))) {
            // 退出登录
            AlertDialogHelper.showConfirm(this.view.getContext(), this.view.getContext().getString(R.string.prompt),
                    this.view.getContext().getString(R.string.user_quit), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Runs only when the confirm button is pressed. The null argument
                            // leaves the other button without a listener.
                            AppLogoutManager.getInstance().logout(PersonalPresenter.this.view.getContext());
                        }
                    }, null);
        }
    }

    /**
     * 创建卡片式列表
     *
     * @param rootView 父容器
     * @param items    数据
     */
    private void addCardGroup(LinearLayout rootView, List<Map<String, String>> items) {
        // Null or empty groups add nothing, not even dividers.
        if (items == null || items.isEmpty()) {
            return;
        }
        LayoutInflater inflater = LayoutInflater.from(view.getContext());

        // Each group gets one vertical container, and its bottom margin of itemSpacing separates
        // it from the next group.
        LinearLayout parent = new LinearLayout(view.getContext());
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.setMargins(0, 0, 0, itemSpacing);

        parent.setOrientation(LinearLayout.VERTICAL);
        parent.setLayoutParams(params);


        // For three items the children are: full divider, row, inset divider, row, inset divider,
        // row, full divider, which is seven views.
        View topLine = createDivider(true);
        parent.addView(topLine);

        for (int i = 0; i < items.size(); i++) {
            Map<String, String> item = items.get(i);
            // Inside the loop this local is the inflated row, and it hides the presenter's view
            // field.
            View view = inflater.inflate(R.layout.wpl_card_item_adapter, null);

            // Inset dividers go between rows only, never before the first row.
            if (i != 0) {
                View line = createDivider(false);
                parent.addView(line);
            }

            ImageView icon = (ImageView) view.findViewById(R.id.icon);
            icon.setVisibility(View.VISIBLE);
            // ITEM_ICON must be a decimal resource id string, because anything else makes parseInt
            // throw.
            icon.setImageResource(Integer.parseInt(item.get("ITEM_ICON")));

            TextView tv_text = (TextView) view.findViewById(R.id.tv_text);
            tv_text.setText(item.get("ITEM_TEXT"));
            // The tip view is written only when a tip exists; otherwise it keeps the layout's own
            // text.
            if (!TextUtils.isEmpty(item.get("ITEM_TIP"))) {
                TextView tv_tips = (TextView) view.findViewById(R.id.tv_tips);
                tv_tips.setText(item.get("ITEM_TIP"));
            }

            View rl_btn = view.findViewById(R.id.rl_btn);
            // This tag is the value onClick compares against string resources.
            if (!TextUtils.isEmpty(item.get("ITEM_TAG"))) {
                rl_btn.setTag(item.get("ITEM_TAG"));
            } else {
                rl_btn.setTag(item.get("ITEM_TEXT"));
            }
            // Only the rl_btn area gets the listener and the pressed background, not the whole
            // inflated row.
            rl_btn.setOnClickListener(this);
            rl_btn.setBackgroundResource(R.drawable.frm_click_listitem_bg);

            parent.addView(view);
        }

        View bottomline = createDivider(true);
        parent.addView(bottomline);
        rootView.addView(parent);
    }


    /**
     * 创建水平分隔线
     *
     * @param isWholeRow 是否铺满左右
     * @return 返回创建的分隔线
     */
    private View createDivider(boolean isWholeRow) {
        // Each divider is one pixel high and as wide as its parent. Inner dividers are indented on
        // the left by marginLr, while full-row ones run edge to edge.
        LinearLayout line = new LinearLayout(view.getContext());
        LinearLayout.LayoutParams lineParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1);
        if (!isWholeRow) {
            lineParams.setMargins(marginLr, 0, 0, 0);
        }
        line.setLayoutParams(lineParams);
        line.setBackgroundResource(R.color.line);
        return line;
    }

    /**
     * 打开证照相关页面
     */
    public void openBztPage(String redirection) {
        // For example, redirection 3 gives the rest URL plus getbztToken?phone=, then the phone
        // value, then &uri= followed by the encoded redirection URL with ?redirection=3 appended.
        // Redirection 2 sends the redirection URL without that parameter. Uri.encode keeps the
        // inner URL's ? and = from being read as part of the outer query.
        if ("2".equals(redirection)) {
            currentUrl = AppConfig.getConfigValue("jy-business-rest-url") + "getbztToken?phone="
                    + AppConfig.getConfigValue("ejs_phone") + "&uri=" + Uri.encode(AppConfig.getConfigValue("ejs_bzt_redirection_url"));
        } else {
            currentUrl = AppConfig.getConfigValue("jy-business-rest-url") + "getbztToken?phone="
                    + AppConfig.getConfigValue("ejs_phone") + "&uri=" + Uri.encode(AppConfig.getConfigValue("ejs_bzt_redirection_url") + "?redirection=" + redirection);
        }

        Map<String, String> args = new HashMap<>();
        args.put("pageurl", currentUrl);

        // Opens the page through ejs.provider.openNewPage with only pageurl set and no callback.
        PluginManager.getInstance().call(view.getContext(), "ejs.provider.openNewPage", args, null);
    }
}
