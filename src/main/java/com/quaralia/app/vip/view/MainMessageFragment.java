/*
 * Shows the message tab as two lists, notices in rvModule and chats in rvIM, filled and updated by
 * a MessagePresenter that calls back through the MessageView methods. onActivityCreated sets the
 * layout, registers for EventBus events and configures the search bar and lists before it creates
 * and starts the presenter. Each list's adapter is built on the first non-null delivery and only
 * notified on later ones. Item clicks go back to the presenter, which list was tapped being told
 * apart by the adapter reference. Activity results for request code 1 and for the QR scanner are
 * passed on to plugin pages through PluginManager.
 */
package com.quaralia.app.vip.view;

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
import com.quaralia.app.view.SearchActivity;
import com.quaralia.core.net.NetCallback;
import com.quaralia.core.receiver.MessageEvent;
import com.quaralia.plugin.manager.PluginManager;
import com.quaralia.ui.baseactivity.FrmBaseFragment;
import com.quaralia.ui.baseactivity.control.SearchBarController;
import com.quaralia.ui.component.scan.ScanCaptureActivity;
import com.quaralia.ui.widget.adapter.BaseRecyclerAdapter;
import com.google.gson.JsonObject;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MainMessageFragment extends FrmBaseFragment implements
        SwipeRefreshLayout.OnRefreshListener,
        MessageView,
        MessageView.UnreadCountView,
        BaseRecyclerAdapter.OnItemClickListener,
        BaseRecyclerAdapter.OnItemLongClickListener {

    /**
     * These view fields are package-private so MainMessageFragment_ViewBinding can assign them
     * from the inflated layout; unbind sets them back to null.
     */
    SwipeRefreshLayout swipeRefreshLayout;
    RecyclerView rvModule;
    RecyclerView rvIM;
    View line;
    /**
     * Created in onActivityCreated; onResume, onRefresh and the click callbacks use it without a
     * null check, so they rely on onActivityCreated having run first.
     */
    private MessagePresenterContract presenter;
    private SearchBarController searchBar;
    /**
     * Each adapter stays null until the presenter first delivers a non-null list; null is how
     * showNotices and showChats tell a first load from an update.
     */
    private MessageAdapter moduleAdapter;
    private MessageAdapter imAdapter;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The layout is set before initView, which dereferences swipeRefreshLayout, rvModule and
        // rvIM.
        setLayout(R.layout.vip_wpl_message_fragment);
        // Paired with the unregister in onDestroyView, so onReceiveMsg only gets events while the
        // view exists.
        EventBus.getDefault().register(this);
        initView();
        // The presenter is created after initView so its callbacks, such as showNotices and
        // finishRefresh, reach views that are already configured.
        presenter = new MessagePresenter(host, this);
        presenter.start();
    }

    public void initView() {
        host.getNbBar().reset();
        searchBar = new SearchBarController(host);
        searchBar.show();
        searchBar.setOnSearchClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                boolean isIM = false;
                // A click on the controller's IM search view opens SearchActivity in IM mode; any
                // other search view opens it with isIM false.
                if (v == searchBar.imSearchView) {
                    isIM = true;
                }
                SearchActivity.go(getActivity(), isIM);
            }
        });
        setTitle(getString(R.string.tab_message));
        swipeRefreshLayout.setOnRefreshListener(this);
        // setHasFixedSize tells RecyclerView that item changes do not change the list's own size,
        // and nested scrolling is off so neither list joins nested scrolling with its parent.
        rvModule.setHasFixedSize(true);
        rvModule.setNestedScrollingEnabled(false);
        rvIM.setHasFixedSize(true);
        rvIM.setNestedScrollingEnabled(false);
    }


    @Override
    public void showNotices(List<Map<String, Object>> moduleList) {
        // Both list callbacks clear the loading indicator and the pull-to-refresh spinner, so
        // whichever list arrives first ends them.
        hideLoading();
        finishRefresh();
        // Later deliveries only notify the existing adapter, so the presenter must update the
        // first list object in place; a different list passed later is not shown.
        if (moduleAdapter == null) {
            initModuleList(moduleList);
        } else {
            moduleAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void showChats(List<Map<String, Object>> moduleList) {
        hideLoading();
        finishRefresh();
        if (imAdapter == null) {
            initImList(moduleList);
        } else {
            imAdapter.notifyDataSetChanged();
        }
        // Each chat delivery asks for extra data; onExtraDataLoaded then only redraws the chat
        // list and does nothing before imAdapter exists.
        presenter.loadExtraData(false);
    }

    @Override
    public void onExtraDataLoaded() {
        if (imAdapter != null) {
            imAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onItemClick(RecyclerView.Adapter adapter, View view, int position) {
        // Clicks that arrive while the activity is finishing are dropped.
        if (getActivity().isFinishing()) {
            return;
        }
        // The position is passed unchanged as the index into the tapped list's data; an adapter
        // matching neither list is ignored.
        if (adapter == moduleAdapter) {
            presenter.clickNotice(position);
        } else if (adapter == imAdapter) {
            presenter.clickChat(position);
        }
    }

    @Override
    public void onItemLongClick(RecyclerView.Adapter adapter, View v, int position) {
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
    public void onNbRight(View view, int index) {
        super.onNbRight(view, index);
        presenter.showAddMenu();
    }

    @Override
    public void showUnreadCount(int count) {
        // Ignored until the presenter exists; the count goes to the hosting activity only when it
        // implements MainContract.MainView, together with this fragment so the activity knows
        // which tab it concerns.
        if (presenter != null) {
            if (getActivity() instanceof MainContract.MainView) {
                ((MainContract.MainView) getActivity()).handleFragmentEvent(this, count);
            }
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
        // The null check lets this run while swipeRefreshLayout is unbound.
        if (swipeRefreshLayout != null) {
            swipeRefreshLayout.setRefreshing(false);
        }
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 1: the returned resultData string is sent as usersjson with method
        // goCreaterRoom to the qim.provider.openNewPage plugin; only failure is reported, as a
        // fixed create-failure toast.
        if (requestCode == 1 && resultCode == Activity.RESULT_OK) {
            String userJson = data.getStringExtra("resultData");
            Map<String, String> map = new HashMap<>();
            map.put("method", "goCreaterRoom");
            map.put("usersjson", userJson);
            PluginManager.getInstance().invoke(getContext(), "qim.provider.openNewPage", map, new NetCallback<JsonObject>() {
                @Override
                public void onSuccess(JsonObject result) {
                }

                @Override
                public void onFail(int errorCode, String errorDesc, JsonObject extra) {
                    showToast(getString(R.string.org_im_create_fail));
                }
            });
        } else if (requestCode == ScanCaptureActivity.REQUEST_CODE && resultCode == Activity.RESULT_OK) {
            // A non-empty scan is opened as pageurl through ejs.provider.openNewPage and a failure
            // shows the plugin's own error text; an empty or missing scan result does nothing.
            String scanResult = data.getStringExtra(ScanCaptureActivity.SCAN_RESULT);
            if (!TextUtils.isEmpty(scanResult)) {
                Map<String, String> map = new HashMap<>();
                map.put("pageurl", scanResult);
                PluginManager.getInstance().invoke(getContext(), "ejs.provider.openNewPage", map, new NetCallback<JsonObject>() {
                    @Override
                    public void onSuccess(JsonObject result) {
                    }

                    @Override
                    public void onFail(int errorCode, String errorDesc, JsonObject extra) {
                        showToast(errorDesc);
                    }
                });
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The chat list is reloaded every time the fragment returns to the foreground.
        presenter.refreshChats();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveMsg(MessageEvent event) {
        // Event type 4097 whose data carries this very fragment under the key fragment makes the
        // host show its title; every other event type goes to the presenter.
        if (4097 == event.type) {
            if (event.data != null && event.data.get("fragment") == this) {
                host.setTitleShown(true);
            }

        } else {
            presenter.onReceiveMsg(event);
        }
    }

    private void initModuleList(List<Map<String, Object>> moduleList) {
        if (moduleList != null) {
            // A null list sets up nothing, leaving the adapter null so the next delivery tries
            // again.
            rvModule.setLayoutManager(new LinearLayoutManager(getContext()));
            moduleAdapter = new MessageAdapter(getContext(), moduleList);
            moduleAdapter.setOnItemClickListener(this);
            moduleAdapter.setOnItemLongClickListener(this);
            rvModule.setAdapter(moduleAdapter);
        }
    }

    private void initImList(List<Map<String, Object>> moduleList) {
        if (moduleList != null) {
            // rvIM keeps its layout visibility until the first non-null chat list arrives.
            rvIM.setVisibility(View.VISIBLE);
            rvIM.setLayoutManager(new LinearLayoutManager(getContext()));
            imAdapter = new MessageAdapter(getContext(), moduleList);
            imAdapter.setOnItemClickListener(this);
            imAdapter.setOnItemLongClickListener(this);
            rvIM.setAdapter(imAdapter);
            rvIM.setVisibility(View.VISIBLE);
        }
    }
}
