/*
 * Shows the message tab as two lists, notices and chats, whose data comes from a MessagePresenter
 * that calls back into this fragment through the MessageView methods. The presenter is created
 * after the views are set up and decides what each list holds; the fragment only builds adapters
 * and forwards taps, long-presses, refreshes and bus events back to it. Unread counts go up to the
 * host activity when it implements MainContract.MainView. The fragment is registered on the event
 * bus from onActivityCreated until onDestroyView, and its adapters are dropped then so the next
 * view builds new ones.
 */
package com.quaralia.app.view;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import com.quaralia.app.R;
import com.quaralia.app.adapter.MessageAdapter;
import com.quaralia.app.contract.MainContract;
import com.quaralia.app.contract.message.MessagePresenterContract;
import com.quaralia.app.contract.message.MessageView;
import com.quaralia.app.presenter.MessagePresenter;
import com.quaralia.core.net.NetCallback;
import com.quaralia.core.receiver.MessageEvent;
import com.quaralia.plugin.manager.PluginManager;
import com.quaralia.ui.baseactivity.FrmBaseFragment;
import com.quaralia.ui.baseactivity.control.SearchBarControl;
import com.quaralia.ui.component.scan.ScanCaptureActivity;
import com.quaralia.ui.widget.recycler.ItemListener;
import com.google.gson.JsonObject;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MainMessageFragment extends FrmBaseFragment implements SwipeRefreshLayout.OnRefreshListener,
        MessageView, MessageView.UnreadCountView, ItemListener.OnItemClickListener, ItemListener.OnItemLongClickListener {
    RecyclerView rvModule;
    RecyclerView rvIM;
    SwipeRefreshLayout swipeRefreshLayout;


    View line;
    private SearchBarControl searchBar;

    private MessagePresenterContract presenter;
    private MessageAdapter moduleAdapter;
    private MessageAdapter imAdapter;

    /**
     * Order matters: the layout must be set before initView touches the bound views, and initView
     * must run before the presenter starts and begins calling showNotices or showChats.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setLayout(R.layout.wpl_message_fragment);
        EventBus.getDefault().register(this);
        initView();

        presenter = new MessagePresenter(pageControl, this);
        presenter.start();
    }

    public void initView() {
        pageControl.getNbBar().hideBackButton();

        searchBar = new SearchBarControl(pageControl);
        searchBar.show();
        searchBar.setSearchClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The second argument is true only when the tapped view is the search bar's action
                // view rather than the bar itself.
                SearchActivity.go(getActivity(), view == searchBar.actionView);
            }
        });
        setTitle(getString(R.string.tab_message));

        swipeRefreshLayout.setOnRefreshListener(this);
        rvModule.setHasFixedSize(true);
        rvModule.setNestedScrollingEnabled(false);
        rvIM.setHasFixedSize(true);
        rvIM.setNestedScrollingEnabled(false);
    }

    @Override
    public void showNotices(List<Map<String, Object>> moduleList) {
        hideLoading();
        finishRefresh();

        // The adapter is built once a view, from the first non-null list. Later calls only notify
        // it, so the presenter must keep updating that same list instance; a different list passed
        // later is not shown.
        if (moduleAdapter == null) {
            setupModuleList(moduleList);
        } else {
            moduleAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void showChats(List<Map<String, Object>> ImList) {
        hideLoading();
        finishRefresh();

        if (imAdapter == null) {
            setupImList(ImList);
        } else {
            imAdapter.notifyDataSetChanged();
        }
        // Each chat refresh asks the presenter for extra data with false; when it arrives,
        // onExtraDataLoaded redraws the chat list only.
        presenter.loadExtraData(false);
    }

    @Override
    public void onExtraDataLoaded() {
        if (imAdapter != null) {
            imAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onItemClick(RecyclerView.Adapter adapter, View view, final int position) {
        if (getActivity().isFinishing()) {
            return;
        }
        if (adapter == moduleAdapter) {
            presenter.clickNotice(position);
        } else if (adapter == imAdapter) {
            presenter.clickChat(position);
        }
    }

    @Override
    public void onItemLongClick(RecyclerView.Adapter adapter, View view, final int position) {
        if (getActivity().isFinishing()) {
            return;
        }
        if (adapter == moduleAdapter) {
            presenter.longClickNotice(position);
        } else if (adapter == imAdapter) {
            presenter.longClickChat(position);
        }
    }


    @Override
    public void onNbRight(View view, int nbType) {
        super.onNbRight(view, nbType);
        presenter.showAddMenu();
    }

    @Override
    public void showUnreadCount(int count) {
        if (presenter != null && getActivity() instanceof MainContract.MainView) {
            ((MainContract.MainView) getActivity()).handleFragmentEvent(this, count);
        }
    }

    @Override
    public void onRefresh() {
        presenter.refresh();
    }

    @Override
    public void showSeparator() {
        line.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideSeparator() {
        line.setVisibility(View.GONE);
    }

    @Override
    public void finishRefresh() {
        if (swipeRefreshLayout != null) {
            swipeRefreshLayout.setRefreshing(false);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveMsg(MessageEvent event) {
        // 4097 类型的事件在数据中携带目标 fragment
        if (4097 == event.type) {
            if (event.data != null && event.data.get("fragment") == this) {
                pageControl.setStatusBarFontDark(true);//通知工作台主页的黑色标题栏选中状态
            }
        } else {
            presenter.onReceiveMsg(event);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        //创建群聊：将选择的用户传给IM插件
        if (requestCode == 1 && resultCode == Activity.RESULT_OK) {
            String resultData = data.getStringExtra("resultData");

            Map<String, String> param = new HashMap<>();
            param.put("method", "goCreaterRoom");
            param.put("usersjson", resultData);

            PluginManager.getInstance().invoke(getContext(), "qim.provider.openNewPage", param, new NetCallback<JsonObject>() {
                @Override
                public void onResponse(JsonObject returnData) {

                }

                @Override
                public void onFailure(int errorCode, String errorMsg, JsonObject exObj) {
                    toast(getString(R.string.org_im_create_fail));
                }
            });
        } else if (requestCode == ScanCaptureActivity.REQUEST_CODE && resultCode == Activity.RESULT_OK) {
            String resultUrl = data.getStringExtra(ScanCaptureActivity.SCAN_RESULT);

            // An empty scan result is ignored; otherwise the scanned text is opened as a page URL
            // through the web plugin, and the plugin's error message is toasted on failure.
            if (!TextUtils.isEmpty(resultUrl)) {
                Map<String, String> param = new HashMap<>();
                param.put("pageurl", resultUrl);

                PluginManager.getInstance().invoke(getContext(), "ejs.provider.openNewPage", param, new NetCallback<JsonObject>() {
                    @Override
                    public void onResponse(JsonObject returnData) {

                    }

                    @Override
                    public void onFailure(int errorCode, String errorMsg, JsonObject exObj) {
                        toast(errorMsg);
                    }
                });
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Chats are reloaded on every return to this tab, not only on first display.
        presenter.refreshChats();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
        // Nulling the adapters makes the next view creation build new adapters on the newly bound
        // RecyclerViews.
        moduleAdapter = null;
        imAdapter = null;
    }

    private void setupModuleList(List<Map<String, Object>> moduleList) {
        // A null list leaves moduleAdapter null, so the next showNotices call tries to build it
        // again.
        if (moduleList != null) {
            rvModule.setLayoutManager(new LinearLayoutManager(getContext()));
            moduleAdapter = new MessageAdapter(getContext(), moduleList);
            moduleAdapter.setOnItemClickListener((ItemListener.OnItemClickListener) MainMessageFragment.this);
            moduleAdapter.setOnItemLongClickListener((ItemListener.OnItemLongClickListener) MainMessageFragment.this);
            rvModule.setAdapter(moduleAdapter);
        }
    }

    private void setupImList(List<Map<String, Object>> ImList) {
        if (ImList != null) {
            // The chat list is made visible only once it has an adapter.
            rvIM.setVisibility(View.VISIBLE);
            rvIM.setLayoutManager(new LinearLayoutManager(getContext()));
            imAdapter = new MessageAdapter(getContext(), ImList);
            imAdapter.setOnItemClickListener((ItemListener.OnItemClickListener) this);
            imAdapter.setOnItemLongClickListener((ItemListener.OnItemLongClickListener) this);
            rvIM.setAdapter(imAdapter);
            rvIM.setVisibility(View.VISIBLE);
        }
    }
}
