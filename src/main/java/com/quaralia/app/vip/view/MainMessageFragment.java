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
import com.quaralia.app.vip.adapter.ModuleListAdapter;
import com.quaralia.app.vip.contract.MainContract;
import com.quaralia.app.vip.contract.MessageContract;
import com.quaralia.app.vip.presenter.MessagePresenter;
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
        MessageContract.View,
        MessageContract.View.IOnMessageAction,
        BaseRecyclerAdapter.OnItemClickListener,
        BaseRecyclerAdapter.OnItemLongClickListener {

    SwipeRefreshLayout swipeRefreshLayout;
    RecyclerView rvModule;
    RecyclerView rvIM;
    View line;
    private MessageContract.Presenter presenter;
    private SearchBarController searchBar;
    private ModuleListAdapter moduleAdapter;
    private ModuleListAdapter imAdapter;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setLayout(R.layout.vip_wpl_message_fragment);
        EventBus.getDefault().register(this);
        initView();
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
                if (v == searchBar.imSearchView) {
                    isIM = true;
                }
                SearchActivity.go(getActivity(), isIM);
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
    public void setModuleList(List<Map<String, Object>> moduleList) {
        hideLoading();
        hideRefresh();
        if (moduleAdapter == null) {
            initModuleList(moduleList);
        } else {
            moduleAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void setImList(List<Map<String, Object>> moduleList) {
        hideLoading();
        hideRefresh();
        if (imAdapter == null) {
            initImList(moduleList);
        } else {
            imAdapter.notifyDataSetChanged();
        }
        presenter.loadIm(false);
    }

    @Override
    public void refreshImList() {
        if (imAdapter != null) {
            imAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onItemClick(RecyclerView.Adapter adapter, View view, int position) {
        if (getActivity().isFinishing()) {
            return;
        }
        if (adapter == moduleAdapter) {
            presenter.onModuleClick(position);
        } else if (adapter == imAdapter) {
            presenter.onImClick(position);
        }
    }

    @Override
    public void onItemLongClick(RecyclerView.Adapter adapter, View v, int position) {
        if (getActivity().isFinishing()) {
            return;
        }
        if (adapter == moduleAdapter) {
            presenter.onModuleLongClick(position);
        } else if (adapter == imAdapter) {
            presenter.onImLongClick(position);
        }
    }

    @Override
    public void onNbRight(View view, int index) {
        super.onNbRight(view, index);
        presenter.onAddClick();
    }

    @Override
    public void onAction(Object data) {
        if (presenter != null) {
            if (getActivity() instanceof MainContract.View) {
                ((MainContract.View) getActivity()).onFragmentAction(this, data);
            }
        }
    }

    @Override
    public void onRefresh() {
        presenter.refresh();
    }

    @Override
    public void showLine() {
        line.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideLine() {
        line.setVisibility(View.GONE);
    }

    @Override
    public void hideRefresh() {
        if (swipeRefreshLayout != null) {
            swipeRefreshLayout.setRefreshing(false);
        }
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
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
        presenter.onResume();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveMsg(MessageEvent event) {
        if (4097 == event.type) {
            if (event.data != null && event.data.get("fragment") == this) {
                host.setTitleShown(true);
            }

        } else {
            presenter.onMessage(event);
        }
    }

    private void initModuleList(List<Map<String, Object>> moduleList) {
        if (moduleList != null) {
            rvModule.setLayoutManager(new LinearLayoutManager(getContext()));
            moduleAdapter = new ModuleListAdapter(getContext(), moduleList);
            moduleAdapter.setOnItemClickListener((BaseRecyclerAdapter.OnItemClickListener) this);
            moduleAdapter.setOnItemLongClickListener((BaseRecyclerAdapter.OnItemLongClickListener) this);
            rvModule.setAdapter(moduleAdapter);
        }
    }

    private void initImList(List<Map<String, Object>> moduleList) {
        if (moduleList != null) {
            rvIM.setVisibility(View.VISIBLE);
            rvIM.setLayoutManager(new LinearLayoutManager(getContext()));
            imAdapter = new ModuleListAdapter(getContext(), moduleList);
            imAdapter.setOnItemClickListener((BaseRecyclerAdapter.OnItemClickListener) this);
            imAdapter.setOnItemLongClickListener((BaseRecyclerAdapter.OnItemLongClickListener) this);
            rvIM.setAdapter(imAdapter);
            rvIM.setVisibility(View.VISIBLE);
        }
    }
}
