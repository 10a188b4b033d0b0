/*
 * Binds a list of module beans to grid cells, one cell per bean in list order, each showing the
 * bean's name and its unread tips count. The list is held by reference, so reordering it
 * elsewhere, as a drag does, shows once the adapter is notified. Clicks go to one optional
 * listener with the holder's current adapter position.
 */
package com.quaralia.app.widget.modulecard;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quaralia.app.R;
import com.quaralia.app.bean.ModuleBean;
import com.quaralia.ui.widget.adapter.AdapterListeners;

import java.util.List;

/**
 * Module cells with their names; each cell's tag tells whether it shows a favourite, and its
 * click reaches the listener with its position.
 */
public class ModuleAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final Context context;
    private final List<ModuleBean> modules;
    /**
     * Copied onto every cell's tag in onBindViewHolder, so all cells of one adapter carry the same
     * value.
     */
    private final boolean isFav;
    private AdapterListeners.OnItemClickListener listener;

    public ModuleAdapter(Context context, List<ModuleBean> modules, boolean isFav) {
        this.context = context;
        this.modules = modules;
        this.isFav = isFav;
    }

    public void setOnItemClickListener(AdapterListeners.OnItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // RecyclerView.ViewHolder is abstract, so an empty anonymous subclass wraps the inflated
        // cell; its views are looked up again at each bind.
        return new RecyclerView.ViewHolder(LayoutInflater.from(context).inflate(R.layout.wpl_module_item, parent, false)) {
        };
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        ModuleBean module = modules.get(position);
        TextView name = (TextView) holder.itemView.findViewById(R.id.tv_name);
        name.setText(module.modulename);
        ((TextView) holder.itemView.findViewById(R.id.tv_tips)).setText(module.tips > 0 ? String.valueOf(module.tips) : "");
        holder.itemView.setTag(isFav);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    // The position is read at click time rather than captured at bind, so it stays
                    // right after items move; the null check happens here, so a listener set after
                    // binding still gets clicks.
                    listener.onItemClick(ModuleAdapter.this, v, holder.getAdapterPosition());
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return modules.size();
    }
}
