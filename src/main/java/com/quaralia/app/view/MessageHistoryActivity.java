/*
 * Lists the message history for one message type, with pull-to-refresh, paging by scroll, a
 * settings button, and actions on item click and long-click. go passes the type id and name as
 * extras. onCreate inflates the layout, configures the views, and creates a MessageSetPresenter
 * whose results arrive through showMessages. The adapter is built on the first non-null list and
 * wrapped in a WrapperAdapter, whose footer also works as the load-more trigger: when scrolling
 * stops with the footer as the last visible item, the presenter loads more. Whether the footer is
 * shown follows the isEnabled flag sent with each result.
 */
package com.quaralia.app.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.quaralia.app.R;
import com.quaralia.app.adapter.HistoryAdapter;
import com.quaralia.app.contract.MessageSetContract;
import com.quaralia.app.presenter.MessageSetPresenter;
import com.quaralia.ui.baseactivity.FrmBaseActivity;
import com.quaralia.ui.widget.ListFootLoadView;
import com.quaralia.ui.widget.adapter.AdapterListeners;
import com.quaralia.ui.widget.adapter.WrapperAdapter;

import java.util.List;
import java.util.Map;

public class MessageHistoryActivity extends FrmBaseActivity
        implements SwipeRefreshLayout.OnRefreshListener, MessageSetContract.MessageSetView,
        AdapterListeners.OnItemClickListener, AdapterListeners.OnItemLongClickListener {
    
    /**
     * The type travels as plain string extras, so a key renamed here must also be renamed wherever
     * the intent is read.
     */
    public static void go(Context context, String typeId, String typeName) {
        Intent intent = new Intent(context, MessageHistoryActivity.class);
        intent.putExtra("typeid", typeId);
        intent.putExtra("typename", typeName);
        context.startActivity(intent);
    }
    
    /**
     * This stays null until the first non-null list arrives, and every use below checks for that.
     */
    private WrapperAdapter wrapperAdapter;
    
    RecyclerView rv;
    
    SwipeRefreshLayout swipeRefreshLayout;
    
    private HistoryAdapter historyAdapter;
    
    /**
     * It is attached as the footer only while more data can be loaded. The scroll listener finds
     * it by object identity.
     */
    private ListFootLoadView footLoadView;
    
    private MessageSetContract.MessageSetPresenterContract presenter;
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setLayout(R.layout.wpl_messagehistory_activity);
        initView();
        presenter = new MessageSetPresenter(pageControl, this);
        presenter.init();
    }
    
    @Override
    protected void onNewIntent(Intent intent) {
        // When a running instance is launched again, the presenter reads the type from the new
        // intent rather than from the one the activity was created with.
        presenter.loadTypeFromIntent(intent);
        super.onNewIntent(intent);
    }
    
    public void initView() {
        // The first right-hand text in the navigation bar becomes the settings entry; onNbRight
        // handles its tap as index 0.
        pageControl.getNbBar().getViewHolder().nbRightTexts[0].setText(getContext().getString(R.string.set_title));
        pageControl.getNbBar().getViewHolder().nbRightTexts[0].setVisibility(View.VISIBLE);
        footLoadView = new ListFootLoadView(this);
        swipeRefreshLayout.setOnRefreshListener(this);
        rv.addOnScrollListener(new RecyclerView.OnScrollListener() {
            
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // The check runs only once scrolling comes to rest. On an empty list the last
                // visible position is NO_POSITION and the lookup returns null, so nothing loads.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    LinearLayoutManager llManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                    View view = llManager.findViewByPosition(llManager.findLastVisibleItemPosition());
                    if (view == footLoadView) {
                        presenter.loadMessages();
                    }
                }
            }
            
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }
        });
        rv.setItemAnimator(new DefaultItemAnimator());
        
    }
    
    @Override
    public void onRefresh() {
        // A false result means no refresh was started, so the spinner is stopped here. Otherwise
        // showMessages stops it when the data arrives.
        if (!presenter.onTabSelected()) {
            swipeRefreshLayout.setRefreshing(false);
        }
    }
    
    @Override
    public void onNbRight(View v, int index) {
        if (index == 0) {
            presenter.openMessageSettings();
        }
    }
    
    @Override
    public void showMessages(boolean isFirstLoad, boolean isEnabled, List<Map<String, Object>> list) {
        hideLoading();
        swipeRefreshLayout.setRefreshing(false);
        // For a later page that has rows, the list scrolls back by the footer's height, which
        // pushes the footer off the bottom edge. For example, a 120px footer gives a 120px scroll
        // toward the top.
        if (!isFirstLoad && list != null && list.size() > 0) {
            if (wrapperAdapter.getFootViewCount() > 0) {
                rv.scrollBy(0, -footLoadView.getHeight());
            }
        }
        // The adapters are built only on the first non-null list. Later calls reuse them and only
        // refresh them.
        if (historyAdapter == null && list != null) {
            LinearLayoutManager mLayoutManager = new LinearLayoutManager(getContext());
            rv.setLayoutManager(mLayoutManager);
            historyAdapter = new HistoryAdapter(getContext(), list);
            historyAdapter.setOnItemClickListener(this);
            historyAdapter.setOnItemLongClickListener(this);
            wrapperAdapter = new WrapperAdapter<>(historyAdapter);
            rv.setAdapter(wrapperAdapter);
        }
        // The footer is added at most once while loading is enabled, and removed as soon as a
        // result comes with isEnabled false.
        if (wrapperAdapter != null && isEnabled) {
            if (wrapperAdapter.getFootViewCount() <= 0) {
                wrapperAdapter.addFootView(footLoadView);
            }
        } else if (wrapperAdapter != null) {
            wrapperAdapter.removeFootView();
        }
        if (wrapperAdapter != null) {
            wrapperAdapter.notifyDataSetChanged();
        }
        // A null or empty list shows the empty-history status page. Any rows hide it.
        if (list != null && !list.isEmpty()) {
            pageControl.getStatusPage().hide();
        } else {
            pageControl.getStatusPage().showStatus(R.mipmap.img_data_empty_bg, getContext().getString(R.string.msg_no_history));
        }
    }
    
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 1 with RESULT_OK reloads the data and shows the empty-history status; a
        // later showMessages that brings rows hides it again.
        if (requestCode == 1 && resultCode == Activity.RESULT_OK) {
            presenter.loadMore();
            if (wrapperAdapter != null) {
                wrapperAdapter.notifyDataSetChanged();
            }
            pageControl.getStatusPage().showStatus(R.mipmap.img_data_empty_bg, getContext().getString(R.string.msg_no_history));
        }
    }
    
    @Override
    public void onItemClick(RecyclerView.Adapter parent, View view, int position) {
        // Taps that arrive while the activity is finishing are ignored, so the presenter is not
        // asked to act on a closing screen.
        if (isFinishing()) {
            return;
        }
        presenter.onItemClick(position);
    }
    
    @Override
    public void onItemLongClick(RecyclerView.Adapter parent, View view, int position) {
        if (isFinishing()) {
            return;
        }
        // A long press only asks the presenter to confirm deleting the row at this position.
        presenter.confirmDelete(position);
    }
    
}
