/*
 * Builds the VIP home page: a header image and greeting that react to scrolling, the host nav bar
 * moved into the page, a module card, and a column of web cards below it in llContainer.
 * ModulePresenter supplies the content through callbacks such as setCards and refreshCards, and
 * cardViews maps each card id to the EJSCardView shown for it. Scrolling scales the header image,
 * fades the greeting and switches the nav bar between a transparent style and a solid one with
 * title. A refresh event or a successful EditCardActivity return removes the trailing web card
 * views and rebuilds them from the presenter's card list.
 */
package com.quaralia.app.vip.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quaralia.app.R;
import com.quaralia.app.bzt.cert.BusinessCrypto;
import com.quaralia.app.bean.CardBean;
import com.quaralia.app.contract.MainContract;
import com.quaralia.app.vip.contract.ModuleContract;
import com.quaralia.app.vip.presenter.ModulePresenter;
import com.quaralia.app.vip.event.HomepageEvents;
import com.quaralia.app.vip.util.VipPageUrls;
import com.quaralia.app.view.EditCardActivity;
import com.quaralia.app.widget.modulecard.ModuleCard;
import com.quaralia.app.widget.modulecard.ModuleCardBuilder;
import com.quaralia.app.widget.modulecard.ModuleCardNoSilde;
import com.quaralia.core.application.AppLogoutManager;
import com.quaralia.core.config.AppConfig;
import com.quaralia.core.receiver.MessageEvent;
import com.quaralia.core.util.common.DateUtil;
import com.quaralia.core.util.common.UserSession;
import com.quaralia.ejs.bean.EJSBean;
import com.quaralia.ejs.view.EJSCardView;
import com.quaralia.ejs.view.EJSWebLoader;
import com.quaralia.ui.baseactivity.FrmBaseActivity;
import com.quaralia.ui.baseactivity.FrmBaseFragment;
import com.quaralia.ui.component.scan.ScanCaptureActivity;
import com.quaralia.ui.widget.ObservableScrollView;
import com.nineoldandroids.view.ViewHelper;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * vip样式的功能模块
 */
public class MainModuleFragment extends FrmBaseFragment
        implements
        ModuleContract.View,
        ModuleCard.ModuleChangeListener,
        ObservableScrollView.OnOverScrolledListener,
        ObservableScrollView.OnScrollChangedListener {
    /**
     * View fields are package-private so MainModuleFragment_ViewBinding can assign them; unbind
     * nulls them again.
     */
    LinearLayout llSloganParent;
    LinearLayout llNbbarParent;
    TextView tvDate;
    TextView tvWeek;
    ImageView ivBg;
    LinearLayout llContainer;
    LinearLayout llEditCard;
    ObservableScrollView sv;
    View flag;
    /**
     * Maps a CardBean id to the EJSCardView currently shown for it; created lazily in
     * refreshCards, so it is null before the first call.
     */
    Map<String, View> cardViews;
    /**
     * 天气
     */
    String weatherText = "";
    /**
     * title栏是否显示
     */
    private boolean titleShown = false;
    /**
     * Points at the most recently added module card only; addCard replaces it each time, and
     * onResume and request code 0 act on this one.
     */
    private ModuleCard moduleCard;
    private ModuleContract.Presenter presenter;

    private ImageView[] navButtons;

    public MainModuleFragment() {

    }

    public static MainModuleFragment newInstance() {
        MainModuleFragment fragment = new MainModuleFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // EventBus registration comes first so refresh and title events are received once the view
        // exists.
        EventBus.getDefault().register(this);
        setLayout(R.layout.vip_wpl_module_fragment);
        // titleShown starts false, so the host title starts hidden until scrolling crosses the
        // threshold in onOverScrolled.
        host.setTitleShown(titleShown);
        setupViews();
        // The presenter starts after setupViews, so its callbacks find the header, nav bar and
        // container ready.
        presenter = new ModulePresenter(host, this);
        presenter.start();
    }

    public void setupViews() {
        // The header is first drawn with an empty weather argument; showHeader replaces any
        // earlier header.
        showHeader("");
        sv.setOverScrolledListener(this);
        sv.setScrollViewListener(this);
        setupNbBar();
        adjustBgHeight();
        ivBg.setImageResource(R.mipmap.img_sy_bg);
        ViewHelper.setPivotX(ivBg, 0f);
        flag.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // A touch-down on the flag view calls sv.setTouch(false); returning false leaves
                // the event to other handlers.
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    sv.setTouch(false);
                }
                return false;
            }
        });
    }

    public void goEditCardActivity() {
        // Started through the host fragment with EditCardActivity.REQUEST_CODE, the code
        // onActivityResult checks before rebuilding the web cards.
        EditCardActivity.go(host.getFragment(), EditCardActivity.REQUEST_CODE);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Only the current module card reloads on resume; nothing happens before one has been
        // added.
        if (moduleCard != null) {
            moduleCard.reloadModules();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 0 && resultCode == Activity.RESULT_OK) {
            moduleCard.loadModules();
        } else if (requestCode == ScanCaptureActivity.REQUEST_CODE && resultCode == Activity.RESULT_OK) {
            // 用户扫了一个二维码
            String scanResult = data.getStringExtra(ScanCaptureActivity.SCAN_RESULT);
            // The scanned text is encoded into the chooser URL's query, and that whole URL is
            // encoded again as the uri parameter of the token request, so its own ? and & stay
            // inside one parameter.
            String tokenGetUrl = AppConfig.getConfigValue("jy-business-rest-url") + "getbztToken?phone=" +
                    AppConfig.getConfigValue("ejs_phone")
                    + "&uri=" + Uri.encode(AppConfig.getConfigValue("ejs_bzt_chooseca_url")
                    + "?redirection=6&qrcodeId=" +
                    Uri.encode(scanResult)
                    + "&scan=1&source=internalNoJump");
            BusinessCrypto.openUrl(getContext(), tokenGetUrl);
        } else if (requestCode == EditCardActivity.REQUEST_CODE && resultCode == Activity.RESULT_OK) {
            //刷新功能模块
            int cardCount = 0;
            // Web cards are counted from index 1 and that many children are removed from the end,
            // so they must be the last children of llContainer; e.g. 5 children with 3 cards
            // removes indices 2 to 4.
            int childCount = llContainer.getChildCount();
            for (int i = 1; i < childCount; i++) {
                if (llContainer.getChildAt(i) instanceof EJSCardView) {
                    cardCount++;
                }
            }
            llContainer.removeViewsInLayout(childCount - cardCount, cardCount);
            // The cards are rebuilt from the presenter's current list, then loadCards asks for the
            // list again.
            refreshCards(host.getAppContext());
            presenter.loadCards();
        }
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void initCardView() {
        new ModuleCardBuilder(host, navButtons).build();
    }

    @Override
    public void setCards(List<CardBean> cards) {
        // A non-null list adds one sliding module card per entry tagged module and shows the edit
        // bar; an empty list adds nothing but still shows it; a null list adds a single type 1
        // card and hides the bar.
        if (cards != null) {
            for (CardBean card : cards) {
                if (TextUtils.equals("module", card.nativetag)) {
                    addModuleCard();
                }
            }
            llEditCard.setVisibility(View.VISIBLE);
        } else {
            addCard("1");
            llEditCard.setVisibility(View.GONE);
        }
    }

    @Override
    public void onChanged(Object data) {
        // Only an Integer counts, and the activity receives just whether it is positive: 3 gives
        // true, 0 gives false.
        if (getActivity() instanceof MainContract.MainView) {
            if (data instanceof Integer) {
                int warningCount = (int) data;
                ((MainContract.MainView) getActivity()).handleFragmentEvent(host.getFragment(), warningCount > 0);
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveMsg(MessageEvent event) {
        // Type 4097 carrying this fragment reapplies the scroll-driven title state to the host.
        if (4097 == event.type) {
            if (event.data != null && event.data.get("fragment") == this) {
                host.setTitleShown(titleShown);
            }
        } else if (4098 != event.type && HomepageEvents.REFRESH_HOMEPAGE == event.type) {
            //刷新功能模块
            int cardCount = 0;
            // A HomepageEvents.REFRESH_HOMEPAGE event runs the same trailing web-card removal and
            // rebuild as an EditCardActivity result, and also refreshes the modules.
            int childCount = llContainer.getChildCount();
            for (int i = 1; i < childCount; i++) {
                if (llContainer.getChildAt(i) instanceof EJSCardView) {
                    cardCount++;
                }
            }
            llContainer.removeViewsInLayout(childCount - cardCount, cardCount);
            presenter.refreshModules();
            refreshCards(host.getAppContext());
            presenter.loadCards();
            presenter.refreshModules();
            // The header is rebuilt so greeting and login state reflect the current time and
            // session.
            showHeader("");
        }
    }

    /**
     * Plain scrolls reuse the overscroll handler with the view's current offsets, so both share
     * one path for the header effects.
     */
    @Override
    public void onScrollChanged(ObservableScrollView scrollView, int x, int y, int oldX, int oldY) {
        //滚动时的背景放大效果
        onOverScrolled(scrollView, scrollView.getScrollX(), scrollView.getScrollY(), false, false);
    }

    @Override
    public void onOverScrolled(ObservableScrollView scrollView, int l, int t, boolean clampedX, boolean clampedY) {
        // Negative offsets from pulling past the top count as 0.
        if (t < 0) {
            t = 0;
        }
        int bgHeight = ivBg.getHeight();
        // Past flag's height minus 5 px the nav bar becomes solid with a black title; at or below
        // that it is transparent with white text.
        if (t > flag.getHeight() - 5) {
            host.getNbBar().setBackground(R.color.nbbar_bg);
            host.getNbBar().getTitleViews().barContainer.setVisibility(View.VISIBLE);
            host.getNbBar().getTitleViews().titleText.setTextColor(Color.BLACK);
            host.getNbBar().setStatusColor(R.color.nbbar_bg_blue);
            // titleShown flips only when the threshold is crossed, so one delayed title change is
            // posted per crossing; the Runnable reads titleShown 200 ms later and applies whatever
            // state holds then.
            if (titleShown == false) {
                titleShown = true;
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        ((FrmBaseActivity) host.getCurrentActivity()).pageControl.setTitleVisible(titleShown);
                    }
                }, 200);
            }
        }
        else {
            host.getNbBar().setBackground(0);
            host.getNbBar().show();
            host.getNbBar().getTitleViews().titleText.setTextColor(Color.WHITE);
            host.getNbBar().setStatusColor(Color.WHITE);
            if (titleShown == true) {
                titleShown = false;
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        ((FrmBaseActivity) host.getCurrentActivity()).pageControl.setTitleVisible(titleShown);
                    }
                }, 200);
            }
        }
        //header和iv_bg的动画效果
        float ivRate = 1 - t / (float) bgHeight;
        // The image shrinks linearly: bgHeight 600 and t 150 give 1 - 150/600 = 0.75; past
        // bgHeight the rate is negative and the last scale stays. Before layout bgHeight is 0, the
        // rate is NaN or negative infinity, and no scale is set.
        if (ivRate > 1f) {
            ivRate = 1f;
        }
        if (ivRate >= 0f) {
            ViewHelper.setScaleY(ivBg, ivRate);
        }

        // The slogan fades twice as fast: with bgHeight 600 and t 150 its alpha is 1 - 300/600 =
        // 0.5, reaching 0 at t = 300.
        float sloganRate = 1 - 2 * t / (float) bgHeight;
        if (sloganRate > 1f) {
            sloganRate = 1f;
        }
        if (sloganRate >= 0f) {
            ViewHelper.setAlpha(llSloganParent, sloganRate);
        }


    }

    /**
     * 功能模块的card
     */
    public void addModuleCard() {
        addCard("0");
    }


    /**
     * 根据类型添加不同的功能模块卡片
     *
     * @param showType 类型：1-ModuleCardNoSilde，其他-ModuleCard
     */
    public void addCard(String showType) {
        // Any showType other than 1 gives a sliding ModuleCard; the new card is appended after
        // whatever llContainer already holds.
        if (TextUtils.equals(showType, "1")) {
            moduleCard = new ModuleCardNoSilde(host, this);
        } else {
            moduleCard = new ModuleCard(host, this);
        }
        moduleCard.setLayoutParams(createCardParams());
        llContainer.addView(moduleCard);
    }

    /**
     * 添加卡片到底部容器
     */
    @Override
    public void refreshCards(Context context) {
        // For each card in the presenter's list, an id already in cardViews first has its old view
        // removed; either way a new EJSCardView is built, loaded, appended at the end of
        // llContainer and stored under the id.
        if (cardViews == null) {
            cardViews = new HashMap<>();
        }
        for (CardBean card : presenter.getCardList()) {
            if (cardViews.containsKey(card.id)) {
                llContainer.removeView(cardViews.get(card.id));
                cardViews.remove(card.id);
                EJSCardView cardView = new EJSCardView(context);
                EJSBean bean = new EJSBean(card.pageurl);
                cardView.setTitleAndIcon(card.title,card.iconurl);
                // init gets the page URL wrapped in an EJSBean and a pixel height the card view
                // derives from heightunit, and the current activity must be an AppCompatActivity.
                cardView.init((AppCompatActivity) host.getCurrentActivity(), bean, cardView.getCardHeight(card.heightunit));
                cardView.setLayoutParams(createCardParams());
                cardView.load();
                llContainer.addView(cardView);
                cardViews.put(card.id, cardView);
            } else {
                EJSCardView cardView = new EJSCardView(context);
                EJSBean bean = new EJSBean(card.pageurl);
                cardView.setTitleAndIcon(card.title, card.iconurl);
                cardView.init((AppCompatActivity) host.getCurrentActivity(), bean, cardView.getCardHeight(card.heightunit));
                cardView.setLayoutParams(createCardParams());
                cardView.load();
                llContainer.addView(cardView);
                cardViews.put(card.id, cardView);
            }
        }
    }

    @Override
    public void onNbLeft(View view) {
        super.onNbLeft(view);
        EJSWebLoader.go(getActivity(), VipPageUrls.getNbLeftUrl());
    }

    @Override
    public Map<String, View> getCardViews() {
        // Returns the live map, which is null before the first refreshCards.
        return cardViews;
    }

    private void setupNbBar() {
        setTitle(getString(R.string.app_name));
        // A View can have only one parent, so the host's bar is detached from root_layout when it
        // is its first child before being added inside this page's llNbbarParent.
        LinearLayout rootLayout = (LinearLayout) host.getRootView().findViewById(R.id.root_layout);
        if (rootLayout.getChildAt(0) == host.getNbBar().getBarView()) {
            rootLayout.removeViewAt(0);
        }
        llNbbarParent.addView(host.getNbBar().getBarView());
        host.getNbBar().reset();
        host.getNbBar().show();
        host.getNbBar().setBackground(0);
        host.getNbBar().setStatusColor(Color.WHITE);
        host.getNbBar().getTitleViews().titleText.setTextColor(Color.WHITE);
        // The first left nav-bar button is turned into the scan button.
        host.getNbBar().getTitleViews().leftButtons[0].setVisibility(View.VISIBLE);
        host.getNbBar().getTitleViews().leftButtons[0].setScaleType(ImageView.ScaleType.CENTER);
        host.getNbBar().getTitleViews().leftButtons[0].setImageResource(R.mipmap.img_sys_btn);
        host.getNbBar().getTitleViews().leftButtons[0].setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openScan();
            }
        });
    }

    private void adjustBgHeight() {
        //获取状态栏的高度
        if (host.isTopBarEnabled()) {
            // Only with the host's top bar enabled is the image made taller by the status bar
            // height, e.g. a 24 px status bar plus wpl_module_topiv_height.
            RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) ivBg.getLayoutParams();
            lp.height = host.getStatusBarHeight() + host.getAppContext().getResources().getDimensionPixelSize(
                    R.dimen.wpl_module_topiv_height);
            ivBg.setLayoutParams(lp);
        }
    }

    private LinearLayout.LayoutParams createCardParams() {
        LinearLayout.LayoutParams llp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        // Every card is full width, wraps its height and has a bottom margin of
        // wpl_card_item_spacing.
        llp.setMargins(0, 0, 0, getResources().getDimensionPixelSize(R.dimen.wpl_card_item_spacing));
        return llp;
    }

    private void openScan() {
        // Prefers the host fragment as the caller, falling back to the current activity, and does
        // nothing when neither exists.
        if (host.getFragment() != null) {
            ScanCaptureActivity.go(host.getFragment());
        } else {
            if (host.getCurrentActivity() != null) {
                ScanCaptureActivity.go(host.getCurrentActivity());
            }
        }
    }

    private void showHeader(String weather) {
        View headView = LayoutInflater.from(getContext()).inflate(R.layout.tbtopcenterlayout, null);
        // Logged in means config key_isLogin equals "1"; hours 6 through 12 pick the first
        // greeting, 13 through 18 the second, and all others, 0 to 5 included, the third.
        if ("1".equals(AppConfig.getConfigValue("key_isLogin"))) {
            final ImageView ivHead = (ImageView) headView.findViewById(R.id.iv_head);
            ImageLoader.getInstance().displayImage(UserSession.getInstance().getPhotoUrl(), ivHead, AppLogoutManager.getImageOptions(0, R.mipmap.img_head_default_bg, true, true));
            String greeting = "";
            int hour = new Date().getHours();
            if ((6 <= hour) && (hour <= 12)) {
                greeting = "早上好";
            } else if ((12 < hour) && (hour <= 18)) {
                greeting = "下午好";
            } else {
                greeting = "晚上好";
            }
            ((TextView) headView.findViewById(R.id.tv_name)).setText(AppConfig.getConfigValue("ejs_displayname") + ","
                    + greeting);
        } else {
            ((TextView) headView.findViewById(R.id.tv_name)).setText("未登录");
            // Only the logged-out header is clickable, opening the login page.
            headView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    EJSWebLoader.go(host.getCurrentActivity(), VipPageUrls.getLoginUrl());
                }
            });
        }
        String currentDate = DateUtil.format(new Date(), "MM-dd");
        Html.ImageGetter imageGetter = new Html.ImageGetter() {

            @Override
            public Drawable getDrawable(String source) {
                // Each img src is parsed as a drawable resource id, which holds because the src
                // values below are built from R.mipmap.img_timeweather; intrinsic bounds let Html
                // draw it at natural size.
                int drawableId = Integer.parseInt(source);
                Drawable drawable = getResources().getDrawable(drawableId);
                drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
                return drawable;
            }
        };
        // With weatherText empty only date and weekday show; otherwise the weather icon and
        // weatherText follow, with a non-empty weather argument appended last.
        if (TextUtils.equals("", weatherText)) {
            ((TextView) headView.findViewById(R.id.tv_dateandweather)).setText(currentDate + " "
                    + DateUtil.getWeek(new Date()));
        } else if (TextUtils.equals(weather, "")) {
            ((TextView) headView.findViewById(R.id.tv_dateandweather)).setText(Html.fromHtml(currentDate + " "
                    + DateUtil.getWeek(new Date()) + " <img src=\"" + R.mipmap.img_timeweather + "\"/> " +
                    weatherText, imageGetter, null));
        } else {
            ((TextView) headView.findViewById(R.id.tv_dateandweather)).setText(Html.fromHtml(currentDate + " "
                    + DateUtil.getWeek(new Date()) + " <img align=\"center\" src=\"" + R.mipmap.img_timeweather + "\"/> " +
                    weatherText + " " + weather, imageGetter, null));
        }
        // Clearing first leaves exactly one header however often this runs.
        llSloganParent.removeAllViews();
        llSloganParent.addView(headView);
    }
}
