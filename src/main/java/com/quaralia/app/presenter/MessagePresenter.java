/*
 * Presents a message screen that combines notice groups and chat sessions held by
 * MessageModelImpl. start shows an add button when an IM plugin name is set, registers push and
 * loads notices. Refresh, push events passed to onReceiveMsg, and the item dialogs all trigger
 * model requests, and their callbacks redraw either through updateList or directly through the
 * view. updateList manages the empty page, the separator between the two lists and a delayed
 * unread-count update on handler. Positions from the view index directly into the model's lists,
 * and chat and creation pages are opened through PluginManager with a method name in a parameter
 * map.
 */
package com.quaralia.app.presenter;

import android.content.DialogInterface;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;

import com.quaralia.app.R;
import com.quaralia.app.contract.message.MessageModel;
import com.quaralia.app.contract.message.MessagePresenterContract;
import com.quaralia.app.contract.message.MessageView;
import com.quaralia.app.model.MessageModelImpl;
import com.quaralia.app.view.MessageHistoryActivity;
import com.quaralia.app.widget.chooseperson.ChoosePersonActivity;
import com.quaralia.core.net.NetCallback;
import com.quaralia.core.receiver.MessageEvent;
import com.quaralia.core.util.common.ParseUtil;
import com.quaralia.core.util.common.UserSession;
import com.quaralia.plugin.manager.PluginManager;
import com.quaralia.ui.baseactivity.control.ActivityControl;
import com.quaralia.ui.component.scan.ScanCaptureActivity;
import com.quaralia.ui.widget.dialog.AlertDialogHelper;
import com.quaralia.ui.widget.menu.ActionMenu;
import com.quaralia.ui.widget.menu.ActionMenuListener;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MessagePresenter implements MessagePresenterContract {
    private ActivityControl control;
    private MessageView view;
    private MessageModel model;

    /**
     * Created without an explicit Looper, so messages run on the looper of the thread that built
     * the presenter. Each message pushes the model's unread count to the view, which must also
     * implement MessageView.UnreadCountView because of the cast.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (view != null) {
                ((MessageView.UnreadCountView) view).showUnreadCount(model.getUnreadCount());
            }
        }
    };

    public MessagePresenter(ActivityControl control, MessageView view) {
        this.control = control;
        this.view = view;
        this.model = new MessageModelImpl(control.getContext());
    }

    @Override
    public void start() {
        // The first right nav button is made visible with the add icon only when an IM plugin name
        // is set; otherwise its visibility is left as the nav bar had it.
        if (!TextUtils.isEmpty(model.getImPluginName())) {
            control.getNavBar().getViewHolder().rightButtons[0].setVisibility(View.VISIBLE);
            control.getNavBar().getViewHolder().rightButtons[0].setImageResource(R.mipmap.img_add_nav_btn);
        }
        // 注册推送
        model.registerPush(new NetCallback() {
            @Override
            public void onResponse(Object object) {
            }

            @Override
            public void onFailure(int errorCode, String errorMsg, JsonObject object) {
                // Success is ignored; a failure toasts the server message or, when that is empty,
                // the push-registration failure string.
                control.toast(TextUtils.isEmpty(errorMsg) ? control.getContext().getString(R.string.msg_registerpush_fail) : errorMsg);
            }
        });
        // Notices load right after push registration is requested, without waiting for its result.
        refreshNotices();
    }

    /**
     * Built on the first showAddMenu call and reused afterwards, so the item set is fixed by the
     * plugin state at that first call.
     */
    private ActionMenu dialog;

    @Override
    public void showAddMenu() {
        if (dialog == null) {
            // Labels and icons are appended in pairs, so index i in both lists describes the same
            // entry and equals the position passed to onItemClick.
            List<Integer> iconIntegerList = new ArrayList<>();
            List<Integer> stringIntegerList = new ArrayList<>();
            // 扫一扫
            stringIntegerList.add(R.string.scan_title);
            iconIntegerList.add(R.mipmap.img_icon_scan);
            // 新建群聊
            stringIntegerList.add(R.string.org_im_creategroup);
            iconIntegerList.add(R.mipmap.img_found_flock_btn);
            // 新建讨论组
            stringIntegerList.add(R.string.org_im_createroom);
            iconIntegerList.add(R.mipmap.img_found_group_btn);
            //视频会议
            if ("".equals(model.getImPluginName()) && UserSession.getInstance().hasPlugin("")) {
                stringIntegerList.add(R.string.org_videomeeting);
                iconIntegerList.add(R.mipmap.img_video_meeting_btn);
            }

            // String resource ids are turned into text here because ActionMenu takes strings,
            // while the icons stay as resource ids.
            String[] items = new String[stringIntegerList.size()];
            Object[] icons = new Object[iconIntegerList.size()];
            for (int i = 0; i < stringIntegerList.size(); i++) {
                items[i] = control.getContext().getString(stringIntegerList.get(i));
                icons[i] = iconIntegerList.get(i);
            }
            dialog = new ActionMenu(control.getContext(), control.getNavBar().getViewHolder().rootView, items, icons, new ActionMenuListener() {
                @Override
                public void onItemClick(int position) {
                    if (position == 0) {
                        ScanCaptureActivity.go(control.getFragment());
                    } else if (position == 1) {// 新建群聊
                        Map<String, String> map = new HashMap<>();
                        // With an empty plugin name the plugin is asked for goCreateGroup;
                        // otherwise it is asked for goCreateGroupOrRoom with chattype "2", while
                        // the discussion-group entry below uses chattype "3".
                        if ("".equals(model.getImPluginName())) {
                            map.put("method", "goCreateGroup");
                        } else {
                            map.put("method", "goCreateGroupOrRoom");
                            map.put("chattype", "2");
                        }

                        PluginManager.getInstance().invoke(control.getContext(), model.getImPluginName(), "provider", "openNewPage", map, null);
                    } else if (position == 2) {// 新建讨论组
                        if ("".equals(model.getImPluginName())) {
                            // The current user's own sequenceid is passed to the person picker as
                            // a one-element JSON array, for example [{"sequenceid":"u1"}].
                            JsonArray sequenceids = new JsonArray();
                            JsonObject sequenceid = new JsonObject();
                            sequenceid.addProperty("sequenceid", UserSession.getInstance().getUserInfo().optString("sequenceid"));
                            sequenceids.add(sequenceid);
                            ChoosePersonActivity.go(control.getFragment(), false, null, sequenceids.toString(), 1);
                        } else {
                            Map<String, String> map = new HashMap<>();
                            map.put("method", "goCreateGroupOrRoom");
                            map.put("chattype", "3");
                            PluginManager.getInstance().invoke(control.getContext(), model.getImPluginName(), "provider", "openNewPage", map, null);
                        }
                    } else if (position == 3) {
                        // Opens a chat addressed to the current user's own sequenceid and display
                        // name, with usertype "6".
                        Map<String, String> map = new HashMap<>();
                        map.put("method", "goChatting");
                        map.put("sequenceid", UserSession.getInstance().getUserInfo().optString("sequenceid"));
                        map.put("name", UserSession.getInstance().getUserInfo().optString("displayname"));
                        map.put("usertype", "6");
                        PluginManager.getInstance().invoke(control.getContext(), model.getImPluginName(), "provider", "openNewPage", map, null);
                    }
                }
            });
        }
        dialog.show();
    }

    @Override
    public void refresh() {
        // Reloads notices, forces a reload of the extra data, then asks the model to update
        // status; chats are not fetched again here.
        refreshNotices();
        loadExtraData(true);
        model.updateStatus();
    }

    public void refreshNotices() {
        model.requestNotices(new NetCallback() {
            @Override
            public void onResponse(Object object) {
                // Tag 1 redraws only the notice list, but updateList still recomputes the empty
                // page and the separator from both lists.
                updateList(1);
            }

            @Override
            public void onFailure(int errorCode, String errorMsg, JsonObject object) {
                // A failure still ends the pull-to-refresh and hides loading, then toasts the
                // server message or a generic data-error string.
                view.finishRefresh();
                control.hideLoading();
                control.toast(TextUtils.isEmpty(errorMsg) ? control.getContext().getString(R.string.toast_data_get_error) : errorMsg);
            }
        });
    }

    @Override
    public void onReceiveMsg(MessageEvent event) {
        // Event type 4098 reloads notices; 8193 clears and redraws chats when it carries no data
        // and fetches them again otherwise; 4099 is routed by the topic in its data.
        if (4098 == event.type) {
            refreshNotices();
        } else if (8193 == event.type) {
            if (event.data == null) {
                model.getChatList().clear();
                view.showChats(model.getChatList());
            } else {
                refreshChats();
            }
        } else if (4099 == event.type) {
            if (event.data != null) {
                // Reads the topic entry from data: topics starting with topic-common-message-
                // reload notices, the one exact client topic reloads chats, and any other topic is
                // ignored.
                String topic = event.data.get("topic").toString();
                if (topic.startsWith("topic-common-message-")) {
                    refreshNotices();
                } else if ("EpointMsgClientTopic".equals(topic)) {
                    refreshChats();
                }
            }
        }
    }

    @Override
    public void loadExtraData(boolean forceRefresh) {
        model.requestExtraData(forceRefresh, new NetCallback() {
            @Override
            public void onResponse(Object object) {
                // Success only tells the view that extra data is ready; forceRefresh is passed
                // through to the model unchanged.
                view.onExtraDataLoaded();
            }

            @Override
            public void onFailure(int errorCode, String errorMsg, JsonObject object) {
                control.toast(errorMsg);
            }
        });
    }

    @Override
    public void clickNotice(int position) {
        // An empty notice list makes the click a no-op.
        if (model.getNoticeList().isEmpty()) {
            return;
        }
        String typeId = "";
        String typeName = "";
        Map<String, Object> map = model.getNoticeList().get(position);
        // typeid and typename default to empty strings when missing, and the history screen is
        // opened with those values.
        if (map.containsKey("typeid")) {
            typeId = map.get("typeid").toString();
        }
        if (map.containsKey("typename")) {
            typeName = map.get("typename").toString();
        }
        MessageHistoryActivity.go(control.getContext(), typeId, typeName);
    }

    @Override
    public void longClickNotice(final int position) {
        Map<String, Object> map = model.getNoticeList().get(position);
        String typeName = "";
        if (map.containsKey("typename")) {
            typeName = map.get("typename").toString();
        }

        boolean isTop = false;
        boolean isLoud = false;
        // istop or isenable equal to 1 selects the cancel-top or close-notification label; any
        // other value shows the top or open label.
        if (ParseUtil.toInt(map.get("istop")) == 1) {
            isTop = true;
        }

        if (ParseUtil.toInt(map.get("isenable")) == 1) {
            isLoud = true;
        }

        AlertDialogHelper.showItemsDialog(control.getContext(), typeName, true, new String[]{control.getContext().getString(R.string.msg_remove),
                        isTop ? control.getContext().getString(R.string.msg_cancel_top) : control.getContext().getString(R.string.msg_top),
                        isLoud ? control.getContext().getString(R.string.msg_notification_close) : control.getContext().getString(R.string.msg_notification_open)},
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        // The dialog index maps to an action: 0 removes, 1 toggles top and 2
                        // toggles notifications. The true argument selects the notice-group path
                        // in remove and setTop.
                        if (which == 0) {// 移除
                            remove(true, position);
                        } else if (which == 1) {// 置顶/取消置顶
                            setTop(true, position);
                        } else if (which == 2) { // 屏蔽/开启该类型消息
                            setEnable(position);
                        }
                    }
                });
    }

    @Override
    public void refreshChats() {
        model.requestChats(new NetCallback() {
            @Override
            public void onResponse(Object object) {
                // Success redraws only the chat list through updateList(2).
                updateList(2);
            }

            @Override
            public void onFailure(int errorCode, String errorMsg, JsonObject object) {
                control.hideLoading();
                view.finishRefresh();
                control.toast(TextUtils.isEmpty(errorMsg) ? control.getContext().getString(R.string.toast_data_get_error) : errorMsg);
            }
        });
    }

    @Override
    public void clickChat(int position) {
        // chatid, title and chattype are read with toString directly, so each must be present in
        // the chat entry; they become the plugin's sequenceid, name and usertype.
        Map<String, Object> map = model.getChatList().get(position);
        Map<String, String> pMap = new HashMap<>();
        pMap.put("method", "goChatting");
        pMap.put("sequenceid", map.get("chatid").toString());
        pMap.put("name", map.get("title").toString());
        pMap.put("usertype", map.get("chattype").toString());
        PluginManager.getInstance().invoke(control.getContext(), model.getImPluginName(), "provider", "openNewPage", pMap, null);
    }

    @Override
    public void longClickChat(final int position) {
        Map<String, Object> map = model.getChatList().get(position);
        String title = "";
        if (map.containsKey("title")) {
            title = map.get("title").toString();
        }

        boolean isTop = false;
        if (ParseUtil.toInt(map.get("istop")) == 1) {
            isTop = true;
        }

        String[] items = null;
        // The ignore entry is offered only when tips is non-zero, so which == 2 can only arrive in
        // that case.
        if (ParseUtil.toInt(map.get("tips")) == 0) {
            items = new String[]{control.getContext().getString(R.string.msg_remove), isTop ? control.getContext().getString(R.string.msg_cancel_top) : control.getContext().getString(R.string.msg_top)};
        } else {
            items = new String[]{control.getContext().getString(R.string.msg_remove), isTop ? control.getContext().getString(R.string.msg_cancel_top) : control.getContext().getString(R.string.msg_top),
                    control.getContext().getString(R.string.msg_ingnore)};
        }
        AlertDialogHelper.showItemsDialog(control.getContext(), title, true, items, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                if (which == 0) { // 移除
                    remove(false, position);
                } else if (which == 1) { // 置顶/取消置顶
                    setTop(false, position);
                } else if (which == 2) {// 忽略
                    control.showLoading();
                    // Ignoring redraws chats directly instead of through updateList, so the empty
                    // page and the separator stay as they were.
                    model.ignoreChat(position, new NetCallback() {
                        @Override
                        public void onResponse(Object object) {
                            control.hideLoading();
                            view.showChats(model.getChatList());
                        }

                        @Override
                        public void onFailure(int errorCode, String errorMsg, JsonObject object) {
                            control.hideLoading();
                            control.toast(errorMsg);
                        }
                    });
                }
            }
        });
    }

    /**
     * 移除
     *
     * @param isGroup  是否是通知分组页面
     * @param position 位置
     */
    private void remove(boolean isGroup, final int position) {
        // Removal success goes through updateList instead of a plain redraw because deleting an
        // entry can empty a list, which changes the empty page and the separator.
        if (isGroup) {
            model.removeNotice(position, new NetCallback<JsonObject>() {
                @Override
                public void onResponse(JsonObject object) {
                    updateList(1);
                }

                @Override
                public void onFailure(int errorCode, String errorMsg, JsonObject object) {
                    control.hideLoading();
                    control.toast(errorMsg);
                }
            });
        } else {
            model.removeChat(position, new NetCallback() {
                @Override
                public void onResponse(Object object) {
                    updateList(2);
                }

                @Override
                public void onFailure(int errorCode, String errorMsg, JsonObject object) {
                    control.hideLoading();
                    control.toast(errorMsg);
                }
            });
        }
    }

    /**
     * 置顶
     *
     * @param isGroup  是否是通知分组
     * @param position 位置
     */
    private void setTop(boolean isGroup, final int position) {
        // Loading is shown before either request and hidden in both callbacks; success redraws
        // just the affected list from the model.
        control.showLoading();
        if (isGroup) {
            model.setNoticeTop(position, new NetCallback<JsonObject>() {
                @Override
                public void onResponse(JsonObject object) {
                    control.hideLoading();
                    view.showNotices(model.getNoticeList());
                }

                @Override
                public void onFailure(int errorCode, String errorMsg, JsonObject object) {
                    control.hideLoading();
                    control.toast(errorMsg);
                }
            });
        } else {
            model.setChatTop(position, new NetCallback() {
                @Override
                public void onResponse(Object object) {
                    control.hideLoading();
                    view.showChats(model.getChatList());
                }

                @Override
                public void onFailure(int errorCode, String errorMsg, JsonObject object) {
                    control.hideLoading();
                    control.toast(errorMsg);
                }
            });
        }
    }

    /**
     * 屏蔽消息
     *
     * @param position 位置
     */
    private void setEnable(int position) {
        control.showLoading();
        // The model toggles the notice group's notification state, and on success the notices are
        // redrawn from the model list.
        model.setNoticeEnable(position, new NetCallback<JsonObject>() {
            @Override
            public void onResponse(JsonObject object) {
                control.hideLoading();
                view.showNotices(model.getNoticeList());
            }

            @Override
            public void onFailure(int errorCode, String errorMsg, JsonObject object) {
                control.hideLoading();
                control.toast(errorMsg);
            }
        });
    }

    /**
     * 刷新重绘数据
     *
     * @param tag 类型
     */
    private void updateList(int tag) {
        // A finishing activity gets no redraw, which also skips rescheduling the unread count.
        if (control.getActivity().isFinishing()) {
            return;
        }
        control.hideLoading();
        view.finishRefresh();

        // 刷新空页面
        if (!model.getNoticeList().isEmpty() || !model.getChatList().isEmpty()) {
            // An entry in either list hides the empty page; only when both lists are empty is it
            // shown.
            control.getStatusPage().hide();
        } else {
            control.getStatusPage().showEmpty(R.mipmap.img_msg_none_bg, control.getContext().getString(R.string.msg_empty));
        }
        // The separator appears only when both lists have entries; for example, 2 notices and 0
        // chats hide it.
        if (!model.getNoticeList().isEmpty() && !model.getChatList().isEmpty()) {
            view.showSeparator();
        } else {
            view.hideSeparator();
        }
        // Tags 1 and 2 redraw one list each; any other tag redraws both.
        if (tag == 1) {
            view.showNotices(model.getNoticeList());
        } else if (tag == 2) {
            view.showChats(model.getChatList());
        } else {
            view.showNotices(model.getNoticeList());
            view.showChats(model.getChatList());
        }

        // Removing any pending what 0 message before posting a new one 500 ms later collapses
        // rapid updates into a single unread-count refresh.
        handler.removeMessages(0);
        handler.sendEmptyMessageDelayed(0, 500);
    }
}
