/*
 * Lets the user drag cells of a module grid to reorder them: each step of a drag swaps the two
 * positions in the list and tells the adapter the item moved. Swiping is turned off, so onSwiped
 * has no work to do.
 */
package com.quaralia.app.widget.modulecard;

import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;

import com.quaralia.app.bean.ModuleBean;

import java.util.Collections;
import java.util.List;

/**
 * Dragging a cell of a module grid moves its module within the list.
 */
public class ModuleDragCallback extends ItemTouchHelper.Callback {
    private final List<ModuleBean> dragList;
    private final RecyclerView.Adapter adapter;

    public ModuleDragCallback(List<ModuleBean> dragList, List<ModuleBean> other, ModuleAdapter adapter, int type) {
        this.dragList = dragList;
        this.adapter = adapter;
    }

    @Override
    public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        // Dragging is allowed in all four directions so cells can cross rows and columns of a
        // grid; the swipe flags are 0.
        return makeMovementFlags(ItemTouchHelper.UP | ItemTouchHelper.DOWN | ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT, 0);
    }

    @Override
    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder from, RecyclerView.ViewHolder to) {
        // Positions are taken from the holders at each step, so consecutive steps of one drag
        // build on the previous swap.
        Collections.swap(dragList, from.getAdapterPosition(), to.getAdapterPosition());
        adapter.notifyItemMoved(from.getAdapterPosition(), to.getAdapterPosition());
        return true;
    }

    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
    }
}
