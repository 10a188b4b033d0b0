/*
 * Shows and acts on the messages of one message type, whose id and name come from the Intent
 * extras "typeid" and "typename". loadTypeFromIntent points the repository at a type, sets the
 * title, shows loading and fetches the messages. loadMessages uses the loading flag so that only
 * one fetch runs at a time. updateView hides loading and gives the view the result, the page state
 * and the message list. Item clicks open a web page or an Activity described by the message's push
 * info, and deletion is confirmed through a one-item menu.
 */
package com.quaralia.app.presenter;

import android.content.DialogInterface;
import android.content.Intent;

import com.quaralia.app.R;
import com.quaralia.app.contract.MessageSetContract;
import com.quaralia.app.model.MessageSetDataRepository;
import com.quaralia.app.view.MessageSetActivity;
import com.quaralia.core.net.NetCallback;
import com.quaralia.plugin.manager.PluginManager;
import com.quaralia.ui.baseactivity.control.ActivityControl;
import com.quaralia.ui.widget.dialog.AlertDialogHelper;
import com.google.gson.JsonObject;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class MessageSetPresenter implements MessageSetContract.MessageSetPresenterContract {

    private ActivityControl activityControl;
    private MessageSetContract.MessageSetView view;
    private MessageSetContract.MessageSetDataSource model;
    /**
     * Set after each view update to whether the repository's tab is 1.
     */
    private boolean firstLoad = true;
    /**
     * -1 means no item is chosen; it is reset on each type load and set on each click.
     */
    private int selectedPosition = -1;
    /**
     * True while a fetch is in progress.
     */
    private Boolean loading = false;

    public MessageSetPresenter(ActivityControl activityControl, MessageSetContract.MessageSetView view) {
        this.activityControl = activityControl;
        this.view = view;
        // Built with the starting Intent's type id; loadTypeFromIntent later reuses this instance
        // for a new type.
        this.model = new MessageSetDataRepository(activityControl.getContext(), activityControl.getActivity().getIntent().getStringExtra("typeid"));
    }

    @Override
    public void init() {
        // init takes the same path as a newly delivered Intent, so the first display and later
        // type switches behave alike.
        loadTypeFromIntent(activityControl.getActivity().getIntent());
    }

    @Override
    public void loadTypeFromIntent(Intent intent) {
        String typeName = intent.getStringExtra("typename");
        String typeId = intent.getStringExtra("typeid");
        // model is set in the constructor, so it is normally non-null here and only its type id
        // changes.
        if (model == null) {
            model = new MessageSetDataRepository(activityControl.getContext(), typeId);
        } else {
            model.setTypeId(typeId);
        }
        activityControl.setTitle(typeName);
        selectedPosition = -1;
        activityControl.showLoading();
        refresh();
    }

    public void refresh() {
        loadMessages();
    }

    @Override
    public void openMessageSettings() {
        MessageSetActivity.go(activityControl.getActivity(), model.getTypeId(), 1);
    }

    /**
     * Item 点击事件
     *
     * @param position 位置
     */
    @Override
    public void onItemClick(int position) {
        selectedPosition = position;

        // Reads the clicked row's pushinfo. A missing or non-Map value makes the click do nothing,
        // and a position outside the message list makes get throw.
        Object obj = model.getMessages().get(position).get("pushinfo");
        if (obj == null || !(obj instanceof Map)) {
            return;
        }

        Map<String, Object> pushInfo = (Map<String, Object>) obj;
        // Without a url key, the url stays empty, matches no prefix below, and nothing opens.
        String url = "";
        if (pushInfo.containsKey("url")) {
            url = pushInfo.get("url").toString();
        }

        // http and https links open through the plugin's openNewPage call, with the url passed
        // under pageurl.
        if (url.startsWith("http://") || url.startsWith("https://")) {
            Map<String, String> param = new HashMap<>();
            param.put("pageurl", url);
            PluginManager.getInstance().invoke(activityControl.getContext(), "ejs.provider.openNewPage", param, null);
        } else if (url.startsWith("android://")) {
            Class toCls = null;
            try {
                toCls = Class.forName(url.substring("android://".length()));
                if (toCls != null) {
                    Intent intent = new Intent(activityControl.getContext(), toCls);
                    //处理自定义参数
                    obj = pushInfo.get("params");
                    // Each entry of a params map becomes a string extra on the Intent; a missing
                    // or non-Map params value adds none.
                    if (obj != null && obj instanceof Map) {
                        Map<String, String> params = (Map<String, String>) obj;
                        Set<String> keys = params.keySet();
                        for (String key : keys) {
                            intent.putExtra(key, params.get(key));
                        }
                    }
                    activityControl.getContext().startActivity(intent);
                }
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 确认删除消息
     *
     * @param position 消息位置
     */
    @Override
    public void confirmDelete(int position) {
        // The menu has one entry, so index 0 is the only choice and it is the one that deletes.
        AlertDialogHelper.show(activityControl.getContext(), new String[]{activityControl.getContext().getString(R.string.delete)}, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int index) {
                if (index == 0) {
                    activityControl.showLoading();
                    model.deleteMessage(position, new NetCallback() {
                        @Override
                        public void onSuccess(Object obj) {
                            activityControl.hideLoading();
                            // After a delete, the list is redrawn from the repository without
                            // another fetch.
                            updateView(true);
                        }

                        @Override
                        public void onFailure(int errCode, String errDesc, JsonObject body) {
                            activityControl.hideLoading();
                            activityControl.showToast(errDesc);
                        }
                    });
                }
            }
        });
    }

    /**
     * 加载更多
     */
    @Override
    public void loadMore() {
        model.loadMore();
    }

    /**
     * Tab被选中
     */
    @Override
    public boolean onTabSelected() {
        model.setTab(1);
        loadMessages();
        return true;
    }


    /**
     * 获取消息
     */
    @Override
    public void loadMessages() {
        // A call made during a fetch is dropped, not queued. For example, selecting the tab while
        // the first load runs starts no second fetch.
        if (loading) {
            return;
        }
        loading = true;
        model.fetchMessages(new NetCallback() {
            @Override
            public void onSuccess(Object obj) {
                loading = false;
                updateView(true);
            }

            @Override
            public void onFailure(int errCode, String errDesc, JsonObject body) {
                loading = false;
                activityControl.hideLoading();
                activityControl.showToast(errDesc);
                // The view is still called, with success false and the current list.
                updateView(false);
            }
        });
    }

    private void updateView(Boolean success) {
        activityControl.hideLoading();
        view.showMessages(success, model.getPageState(), model.getMessages());
        firstLoad = model.getTab() == 1;
    }
}
