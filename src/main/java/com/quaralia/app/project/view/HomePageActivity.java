/*
 * Hosts the main screen and receives every callback from the mobile-key certificate SDK. onCreate
 * picks a layout by userType, then either requests permissions or initialises the key straight
 * away. It wires the page listener and hands two page beans to MainPresenter; the presenter's
 * showPages callback builds a pager that cannot be swiped, plus bottom tabs. Certificate results
 * go to the static callback set through setCallback, and successful user or enterprise
 * applications first persist the temporary cache. The static instance field exposes the live
 * activity until onDestroy clears it.
 */
package com.quaralia.app.project.view;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;

import com.ccit.mkey.sof.c.i;
import com.ccit.mkey.sof.entity.ApplyCertResultVo;
import com.ccit.mkey.sof.entity.ResultVo;
import com.ccit.mkey.sof.factory.MKeyFactory;
import com.ccit.mkey.sof.interfaces.ApplyEnterpriseCertCallBack;
import com.ccit.mkey.sof.interfaces.ApplyUserCertCallBack;
import com.ccit.mkey.sof.interfaces.DelayCertCallBack;
import com.ccit.mkey.sof.interfaces.InitializeCallBack;
import com.ccit.mkey.sof.interfaces.ReApplyEnterpriseCertCallBack;
import com.ccit.mkey.sof.interfaces.ReApplyUserCertCallBack;
import com.ccit.mkey.sof.interfaces.UpdateCertCallBack;
import com.ccit.mkey.sof.mkey.MKeyWithPin;
import com.quaralia.app.R;
import com.quaralia.app.bzt.cert.BusinessCrypto;
import com.quaralia.app.bzt.cert.CertQuery;
import com.quaralia.app.bzt.cert.CertStore;
import com.quaralia.app.bzt.cert.SignUtil;
import com.quaralia.app.project.tab.MainPagerAdapter;
import com.quaralia.app.project.tab.TabController;
import com.quaralia.app.project.contract.MainContract;
import com.quaralia.app.project.presenter.MainPresenter;
import com.quaralia.app.project.bean.LAMainPageBean;
import com.quaralia.core.config.AppConfig;
import com.quaralia.core.receiver.MessageEvent;
import com.quaralia.core.util.permission.PermissionUtil;
import com.quaralia.core.util.common.UserSession;
import com.quaralia.ejs.jsbridge.Callback;
import com.quaralia.plugin.manager.PluginManager;
import com.quaralia.sm.SmCrypto;
import com.quaralia.ui.baseactivity.FrmBaseActivity;
import com.quaralia.ui.widget.dialog.AlertDialogHelper;
import com.quaralia.ui.widget.toast.ToastUtil;
import com.quaralia.ui.widget.viewpager.EpointViewPager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HomePageActivity extends FrmBaseActivity implements ApplyEnterpriseCertCallBack,
        ApplyUserCertCallBack, DelayCertCallBack, InitializeCallBack, ReApplyEnterpriseCertCallBack, ReApplyUserCertCallBack, UpdateCertCallBack, MainContract.MainDataCallback {
    /**
     * Bound to the view R.id.vp by HomePageActivity_ViewBinding.
     */
    EpointViewPager pagerContainer;
    LinearLayout llTabParent;

    /**
     * Created only in setupTabs, which runs only when there is more than one page, so it can be
     * null in the page listener.
     */
    private TabController tabBar;

    private MainContract.MainPresenterContract presenter;

    @Override
    protected boolean enableSlidClose() {
        return false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        pageControl.setNavBarVisible(false);
        if ("0".equals(AppConfig.get("userType"))) {
            setLayout(R.layout.vip_wpl_main_activity);
        } else {
            setLayout(R.layout.wpl_main_activity);
        }
        // Publishes this activity statically until onDestroy resets the field to null.
        instance = this;

        // The key is initialised only once all permissions are held; otherwise
        // onRequestPermissionsResult calls initMKey after the user answers.
        if (!PermissionUtil.hasPermissions(getContext(), PermissionUtil.PERMISSIONS)) {
            PermissionUtil.requestPermissions(getContext(), PermissionUtil.PERMISSIONS,
                    PermissionUtil.REQUEST_CODE);
        } else {
            initMKey();
        }

        initPageListener();
        AppConfig.put("gobackAPP","1");
        AppConfig.put("HasLogin","1");
        presenter = new MainPresenter(pageControl, this);
        // Page index 0 is the starting page.
        presenter.showPages(createPageBeans(), 0);
        presenter.start();

        Map<String, String> params = new HashMap<>();
        params.put("method", "registerMqttPush");
        // Asks the message plugin to register MQTT push, passing no result callback.
        PluginManager.getInstance().callPlugin(getActivity(), "message.provider.serverOperation", params, null);
    }

    public void initPageListener() {
        pageControl.getNavBar().hideBackButton();
        // 不能滑动
        pagerContainer.setCanSlide(false);
        // On each page change, the listener syncs the tab highlight and posts a MessageEvent on
        // the default EventBus. The event carries the selected page's fragment under the key
        // "fragment".
        pagerContainer.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                if (tabBar != null) {
                    tabBar.selectTab(position);
                }
                // This relies on the presenter holding the pages that were passed to showPages; a
                // null bean would throw when its fragment is read.
                LAMainPageBean positionBean = presenter.getPage(position);
                MessageEvent messageEvent = new MessageEvent(4097);
                Map<String, Object> map = new HashMap<>();
                map.put("fragment", positionBean.fragment);
                messageEvent.data = map;
                org.greenrobot.eventbus.EventBus.getDefault().post(messageEvent);
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    /**
     * Builds one bean per page. Each fragment is first looked up under the tag format that
     * FragmentPagerAdapter gives its pages, so a fragment the manager restored is reused instead
     * of being created a second time.
     */
    private List<LAMainPageBean> createPageBeans() {
        List<LAMainPageBean> pageBeans = new ArrayList<>();
        Fragment fragment;
        LAMainPageBean bean;
        // The loop bound and the switch cases must match: an index without a case leaves bean
        // null, and that throws on the fragment assignment below.
        for (int i = 0; i < 2; i++) {
            bean = null;
            fragment = getSupportFragmentManager().findFragmentByTag(
                    "android:switcher:" + pagerContainer.getId() + ":" + i);
            switch (i) {
                case 0:
                    bean = new LAMainPageBean();
                    bean.title = "";
                    bean.selectedImageId = R.drawable.img_button_bg;
                    if (fragment == null) {
                        fragment = HomePageFragment.newInstance();
                    }
                    break;
                case 1:
                    bean = new LAMainPageBean();
                    bean.title = "";
                    bean.selectedImageId = R.drawable.img_button_bg;
                    if (fragment == null) {
                        fragment = LAMainSettingFragment.newInstance();
                    }
                    break;
            }
            bean.fragment = fragment;
            pageBeans.add(bean);
        }
        return pageBeans;
    }


    @Override
    public void showPages(List<LAMainPageBean> pages, int initPageIndex) {
        if (pages == null || pages.size() <= 0) {
            return;
        }
        pagerContainer.setOffscreenPageLimit(pages.size() - 1);
        setupViewPager(pages, initPageIndex);
        if (pages.size() > 1) {
            setupTabs(pages, initPageIndex);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        instance = null;
    }

    /**
     * 监听返回键和Home键，回到桌面
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Pressing back or home on key down opens the launcher instead of finishing this activity.
        // Returning true consumes the key so the base class never sees it.
        if ((keyCode == KeyEvent.KEYCODE_BACK || keyCode == KeyEvent.KEYCODE_HOME)
                && event.getAction() == KeyEvent.ACTION_DOWN) {

            Intent intent = new Intent(Intent.ACTION_MAIN);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.addCategory(Intent.CATEGORY_HOME);
            startActivity(intent);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    private MainPagerAdapter pageAdapter;

    private void setupViewPager(List<LAMainPageBean> pages, int initPageIndex) {
        // Clamps an out-of-range start index to 0; for example, index 5 with two pages becomes 0.
        if (initPageIndex < 0 || initPageIndex > pages.size() - 1) {
            initPageIndex = 0;
        }
        pageAdapter = new MainPagerAdapter(getSupportFragmentManager(), pages);
        pagerContainer.setAdapter(pageAdapter);
        // The false argument jumps to the page without a scroll animation.
        pagerContainer.setCurrentItem(initPageIndex, false);
    }

    private void setupTabs(List<LAMainPageBean> pages, int initPageIndex) {
        llTabParent.setVisibility(View.VISIBLE);
        tabBar = new TabController(getContext());
        tabBar.setSelectedColor(getResources().getColor(R.color.white));
        // A tab click only moves the pager. The pager's onPageSelected listener then calls
        // selectTab, which keeps the tabs and pages in step.
        tabBar.setupTabs(llTabParent, pages, new TabController.TabClickListener() {

            @Override
            public void onTabClick(int which) {
                pagerContainer.setCurrentItem(which, false);
            }
        });
        // This sets the first highlight directly, because moving to the start page does not go
        // through the page listener.
        tabBar.selectTab(initPageIndex);
    }

    /**
     * 跳转到当前首页
     */
    public static void go(Context context) {
        Intent intent = new Intent(context, HomePageActivity.class);
        context.startActivity(intent);
    }

    //region bzt

    public static Activity instance;
    static Callback callback;
    private boolean initialized=false;
    private Boolean certReady = false;

    MKeyWithPin mKey;
    /**
     * Creates the key SDK instance and initialises it with the encrypted user guid as business
     * user name, the business number, and a signature. The signature covers busiNo, the encrypted
     * user name and the business key joined in that order. This activity implements
     * InitializeCallBack, so the outcome is handled in initializeCallBack.
     */
    private void initMKey(){
        mKey= MKeyFactory.getMKeyWithPinInstance();
        String userGuid = AppConfig.get("ejs_userguid");
        String userGuidEncrypt = BusinessCrypto.encrypt(userGuid);
        String signStr = "busiNo="+AppConfig.get("businessno")+"&businessUserName="+userGuidEncrypt+"&key="+AppConfig.get("businesskey");
        mKey.setContext(getContext()).initialize(BusinessCrypto.encrypt(userGuid),//业务用户名
                AppConfig.get("businessno"),//商户号
                SignUtil.sign(signStr)
        );
    }

    /**
     * The field is static and shared by every instance. All certificate callbacks below call
     * methods on it, so it has to be set before any certificate operation reports back.
     */
    public static void setCallback(Callback c) {
        callback = c;
    }

    @Override
    public void initializeCallBack(ResultVo resultVo) {
        // This is set on both success and failure, so it records only that initialisation
        // finished.
        initialized = true;
        if (resultVo.getResultCode() == i.SAR_OK.a()) {
            // On success, the key instance is published through CertStore.sdk for other
            // certificate code, and certReady is raised.
            CertStore.sdk = mKey;
            certReady = true;
            String tip  = "";
            Log.i(tip,"initializeCallBack: 证书初始化成功");
            tip = "" + CertQuery.query(getContext()).size();
        } else {
            certReady = false;
            // On failure, the SDK's description is shown to the user and certReady stays false.
            ToastUtil.show(getActivity(), resultVo.getResultDesc() + "");
            Log.i("","");
        }

    }

    @Override
    public void updateCertCallBack(ApplyCertResultVo applyCertResultVo) {
        // A result code of 0 is treated as success. Any other code is forwarded through
        // callback.apply with first argument 0, the description, and a map holding the code as a
        // string; for example, 12 becomes {"code":"12"}. The delay, user and re-apply callbacks
        // follow the same pattern.
        if(applyCertResultVo.getResultCode()==0){
            callback.applySuccess();
        }else{
            Map map=new HashMap<>();
            map.put("code",applyCertResultVo.getResultCode()+"");
            callback.apply(0,applyCertResultVo.getResultDesc(),map);
        }
    }

    @Override
    public void delayCertCallBack(ApplyCertResultVo applyCertResultVo) {
        if(applyCertResultVo.getResultCode()==0){
            callback.applySuccess();
        }else {
            Map map=new HashMap<>();
            map.put("code",applyCertResultVo.getResultCode()+"");
            callback.apply(0,applyCertResultVo.getResultDesc(),map);
        }
    }

    @Override
    public void applyUserCertCallBack(ApplyCertResultVo applyCertResultVo) {
        if(applyCertResultVo.getResultCode()==0){
            // The cache is persisted before success is reported, so the encrypted value is stored
            // by the time the callback runs.
            persistTemporaryCache();
            callback.applySuccess();
        }else {
            Map map=new HashMap<>();
            map.put("code",applyCertResultVo.getResultCode()+"");
            callback.apply(0,applyCertResultVo.getResultDesc(),map);
        }

    }

    @Override
    public void reApplyUserCertCallBack(ApplyCertResultVo applyCertResultVo) {
        if(applyCertResultVo.getResultCode()==0){
            persistTemporaryCache();
            callback.applySuccess();
        }else {
            Map map=new HashMap<>();
            map.put("code",applyCertResultVo.getResultCode()+"");
            callback.apply(0,applyCertResultVo.getResultDesc(),map);
        }
    }

    @Override
    public void applyEnterpriseCertCallBack(ApplyCertResultVo applyCertResultVo) {
        // Unlike the other callbacks, this one logs the result and reports failure through
        // applyFail with only the code as a string.
        Log.i("getLastError", applyCertResultVo.getResultDesc() + applyCertResultVo.getResultCode());
        if (applyCertResultVo.getResultCode() == 0) {
            persistTemporaryCache();
            callback.applySuccess();
        }else {
            callback.applyFail(applyCertResultVo.getResultCode() + "");
        }
    }

    @Override
    public void reApplyEnterpriseCertCallBack(ApplyCertResultVo applyCertResultVo) {
        if(applyCertResultVo.getResultCode()==0){
            persistTemporaryCache();
            callback.applySuccess();
        }else {
            Map map=new HashMap<>();
            map.put("code",applyCertResultVo.getResultCode()+"");
            callback.apply(0,applyCertResultVo.getResultDesc(),map);
        }
    }

    /**
     * Saves the six-character temporarycache value, encrypted with SmCrypto, under a key built
     * from the session user's userguid. Any other length, empty included, saves nothing: a
     * five-character value is skipped but still cleared. The cache entry is reset to "" every
     * time, so a value never outlives one call.
     */
    public static void persistTemporaryCache() {
        String tempCache = AppConfig.get("temporarycache");
        if (!TextUtils.isEmpty(tempCache) && tempCache.length() == 6) {
            String encryptPassword = SmCrypto.encrypt(tempCache.substring(0, 2) + "" + tempCache.substring(2, 6));
            AppConfig.put("" + UserSession.getInstance().getUserInfo().optString("userguid"), encryptPassword);
        }
        AppConfig.put("temporarycache", "");
    }
    //endregion

    @Override
    public void
    onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Permission state is re-read with hasPermissions rather than taken from grantResults, so
        // every permission in PERMISSIONS must be held before initMKey runs.
        if (requestCode == PermissionUtil.REQUEST_CODE) {
            boolean granted = PermissionUtil.hasPermissions(getContext(), PermissionUtil.PERMISSIONS);
            if (granted) {
                initMKey();
            } else {
                // When permissions are refused, the first listener opens the app settings and
                // closes this screen, and the second listener only closes it. In both cases the
                // screen finishes, so it never runs without the key.
                AlertDialogHelper.show(getContext(), getString(R.string.contact_phone), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        PermissionUtil.openAppSettings(getActivity());
                        HomePageActivity.this.finish();
                    }
                }, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        HomePageActivity.this.finish();
                    }
                });
            }

        }
    }

    private static final String[] digits = {"0", "1", "2", "3", "4", "5", "6", "7", "8", "9", "",
            "", "","", "", ""};

}
