/*
 * Hosts the module home's tabbed pages and passes certificate SDK results back to a web page's
 * Callback. MainPresenter builds the page list and calls savePages, which installs the pager
 * adapter and the bottom tab bar. After that, each page change moves the tab bar along and posts
 * an EventBus message naming the visible fragment. The static callback must be set through
 * setCallback before an SDK operation answers, because every result handler reports through it,
 * and answer decides between success and a coded failure.
 */
package com.quaralia.app.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ccit.mkey.sof.entity.ApplyCertResultVo;
import com.ccit.mkey.sof.interfaces.ApplyEnterpriseCertCallBack;
import com.ccit.mkey.sof.interfaces.ApplyUserCertCallBack;
import com.ccit.mkey.sof.interfaces.DelayCertCallBack;
import com.ccit.mkey.sof.interfaces.ReApplyEnterpriseCertCallBack;
import com.ccit.mkey.sof.interfaces.ReApplyUserCertCallBack;
import com.ccit.mkey.sof.interfaces.UpdateCertCallBack;
import com.quaralia.app.R;
import com.quaralia.app.contract.MainContract;
import com.quaralia.app.presenter.MainPresenter;
import com.quaralia.app.project.bean.LAMainPageBean;
import com.quaralia.app.project.tab.MainPagerAdapter;
import com.quaralia.app.project.tab.TabController;
import com.quaralia.app.project.view.HomePageActivity;
import com.quaralia.core.receiver.MessageEvent;
import com.quaralia.ejs.jsbridge.Callback;
import com.quaralia.ui.baseactivity.FrmBaseActivity;
import com.quaralia.ui.widget.viewpager.EpointViewPager;

import org.greenrobot.eventbus.EventBus;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The module home a role tile opens after its login: tabs for modules, messages and settings,
 * driven by MainPresenter. Like the home page, it receives the certificate SDK's answers to
 * operations its pages start and hands them to the page that asked.
 */
public class MainActivity extends FrmBaseActivity implements MainContract.MainView, ApplyUserCertCallBack,
        ApplyEnterpriseCertCallBack, UpdateCertCallBack, DelayCertCallBack, ReApplyUserCertCallBack, ReApplyEnterpriseCertCallBack {
    /**
     * Set to the most recently created instance in onCreate, so code elsewhere can reach this
     * activity without holding a reference.
     */
    public static Activity activity;
    /**
     * Shared across instances, so the SDK handlers below report to whichever Callback was set
     * last.
     */
    static Callback callback;
    private MainContract.MainPresenterContract presenter;
    private EpointViewPager pager;
    private TabController tabBar;

    public static void go(Context context, boolean fromLogin) {
        // The flag travels as an int extra, 1 for true and 0 for false, not as a boolean.
        context.startActivity(new Intent(context, MainActivity.class).putExtra("fromLogin", fromLogin ? 1 : 0));
    }

    public static void setCallback(Callback c) {
        callback = c;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = this;
        pageControl.setNavBarVisible(false);
        setLayout(R.layout.wpl_main_activity);
        pager = (EpointViewPager) findViewById(R.id.vp);
        // Swiping is off, so pages change only through tab taps or setCurrentItem.
        pager.setCanSlide(false);
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                tabBar.selectTab(position);
                // Event code 4097 carries the newly shown fragment under "fragment", so listeners
                // can tell which page became visible.
                MessageEvent event = new MessageEvent(4097);
                event.data = new HashMap<>();
                event.data.put("fragment", presenter.getMainPage(position).fragment);
                EventBus.getDefault().post(event);
            }
        });
        // The listener above already reads presenter and tabBar, but it only fires once savePages,
        // which init leads to, has created both.
        presenter = new MainPresenter(pageControl, this);
        presenter.init();
    }

    @Override
    public void savePages(List<LAMainPageBean> pages, int currentIndex) {
        // With no pages the pager gets no adapter and the bottom bar stays hidden.
        if (pages == null || pages.isEmpty()) {
            return;
        }
        // Allowing size minus one pages off screen keeps every page alive; with 4 pages the limit
        // is 3.
        pager.setOffscreenPageLimit(pages.size() - 1);
        pager.setAdapter(new MainPagerAdapter(getSupportFragmentManager(), pages));
        LinearLayout tabs = (LinearLayout) findViewById(R.id.ll_bottom);
        tabs.setVisibility(View.VISIBLE);
        // tabBar is assigned before setCurrentItem below, because a nonzero index fires
        // onPageSelected, which calls tabBar.selectTab.
        tabBar = new TabController(this);
        tabBar.setSelectedColor(getResources().getColor(R.color.white));
        tabBar.setupTabs(tabs, pages, which -> pager.setCurrentItem(which, false));
        tabBar.selectTab(currentIndex);
        pager.setCurrentItem(currentIndex, false);
    }

    /** A page's news for its tab: a true or a positive count shows the tab's badge. */
    @Override
    public void handleFragmentEvent(Fragment fragment, Object data) {
        // Walks pages from index 0 until getMainPage returns null, and uses the index of the
        // matching fragment as its tab's child index in ll_tab.
        for (int i = 0; presenter.getMainPage(i) != null; i++) {
            if (presenter.getMainPage(i).fragment == fragment) {
                // Only Boolean.TRUE or an Integer above zero shows the badge; 5 shows it, while 0
                // or the String "5" clears it.
                boolean shown = Boolean.TRUE.equals(data) || data instanceof Integer && (Integer) data > 0;
                View tab = ((LinearLayout) findViewById(R.id.ll_tab)).getChildAt(i);
                ((TextView) tab.findViewById(R.id.tv_tab)).setCompoundDrawablesWithIntrinsicBounds(0, 0, shown ? R.drawable.tab_badge : 0, 0);
            }
        }
    }

    @Override
    public void applyUserCertCallBack(ApplyCertResultVo vo) {
        answer(vo, true);
    }

    @Override
    public void reApplyUserCertCallBack(ApplyCertResultVo vo) {
        answer(vo, true);
    }

    @Override
    public void applyEnterpriseCertCallBack(ApplyCertResultVo vo) {
        // An enterprise failure goes to applyFail with only the numeric code as text, without the
        // description that answer would pass.
        if (vo.getResultCode() == 0) {
            answer(vo, true);
        } else {
            callback.applyFail(vo.getResultCode() + "");
        }
    }

    @Override
    public void reApplyEnterpriseCertCallBack(ApplyCertResultVo vo) {
        answer(vo, true);
    }

    @Override
    public void updateCertCallBack(ApplyCertResultVo vo) {
        // Update and delay pass keepPin false, so no cached PIN is persisted for them.
        answer(vo, false);
    }

    @Override
    public void delayCertCallBack(ApplyCertResultVo vo) {
        answer(vo, false);
    }

    /** Success, keeping the PIN the page cached for a new certificate, or the failure's code. */
    private void answer(ApplyCertResultVo vo, boolean keepPin) {
        // Result code 0 means success; any other code, say 7, becomes apply(0, desc, {"code":
        // "7"}).
        if (vo.getResultCode() == 0) {
            if (keepPin) {
                // keepPin is true for user and enterprise apply and reapply, and false for update
                // and delay.
                HomePageActivity.persistTemporaryCache();
            }
            callback.applySuccess();
        } else {
            Map<String, String> map = new HashMap<>();
            map.put("code", vo.getResultCode() + "");
            callback.apply(0, vo.getResultDesc(), map);
        }
    }
}
