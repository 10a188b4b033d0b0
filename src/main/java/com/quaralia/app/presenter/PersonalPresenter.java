/*
 * Builds the personal screen. init shows the user's display name, unit name and account from the
 * session and passes the repository's cards to the view, which hands them back to renderCards.
 * Each non-empty group becomes a vertical block of inflated rows framed by full-width dividers,
 * with indented dividers between rows. Each row's clickable area gets a string tag and this
 * presenter as its listener. onClick compares the tag with localized strings to open a screen or a
 * web page. openBztPage builds a getbztToken URL from the session base URL and a stored phone,
 * fetching the phone first when the userType config is not "0".
 */
package com.quaralia.app.presenter;

import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.quaralia.app.R;
import com.quaralia.app.contract.PersonalContract;
import com.quaralia.app.model.PersonalDataRepository;
import com.quaralia.app.project.auth.LoginApi;
import com.quaralia.app.view.AboutActivity;
import com.quaralia.app.view.FileManageActivity;
import com.quaralia.app.view.SecuritySettingActivity;
import com.quaralia.app.view.SettingActivity;
import com.quaralia.core.config.AppConfig;
import com.quaralia.core.net.NetCallback;
import com.quaralia.core.net.SimpleRequest;
import com.quaralia.core.util.common.UserSession;
import com.quaralia.ejs.view.EJSWebLoader;
import com.quaralia.plugin.manager.PluginManager;
import com.quaralia.ui.baseactivity.control.ActivityControl;
import com.google.gson.JsonObject;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.ResponseBody;

public class PersonalPresenter implements View.OnClickListener, PersonalContract.PersonalPresenterContract {
    private ActivityControl activityControl;
    private PersonalContract.PersonalView view;
    private PersonalContract.PersonalDataSource model;


    public PersonalPresenter(ActivityControl activityControl, PersonalContract.PersonalView view) {
        this.activityControl = activityControl;
        this.view = view;
        model = new PersonalDataRepository(activityControl.getContext());
        // Pixel sizes are read once here: marginLr indents the dividers between rows, and
        // itemSpacing spaces the groups apart.
        marginLr = activityControl.getContext().getResources().getDimensionPixelSize(R.dimen.wpl_personal_item_marginlr);
        itemSpacing = activityControl.getContext().getResources().getDimensionPixelSize(R.dimen.wpl_card_item_spacing);
    }

    @Override
    public void init() {
        String name = UserSession.getInstance().getUserInfo().optString("displayname");
        String org = UserSession.getInstance().getUserInfo().optString("ouname");
        String acc = UserSession.getInstance().getUserAccount();

        view.showUserInfo(name, org, acc);

        //添加item
        view.showCards(model.getCards());
    }

    @Override
    public void renderCards(LinearLayout rootLayout, List<List<Map<String, String>>> cards) {
        // A null list renders nothing. Groups are added to rootLayout in list order, after any
        // views it already holds.
        if (cards != null) {
            for (List<Map<String, String>> groups : cards) {
                addCardGroup(rootLayout, groups);
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Tags are matched against localized resource strings, so a row does something only when
        // its tag equals one of these texts; an unmatched tag is ignored.
        String tag = (String) v.getTag();
        if (TextUtils.equals(tag, activityControl.getContext().getString(R.string.set_myfile))) {
            FileManageActivity.go(activityControl.getContext());
        } else if (TextUtils.equals(tag, activityControl.getContext().getString(R.string.set_account_save))) {
            SecuritySettingActivity.go(activityControl.getContext());
        } else if (TextUtils.equals(tag, activityControl.getContext().getString(R.string.feedback_title))) {
            EJSWebLoader.go(activityControl.getContext(), AppConfig.get("feedback_url"));
        } else if (TextUtils.equals(tag, activityControl.getContext().getString(R.string.about_title))) {
            AboutActivity.go(activityControl.getContext());
        } else if (TextUtils.equals(tag, activityControl.getContext().getString(R.string.manage_certificate))) {
            // The three certificate rows share openBztPage and differ only in the page tag they
            // pass.
            openBztPage("2");
        } else if (TextUtils.equals(tag, activityControl.getContext().getString(R.string.add_certificate))) {
            openBztPage("3");
        } else if (TextUtils.equals(tag, activityControl.getContext().getString(R.string.help_certificate))) {
            openBztPage("4");
        } else if (TextUtils.equals(tag, activityControl.getContext().getString(R.string.set_title))) {
            SettingActivity.go(activityControl.getContext());
        }
    }

    /**
     * 添加分组
     *
     * @param rootLayout 列表
     * @param groups     分组元素
     */
    private void addCardGroup(LinearLayout rootLayout, List<Map<String, String>> groups) {
        if (groups == null || groups.isEmpty()) {
            return;
        }
        LayoutInflater inflater = LayoutInflater.from(activityControl.getContext());

        LinearLayout groupBody = new LinearLayout(activityControl.getContext());
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        // The bottom margin itemSpacing separates this group from the next one.
        params.setMargins(0, 0, 0, itemSpacing);
        groupBody.setOrientation(LinearLayout.VERTICAL);
        groupBody.setLayoutParams(params);
        //组头分隔符
        groupBody.addView(createDivider(true));
        //组内容
        for (int i = 0; i < groups.size(); i++) {
            Map<String, String> buttonAttr = groups.get(i);

            // Inflated with no parent, so the layout params on the XML root are not applied; the
            // row is added to groupBody below.
            View item = inflater.inflate(R.layout.wpl_card_item_adapter, null);

            // A divider goes before every row except the first, so 3 rows get 2 indented dividers
            // plus the two full-width ones.
            if (i != 0) {
                //组中间的分隔符
                groupBody.addView(createDivider(false));
            }

            ImageView icon = (ImageView) item.findViewById(R.id.icon);
            icon.setVisibility(View.VISIBLE);
            // ITEM_ICON holds a drawable resource id as a decimal string; a missing or non-numeric
            // value throws NumberFormatException.
            icon.setImageResource(Integer.parseInt(buttonAttr.get("ITEM_ICON")));

            ((TextView) item.findViewById(R.id.tv_text)).setText(buttonAttr.get("ITEM_TEXT"));

            // Tip text is set only when present; otherwise tv_tips keeps what the layout gives it.
            if (!TextUtils.isEmpty(buttonAttr.get("ITEM_TIP"))) {
                ((TextView) item.findViewById(R.id.tv_tips)).setText(buttonAttr.get("ITEM_TIP"));
            }

            View rlBtnView = item.findViewById(R.id.rl_btn);
            // ITEM_TAG takes priority over ITEM_TEXT as the click tag, so a row's label can differ
            // from the string matched in onClick.
            if (!TextUtils.isEmpty(buttonAttr.get("ITEM_TAG"))) {
                rlBtnView.setTag(buttonAttr.get("ITEM_TAG"));
            } else {
                rlBtnView.setTag(buttonAttr.get("ITEM_TEXT"));
            }
            rlBtnView.setOnClickListener(this);
            rlBtnView.setBackgroundResource(R.drawable.frm_click_listitem_bg);
            groupBody.addView(item);
        }

        //组尾分隔符
        groupBody.addView(createDivider(true));

        rootLayout.addView(groupBody);
    }

    private int marginLr;
    private int itemSpacing;

    /**
     * 分隔符
     *
     * @param whole true:上下整宽；false:水平缩进
     * @return 分隔符
     */
    private View createDivider(boolean whole) {
        LinearLayout line = new LinearLayout(activityControl.getContext());
        // One pixel high and full width; the indented variant only adds a left margin of marginLr.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 1);
        if (!whole) {
            params.setMargins(marginLr, 0, 0, 0);
        }
        line.setLayoutParams(params);
        line.setBackgroundResource(R.color.line);
        return line;
    }

    public void openBztPage(String pageTag) {
        // With userType "0", the stored ejs_phone is used directly. Any other value first asks the
        // server for the mobile number and stores it under ejs_phone.
        if (TextUtils.equals("0", AppConfig.get("userType"))) {

            if ("2".equals(pageTag)) {
                // Tag "2" uses the redirection URL as it is; other tags append ?redirection= and
                // the tag before encoding. For example, tag "3" encodes the redirection URL plus
                // ?redirection=3 as the uri parameter.
                bztUrl = UserSession.getInstance().getBaseUrl() + "getbztToken?phone=" + AppConfig.get("ejs_phone") + "&uri=" + Uri.encode(AppConfig.get("ejs_bzt_redirection_url"));
            } else {
                bztUrl = UserSession.getInstance().getBaseUrl() + "getbztToken?phone=" + AppConfig.get("ejs_phone") + "&uri=" + Uri.encode(AppConfig.get("ejs_bzt_redirection_url") + "?redirection=" + pageTag);
            }
            Map<String, String> param = new HashMap<>();
            param.put("pageurl", bztUrl);
            PluginManager.getInstance().invoke(this.activityControl.getContext(), "ejs.provider.openNewPage", param, null);
        } else {
            retrofit2.Call<ResponseBody> req = LoginApi.getUserMobile();
            new SimpleRequest(req, new NetCallback<JsonObject>() {
                @Override
                public void onSuccess(JsonObject obj) {
                    // A reply without mobile ends silently: no page opens and no toast shows.
                    if (obj.has("mobile")) {
                        AppConfig.set("ejs_phone", obj.get("mobile").getAsString());
                        if ("2".equals(pageTag)) {
                            bztUrl = UserSession.getInstance().getBaseUrl() + "getbztToken?phone=" + AppConfig.get("ejs_phone") + "&uri=" + Uri.encode(AppConfig.get("ejs_bzt_redirection_url"));
                        } else {
                            bztUrl = UserSession.getInstance().getBaseUrl() + "getbztToken?phone=" + AppConfig.get("ejs_phone") + "&uri=" + Uri.encode(AppConfig.get("ejs_bzt_redirection_url") + "?redirection=" + pageTag);
                        }

                        Map<String, String> param = new HashMap<>();
                        param.put("pageurl", bztUrl);
                        PluginManager.getInstance().invoke(activityControl.getContext(), "ejs.provider.openNewPage", param, null);
                    }
                }

                @Override
                public void onFailure(int errCode, String errDesc, JsonObject body) {
                    // On failure, a fixed toast is shown and nothing is stored or opened.
                    Toast.makeText(activityControl.getContext(), "手机号获取失败", Toast.LENGTH_SHORT).show();
                }
            }).call();

        }
    }

    /**
     * Last URL built by openBztPage; each call overwrites it before using it.
     */
    private String bztUrl;
}
