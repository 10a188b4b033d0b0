/*
 * Connects the OA management activity to its layout: finds rv_fav and rv_other, stores them in the
 * activity's fields and fails if either is missing. Clicks on tv_recover go to recover() through a
 * listener that drops repeated clicks. unbind clears those references and the click listener, and
 * a second call throws because target is already null.
 */
package com.quaralia.app.widget.modulecard;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.quaralia.app.R;

public class OAModuleCardManageActivity_ViewBinding implements Unbinder {
	private OAModuleCardManageActivity target;

	private View recoverView;

	public OAModuleCardManageActivity_ViewBinding(final OAModuleCardManageActivity target, View source) {
		this.target = target;

		target.rvFav = Utils.findRequiredViewAsType(source, R.id.rv_fav, "field 'rvFav'", RecyclerView.class);
		target.rvOther = Utils.findRequiredViewAsType(source, R.id.rv_other, "field 'rvOther'", RecyclerView.class);
		View view;
		view = Utils.findRequiredView(source, R.id.tv_recover, "method 'recover'");
		recoverView = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.recover();
			}
		});
	}

	@Override
	public void unbind() {
		OAModuleCardManageActivity target = this.target;
		if (target == null) {
			throw new IllegalStateException("Bindings already cleared.");
		}
		this.target = null;

		target.rvFav = null;
		target.rvOther = null;

		recoverView.setOnClickListener(null);
		recoverView = null;
	}
}
