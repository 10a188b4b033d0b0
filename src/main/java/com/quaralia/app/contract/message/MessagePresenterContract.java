package com.quaralia.app.contract.message;

import com.quaralia.core.receiver.MessageEvent;

/**
 * The message tab's actions: notice types and chats, their long-press actions, and the "+" menu.
 */
public interface MessagePresenterContract {
    void start();

    void showAddMenu();

    void refresh();

    void onReceiveMsg(MessageEvent event);

    void loadExtraData(boolean forceRefresh);

    void clickNotice(int position);

    void longClickNotice(int position);

    void refreshChats();

    void clickChat(int position);

    void longClickChat(int position);
}
