/*
 * Assigns six view fields on LAMainSettingFragment from its layout with type checks, and sends
 * debounced clicks on ll_edit_info and rl_quit_login to editPersonalInfo and quitLogin. The two
 * click views are kept only so unbind can detach their listeners. unbind nulls every field and
 * listener and throws if called twice.
 */
package com.quaralia.app.project.view;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.quaralia.app.R;

public class LAMainSettingFragment_ViewBinding implements Unbinder {
  /**
   * Cleared in unbind; a null value marks bindings already released.
   */
  private LAMainSettingFragment target;

  private View editInfoView;

  private View quitLoginView;

  public LAMainSettingFragment_ViewBinding(final LAMainSettingFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType fails at bind time if the id is missing or the view has the wrong
    // class, so a layout change shows up at once.
    target.llContainer = Utils.findRequiredViewAsType(source, R.id.ll_container, "field 'llContainer'", LinearLayout.class);
    target.ivHead = Utils.findRequiredViewAsType(source, R.id.iv_head, "field 'ivHead'", ImageView.class);
    target.tvHead = Utils.findRequiredViewAsType(source, R.id.tv_head, "field 'tvHead'", TextView.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.rlUser = Utils.findRequiredViewAsType(source, R.id.rl_user, "field 'rlUser'", RelativeLayout.class);
    // These two views are not stored on the fragment; they exist here only to trigger its methods.
    view = Utils.findRequiredView(source, R.id.ll_edit_info, "method 'editPersonalInfo'");
    editInfoView = view;
    // DebouncingOnClickListener drops a click that arrives right after another, so a double tap
    // opens one editor or one dialog.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.editPersonalInfo();
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_quit_login, "method 'quitLogin'");
    quitLoginView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.quitLogin();
      }
    });
  }

  @Override
  public void unbind() {
    // A local copy keeps the fragment reachable for nulling its fields after this.target is
    // cleared.
    LAMainSettingFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.llContainer = null;
    target.ivHead = null;
    target.tvHead = null;
    target.tvName = null;
    target.tvTitle = null;
    target.rlUser = null;

    // Listeners are detached before references are dropped, so no click can reach the fragment
    // after its views are released.
    editInfoView.setOnClickListener(null);
    editInfoView = null;
    quitLoginView.setOnClickListener(null);
    quitLoginView = null;
  }
}
