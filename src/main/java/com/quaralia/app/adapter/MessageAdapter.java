/*
 * Binds one inflated wpl_message_item row per map in the caller's own list instance. Listeners are
 * read at click time, so they may be set after rows are bound. Each click passes the row's current
 * adapter position.
 */
package com.quaralia.app.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quaralia.app.R;
import com.quaralia.core.util.common.ParseUtil;
import com.quaralia.ui.widget.adapter.AdapterListeners;

import java.util.List;
import java.util.Map;

/**
 * Rows of messages: a notice type (typename), a chat or a message (title), its latest text
 * (content) and its unread tips; clicks and long clicks reach the listeners by position.
 */
public class MessageAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final Context context;
    private final List<Map<String, Object>> items;
    private AdapterListeners.OnItemClickListener clickListener;
    private AdapterListeners.OnItemLongClickListener longClickListener;

    public MessageAdapter(Context context, List<Map<String, Object>> items) {
        this.context = context;
        this.items = items;
    }

    public void setOnItemClickListener(AdapterListeners.OnItemClickListener listener) {
        clickListener = listener;
    }

    public void setOnItemLongClickListener(AdapterListeners.OnItemLongClickListener listener) {
        longClickListener = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // An anonymous ViewHolder is enough, because the row's views are looked up by id at each
        // bind.
        return new RecyclerView.ViewHolder(LayoutInflater.from(context).inflate(R.layout.wpl_message_item, parent, false)) {
        };
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        Map<String, Object> item = items.get(position);
        // typename wins even when title is also present. With neither key, String.valueOf(null)
        // shows the text "null".
        Object title = item.containsKey("typename") ? item.get("typename") : item.get("title");
        ((TextView) holder.itemView.findViewById(R.id.tv_title)).setText(String.valueOf(title));
        ((TextView) holder.itemView.findViewById(R.id.tv_content)).setText(item.containsKey("content") ? String.valueOf(item.get("content")) : "");
        // Only a count above 0 is shown: tips 3 shows "3", while 0 or less leaves the text empty.
        int tips = ParseUtil.toInt(item.get("tips"));
        ((TextView) holder.itemView.findViewById(R.id.tv_tips)).setText(tips > 0 ? String.valueOf(tips) : "");
        // New listeners are set at every bind and replace those left by the row's previous item.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (clickListener != null) {
                    // getAdapterPosition gives the row's position now, not the one it was bound
                    // at, so items moved after binding still report correctly.
                    clickListener.onItemClick(MessageAdapter.this, v, holder.getAdapterPosition());
                }
            }
        });
        holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (longClickListener != null) {
                    longClickListener.onItemLongClick(MessageAdapter.this, v, holder.getAdapterPosition());
                }
                // Returns true even with no listener, so a long press is always consumed.
                return true;
            }
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
}
