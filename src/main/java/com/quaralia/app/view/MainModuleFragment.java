/*
 * Builds the home tab: a scrolling page with a background header, a greeting and date/weather
 * slogan, a module card, and a stack of web-page cards supplied by a CardPresenter. On creation it
 * registers on the event bus, lays out the views, starts the presenter and starts a location
 * request. The location result feeds a weather request, and both feed updateSlogan. Scrolling
 * drives the look of the shared navigation bar and status bar, and fades and shrinks the header.
 * The cardViews map, keyed by card id, keeps each web card view alive so that later updates
 * reorder the views instead of creating new ones.
 */
package com.quaralia.app.view;

import android.Manifest;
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
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.location.BDAbstractLocationListener;
import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.quaralia.app.R;
import com.quaralia.app.bean.CardBean;
import com.quaralia.app.bzt.cert.BusinessCrypto;
import com.quaralia.app.contract.CardContract;
import com.quaralia.app.contract.MainContract;
import com.quaralia.app.presenter.CardPresenter;
import com.quaralia.app.restapi.WeatherApiCall;
import com.quaralia.app.widget.modulecard.ModuleCard;
import com.quaralia.app.widget.modulecard.ModuleCardBuilder;
import com.quaralia.app.widget.modulecard.ModuleCardNoSilde;
import com.quaralia.core.application.AppLogoutManager;
import com.quaralia.core.config.AppConfig;
import com.quaralia.core.net.NetCallback;
import com.quaralia.core.net.SimpleRequest;
import com.quaralia.core.receiver.MessageEvent;
import com.quaralia.core.util.common.DateUtil;
import com.quaralia.core.util.common.UserSession;
import com.quaralia.ejs.bean.EJSBean;
import com.quaralia.ejs.view.EJSCardView;
import com.quaralia.ui.baseactivity.FrmBaseActivity;
import com.quaralia.ui.baseactivity.FrmBaseFragment;
import com.quaralia.ui.component.scan.ScanCaptureActivity;
import com.quaralia.ui.widget.ObservableScrollView;
import com.google.gson.JsonObject;
import com.nineoldandroids.view.ViewHelper;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.ResponseBody;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MainModuleFragment extends FrmBaseFragment implements CardContract.View, ModuleCard.ModuleChangeListener, ObservableScrollView.OnOverScrolledListener, ObservableScrollView.ScrollViewListener {
    ObservableScrollView sv;
    LinearLayout llNbbarParent;
    LinearLayout llSloganParent;
    ImageView ivBg;
    LinearLayout llContainer;
    TextView tvDate;
    TextView tvWeek;
    LinearLayout llEditCard;
    View flag;

    private ModuleCard moduleCard;
    private ImageView[] navIcons;
    private CardContract.Presenter presenter;
    private Map<String, View> cardViews;
    /**
     * Tracks whether the navigation bar is in its solid, dark-text state; onOverScrolled flips it
     * and bus events reuse it for the status bar text.
     */
    private boolean nbbarDark = false;
    private static final String[] PERMISSIONS = {
            Manifest.permission.READ_PHONE_STATE
    };
    // 定位获取的地址，用于查询天气

    String address = "";
    public LocationClient locationClient = null;
    private LocationListener locationListener = new LocationListener();


    public static MainModuleFragment newInstance(){
        MainModuleFragment fragment = new MainModuleFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * The presenter has to exist before onResume, because updateCards reads presenter.getCards().
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        EventBus.getDefault().register(this);
        setLayout(R.layout.wpl_module_fragment);
        initViews();
        presenter = new CardPresenter(pageControl, this);
        presenter.start();

        startLocation();
    }

    public void initViews() {

        // Called with empty weather first, so the slogan shows the greeting and date before any
        // location or weather has arrived.
        updateSlogan("");


        sv.setOverScrolledListener(this);
        sv.setScrollViewListener(this);

        initNbbar();
        initBackground();
        ViewHelper.setPivotX(this.ivBg, 0);

        flag.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // A touch that starts on the flag view switches touch off on the scroll view;
                // returning false leaves the event unconsumed so other handlers still receive it.
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    sv.setTouch(false);
                }
                return false;
            }
        });
    }

    public void goEditCardActivity(){
        EditCardActivity.go(pageControl.getFragment(), EditCardActivity.REQUEST_CODE);
    }

    /**
     * moduleCard must already exist here; it is only created by addCardView, through
     * updateCardList.
     */
    @Override
    public void onResume() {
        super.onResume();

        updateDate();
        updateCards(getContext());
        moduleCard.reloadModules();
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
        locationClient.stop();
        locationClient = null;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 0 && resultCode == Activity.RESULT_OK) {
            // Request code 0 reloads the module list from scratch, while onResume calls
            // reloadModules.
            moduleCard.loadModules();
        } else if (requestCode == ScanCaptureActivity.REQUEST_CODE && resultCode == Activity.RESULT_OK) {
            String scanResult = data.getStringExtra(ScanCaptureActivity.SCAN_RESULT);
            // The scanned text is encoded into the inner URL, and that whole URL is encoded again
            // as the uri parameter, so the scan text ends up encoded twice.
            BusinessCrypto.openUrl(getContext(), AppConfig.getConfigValue("jy-business-rest-url") + "getbztToken?phone=" + AppConfig
                    .getConfigValue("ejs_phone") + "&uri=" + Uri
                    .encode(AppConfig.getConfigValue("ejs_bzt_chooseca_url") + "?redirection=6&qrcodeId=" + Uri.encode(scanResult) + "&scan=1&source=internalNoJump"));
        } else if (requestCode == EditCardActivity.REQUEST_CODE && resultCode == Activity.RESULT_OK) {
            // 移除末尾已添加的网页卡片后重新添加
            int count = 0;
            int childCount = llContainer.getChildCount();
            // The count starts at index 1, so the first child is never counted even if it is a web
            // card.
            for (int i = 1; i < childCount; i++) {
                View childAt = llContainer.getChildAt(i);
                if (childAt instanceof EJSCardView) {
                    count++;
                }
            }

            // This assumes the web cards are the last children. With children [header, module
            // card, card A, card B], childCount is 4 and count is 2, so indices 2 and 3 are
            // removed. updateCards then puts back the views cached in cardViews, in the
            // presenter's current order.
            llContainer.removeViewsInLayout(childCount - count, count);
            updateCards(pageControl.getContext());
            presenter.refreshCards();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // cardViews is cleared here as well, so the cached web cards are not reused by a later
        // view.
        moduleCard.removeAllViews();
        moduleCard = null;
        presenter = null;
        cardViews.clear();
        cardViews = null;
    }

    @Override
    public void addModuleCard(){
        new ModuleCardBuilder(pageControl, navIcons).build();
    }
    @Override
    public void updateCardList(List<CardBean> cardList,String mActLabel){
        if(cardList != null){
            for(CardBean card:cardList){
                if(TextUtils.equals("module", card.nativetag)){
                    addCard(mActLabel);
                }
            }
            llEditCard.setVisibility(View.VISIBLE);
        }else{
            addCardView("1", "userType");
            llEditCard.setVisibility(View.GONE);
        }
    }

    @Override
    public void onChanged(Object dataChangedInfo) {
        // Only an Integer payload is used; it reaches the host as a boolean, so 3 becomes true and
        // 0 becomes false.
        if (getActivity() instanceof MainContract.MainView && dataChangedInfo instanceof Integer) {
            int count = (int) dataChangedInfo;
            ((MainContract.MainView) getActivity()).handleFragmentEvent(pageControl.getFragment(), (count > 0));
        }

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveMsg(MessageEvent event) {
        // 4097 类型的事件在数据中携带目标 fragment
        if (4097 == event.type) {
            if (event.data != null && event.data.get("fragment") == this) {
                pageControl.setStatusBarFontDark(nbbarDark);
            }
        }
    }

    @Override
    public void onScrollChanged(ObservableScrollView scrollView, int x, int y, int oldX, int oldY) {
        // The given coordinates are ignored; the current scroll offsets are re-read and passed on
        // as a non-overscroll event.
        onOverScrolled(scrollView, scrollView.getScrollX(), scrollView.getScrollY(), false, false);
    }

    @Override
    public void onOverScrolled(ObservableScrollView scrollView, int x, int y, boolean isOverScrolledTop, boolean isBottom) {
        // Overscroll above the top is treated as offset 0, which keeps the header scale and slogan
        // alpha at 1.
        y = (y < 0 ? 0 : y);
        int maxY = ivBg.getHeight();
        // Past a point 5 px before the bottom of the flag view, the bar becomes solid with dark
        // title and buttons. For a flag 300 px high, that means y above 295.
        if (y > flag.getHeight() - 5) {//黑色标题栏
            this.pageControl.getNbBar().setNbBackground(Integer.valueOf(R.color.nbbar_bg));
            this.pageControl.getNbBar().getViewHolder().bottomLine.setVisibility(View.VISIBLE);
            this.pageControl.getNbBar().getViewHolder().tvTitle.setTextColor(Color.BLACK);
            this.pageControl.getNbBar().setButtonColor(Integer.valueOf(R.color.nbbar_bg_blue));

            // The status bar change is posted only when the state actually flips. The runnable
            // reads nbbarDark when it runs, 200 ms later, so quick back-and-forth scrolling
            // applies whatever state holds at that moment.
            if (nbbarDark == false) {
                nbbarDark = true;
                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        ((FrmBaseActivity) pageControl.getActivity()).pageControl.setStatusBarFontDark(nbbarDark);
                    }
                }, 200);
            }
        } else {//透明标题栏
            this.pageControl.getNbBar().setNbBackground(0);
            this.pageControl.getNbBar().hideBottomLine();
            this.pageControl.getNbBar().getViewHolder().tvTitle.setTextColor(Color.WHITE);
            this.pageControl.getNbBar().setButtonColor(Color.WHITE);
            if (nbbarDark == true) {
                nbbarDark = false;
                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        ((FrmBaseActivity) pageControl.getActivity()).pageControl.setStatusBarFontDark(nbbarDark);
                    }
                }, 200);
            }
        }
        // With maxY 400 and y 100, the header scales to 0.75 and the slogan alpha is 1 - 200/400 =
        // 0.5. At y 300 the alpha would be -0.5 and is not applied, so the slogan keeps the last
        // non-negative alpha it was given.
        float yScale = (float) 1 - ((float) y) / maxY;
        yScale = yScale > 1 ? 1 : yScale;
        if (yScale >= 0) {
            ViewHelper.setScaleY(ivBg, yScale);
        }
        float alpha = (float) 1 - ((float) 2 * y) / maxY;
        alpha = alpha > 1 ? 1 : alpha;
        if (alpha >= 0) {
            ViewHelper.setAlpha(llSloganParent, alpha);
        }
    }

    public void addCard(String mActLabel){
        addCardView("0", mActLabel);
    }

    public void addCardView(String userType,String mActLabel){
        // userType "1" selects the ModuleCardNoSilde variant; any other value builds a plain
        // ModuleCard. In both cases the card is appended and replaces the moduleCard field.
        if(TextUtils.equals(userType, "1")){
            moduleCard = new ModuleCardNoSilde(pageControl, this);
            moduleCard.setLayoutParams(createCardParams());
            llContainer.addView(moduleCard);
        }else{
            moduleCard = new ModuleCard(pageControl, this);
            moduleCard.setLayoutParams(createCardParams());
            llContainer.addView(moduleCard);
        }
    }

    @Override
    public void updateCards(Context context){
        if (cardViews == null) {
            cardViews = new HashMap<>();
        }

        for (CardBean cardBean : presenter.getCards()) {
            if(cardViews.containsKey(cardBean.id)){
                llContainer.removeView(cardViews.get(cardBean.id));
                llContainer.addView(cardViews.get(cardBean.id));
            }else{
                final EJSCardView ejsCardView = new EJSCardView(context);
                String pageURL = cardBean.pageurl;
                Log.i("devuser", "updateCards: " + pageURL);
                EJSBean ejsBean = new EJSBean(pageURL);
                ejsCardView.setHeader(cardBean.title, cardBean.iconurl);
                // The card height is derived from the card's heightunit by the card view itself.
                ejsCardView.init((AppCompatActivity) pageControl.getActivity(), ejsBean, ejsCardView.getCardHeight(cardBean.heightunit));
                ejsCardView.setLayoutParams(createCardParams());
                ejsCardView.loadPage();
                llContainer.addView(ejsCardView);
                cardViews.put(cardBean.id, ejsCardView);
            }
        }
    }

    @Override
    public Map<String, View> getCardViews(){
        return cardViews;
    }

    private void updateDate() {
        String day = DateUtil.format(new Date(), "yyyy-MM-dd");
        String week = DateUtil.getCurrentWeek();
        tvDate.setText(day);
        tvWeek.setText(week);
    }

    private void initNbbar() {
        setTitle(getString(R.string.app_name));
        // 将标题栏布局追加到容器
        LinearLayout rootLayout = (LinearLayout) pageControl.getRootView().findViewById(R.id.root_layout);
        // The shared navigation bar view is moved out of the root layout and into this fragment's
        // header. It is removed first because an Android view cannot be added to a second parent,
        // and it is removed only when it is the root layout's first child.
        if (rootLayout.getChildAt(0) == pageControl.getNbBar().getNbBarView()) {
            rootLayout.removeViewAt(0);
        }
        llNbbarParent.addView(pageControl.getNbBar().getNbBarView());

        pageControl.getNbBar().hideBackButton();
        pageControl.getNbBar().hideBottomLine();
        pageControl.getNbBar().setNbBackground(Color.TRANSPARENT);
        pageControl.getNbBar().setButtonColor(Color.WHITE);

        pageControl.getNbBar().getViewHolder().tvTitle.setTextColor(Color.WHITE);
        pageControl.getNbBar().getViewHolder().rightButtons[0].setVisibility(View.VISIBLE);
        pageControl.getNbBar().getViewHolder().rightButtons[0].setScaleType(ImageView.ScaleType.CENTER);
        pageControl.getNbBar().getViewHolder().rightButtons[0].setImageResource(R.mipmap.img_sys_btn);

        // The first right-hand button is set up as the scan entry.
        pageControl.getNbBar().getViewHolder().rightButtons[0].setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openScan();
            }
        });
    }

    private void initBackground() {
        if (pageControl.isImmersive()) {
            RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) ivBg.getLayoutParams();
            // In immersive mode the header grows by the status bar height, for example 24 + 200 =
            // 224 px, so the image also sits behind the status bar.
            lp.height = pageControl.getStatusBarHeight() + pageControl.getContext().getResources().getDimensionPixelSize(R.dimen.wpl_module_topiv_height);
            ivBg.setLayoutParams(lp);
        }
    }

    private LinearLayout.LayoutParams createCardParams() {
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        lp.setMargins(0, 0, 0,
                getResources().getDimensionPixelSize(R.dimen.wpl_card_item_spacing));
        return lp;
    }

    private void updateSlogan(final String mWeatherInfo) {
        // Weather and location callbacks can arrive after the fragment is detached; leaving then
        // avoids using resources and a context that are no longer available.
        if (!isAdded()) {
            return;
        }
        View rootView = LayoutInflater.from(getContext()).inflate(R.layout.zbtopcenterlayout, null);
        if ("1".equals(AppConfig.getConfigValue("key_isLogin"))) {
            ImageView iv = (ImageView) rootView.findViewById(R.id.iv_head);
            ImageLoader.getInstance().displayImage(UserSession.getInstance().getHeadUrl(), iv, AppLogoutManager.getImageOptions(0, R.mipmap.img_head_default_bg, true, true));
            String hello = "";
            // Hours 6–12 get the morning greeting, 13–18 the afternoon greeting, and every other
            // hour, 0–5 included, the evening greeting.
            int hour = new Date().getHours();
            if (6 <= hour && hour <= 12) {
                hello = "早上好";
            } else if (hour > 12 && hour <= 18) {
                hello = "下午好";
            } else {
                hello = "晚上好";
            }
            TextView tv_name = (TextView) rootView.findViewById(R.id.tv_name);
            tv_name.setText(UserSession.getInstance().getUserInfo().optString("displayname") + "," + hello);
        } else {
            TextView tv_name = (TextView) rootView.findViewById(R.id.tv_name);
            tv_name.setText("未登录");
        }

        String month_day = DateUtil.format(new Date(), "MM-dd");
        Html.ImageGetter imgGetter = new Html.ImageGetter() {
            @Override
            public Drawable getDrawable(String source) {
                Drawable drawable;
                // The img tags below put a mipmap resource id in src, so the source string is
                // parsed back to that id and drawn at its natural size.
                int id = Integer.parseInt(source);
                drawable = getResources().getDrawable(id);
                drawable.setBounds(0, 0, drawable.getIntrinsicWidth(),
                        drawable.getIntrinsicHeight());
                return drawable;
            }
        };
        TextView tv_dateandweather = (TextView) rootView.findViewById(R.id.tv_dateandweather);
        // Three cases: with no address, only the date and weekday are shown; with an address but
        // no weather, the address icon and address are added; otherwise the weather text follows
        // the address.
        if(TextUtils.equals("", address)){
            tv_dateandweather.setText(month_day + " " + DateUtil.getWeek(new Date()));
        }else if (TextUtils.equals(mWeatherInfo,"")){
            String content = month_day + " " + DateUtil.getWeek(new Date()) + " <img src=\""+ R.mipmap.icon_sign_address_front +"\"/> " + address;
            tv_dateandweather.setText(Html.fromHtml(content, imgGetter, null));
        }else{
            String content = month_day + " " + DateUtil.getWeek(new Date()) + " <img align=\"center\" " + "src=\"" + R.mipmap.icon_sign_address_front + "\"/> " + address + " " + mWeatherInfo;
            tv_dateandweather.setText(Html.fromHtml(content, imgGetter, null));
        }

        // A new slogan layout is inflated on every call and replaces the previous one.
        llSloganParent.removeAllViews();
        llSloganParent.addView(rootView);
    }

    public void loadWeather(String address){
        retrofit2.Call<ResponseBody> call = WeatherApiCall.getWeatherInfo(address);
        SimpleRequest request = new SimpleRequest(call, new NetCallback<JsonObject>() {
            @Override
            public void onResponse(JsonObject returnData) {
                // The reply's "type" and "temperature" fields are joined as the weather text. A
                // failure shows the slogan without weather.
                String temperature = returnData.get("temperature").getAsString();
                String weatherinfo = returnData.get("type").getAsString();
                updateSlogan(weatherinfo + " " + temperature);
            }
            @Override
            public void onFailure(int errorCode, String errorMsg, JsonObject exObj) {
                updateSlogan("");
            }
        });

        request.call();
    }

    public class LocationListener extends BDAbstractLocationListener {
        @Override
        public void onReceiveLocation(BDLocation location){
            // A null address becomes "" and the weather request is still sent; the slogan then
            // stays at date and weekday, because an empty address takes the first branch whatever
            // the weather text is.
            address = location.getAddrStr();
            if(address != null){
                loadWeather(address);
            }else{
                address = "";
                loadWeather(address);
            }
        }
    }

    public void startLocation(){
        locationClient = new LocationClient(getContext());
        LocationClientOption option = new LocationClientOption();
        // The address has to be requested, since the listener reads getAddrStr for the weather
        // lookup.
        option.setIsNeedAddress(true);
        locationClient.setLocOption(option);
        locationClient.registerLocationListener(locationListener);
        locationClient.start();
    }

    private void openScan() {
        // The fragment is preferred as the scan launcher, with the activity used only when there
        // is no fragment.
        if (pageControl.getFragment() != null) {
            ScanCaptureActivity.go(pageControl.getFragment());
        } else if (pageControl.getActivity() != null) {
            ScanCaptureActivity.go(pageControl.getActivity());
        }
    }
}
