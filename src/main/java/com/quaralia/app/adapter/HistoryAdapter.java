package com.quaralia.app.adapter;

import android.content.Context;

import java.util.List;
import java.util.Map;

/**
 * The messages of one type's history, shown as message rows.
 */
public class HistoryAdapter extends MessageAdapter {
    public HistoryAdapter(Context context, List<Map<String, Object>> messages) {
        super(context, messages);
    }
}
