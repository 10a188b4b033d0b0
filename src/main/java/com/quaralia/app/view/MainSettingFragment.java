/*
 * Shows the signed-in user's profile header and a set of setting cards, and lets the user open the
 * personal-info editor. onActivityCreated inflates the layout, registers on the default EventBus,
 * adjusts the views, and then creates a PersonalPresenter and calls init. Results come back
 * through the PersonalView callbacks showUserInfo and showCards. tvHead's tag holds the avatar
 * address last shown, and the event handler compares it with the session's current head URL so the
 * avatar reloads only when it changed. The bus registration is undone in onDestroyView.
 */
package com.quaralia.app.view;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quaralia.app.R;
import com.quaralia.app.contract.PersonalContract;
import com.quaralia.app.presenter.PersonalPresenter;
import com.quaralia.core.config.AppConfig;
import com.quaralia.core.receiver.MessageEvent;
import com.quaralia.core.util.common.UserSession;
import com.quaralia.core.util.image.AvatarLoader;
import com.quaralia.ui.baseactivity.FrmBaseFragment;

import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MainSettingFragment extends FrmBaseFragment implements PersonalContract.PersonalView {
    public static MainSettingFragment newInstance() {
        MainSettingFragment fragment = new MainSettingFragment();
        Bundle args = new Bundle();
        // The value is stored in the arguments bundle, which Android keeps when the fragment is
        // re-created.
        args.putInt("pageStyle", -1);
        fragment.setArguments(args);
        return fragment;
    }
    
    LinearLayout llContainer;
    
    ImageView ivHead;
    
    TextView tvHead;
    
    TextView tvName;
    
    TextView tvTitle;
    
    RelativeLayout rlUser;
    
    LinearLayout llEditInfo;
    
    private PersonalContract.PersonalPresenterContract presenter;
    
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The layout is set before initView, which reads the view fields and calls findViewById.
        setLayout(R.layout.wpl_personal_fragment);
        EventBus.getDefault().register(this);
        initView();
        // The presenter is created after initView, so the views are already configured before any
        // callback from init reaches them.
        presenter = new PersonalPresenter(pageControl, this);
        presenter.init();
    }
    
    public void initView() {
        setTitle(getString(R.string.set_title));
        // An empty tag gives onReceiveMsg a non-null string to compare before any avatar has been
        // shown; calling toString on a null tag would throw.
        tvHead.setTag("");
        if (pageControl.isImmersive()) {
            // In immersive mode the content extends under the status bar, so only the user row's
            // top padding grows, by the status bar height.
            rlUser.setPadding(rlUser.getPaddingLeft(), rlUser.getPaddingTop() + pageControl.getStatusBarHeight(), rlUser.getPaddingRight(),
                    rlUser.getPaddingBottom());
        }
        if (pageControl.getNbBar() != null) {
            // When the navigation bar shows its own background, the page's background image is
            // hidden so the two are not drawn together.
            if (pageControl.getNbBar().getViewHolder().nbBg.getVisibility() == View.VISIBLE) {
                findViewById(R.id.iv_bg).setVisibility(View.GONE);
            }
        }
        // A userType of "0" hides the edit-info entry; any other value, including a missing one,
        // shows it.
        if (TextUtils.equals("0", AppConfig.get("userType"))) {
            llEditInfo.setVisibility(View.GONE);
        } else {
            llEditInfo.setVisibility(View.VISIBLE);
        }
    }
    
    @Override
    public void showUserInfo(String username, String userDuty, String userAvatar) {
        tvName.setText(username);
        tvTitle.setText(userDuty);
        // The tag records which avatar is on screen, so later events can tell whether it changed.
        tvHead.setTag(userAvatar);
        AvatarLoader.load(ivHead, tvHead, username, userAvatar, -1, 0);
    }
    
    public void editPersonalInfo() {
        PersonalInfoActivity.go(getContext());
    }
    
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unregistering here stops the bus from delivering events to a fragment whose views are
        // gone.
        EventBus.getDefault().unregister(this);
    }
    
    @Override
    public void showCards(List<List<Map<String, String>>> lists) {
        presenter.renderCards(llContainer, lists);
    }
    
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveMsg(MessageEvent event) {
        // For 4097, only an event whose data maps "fragment" to this very instance clears the
        // refresh flag. For 4098, the avatar is reloaded when the session URL differs from the
        // tag; for example, a tag of "" and a non-empty session URL triggers a reload.
        if (4097 == event.type) {
            if (event.data != null && event.data.get("fragment") == this) {
                pageControl.setNeedRefresh(false);
            }
        } else if (4098 == event.type) {
            String avatar = tvHead.getTag().toString();
            String headUrl = UserSession.getInstance().getUserHeadUrl();
            if (!TextUtils.equals(avatar, headUrl)) {
                // The name currently on screen is passed to the loader along with the new URL.
                AvatarLoader.load(ivHead, tvHead, tvName.getText().toString(), headUrl, -1, 0);
            }
        }
    }
    
}
