/*
 * Wires four clickable views in an LAChooseBztActivity layout to its loginOut, check, download and
 * choose methods through ButterKnife debouncing listeners, and undoes that wiring in unbind. The
 * constructor must receive the already inflated view tree, and unbind may run only once because it
 * clears target and throws on a second call.
 */
package com.quaralia.app.project.view;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.quaralia.app.R;

public class LAChooseBztActivity_ViewBinding implements Unbinder {
  /**
   * Held only so unbind can tell whether bindings were already cleared; it is set to null there.
   */
  private LAChooseBztActivity target;

  /**
   * Each stored view is kept so unbind can detach its listener.
   */
  private View loginOutView;

  private View checkView;

  private View downloadView;

  private View chooseView;

  public LAChooseBztActivity_ViewBinding(final LAChooseBztActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView fails at bind time if the id is missing from the layout, and the quoted
    // text names the method in that error.
    view = Utils.findRequiredView(source, R.id.tv_loginout, "method 'loginOut'");
    loginOutView = view;
    // DebouncingOnClickListener drops a click that arrives right after another, so one tap cannot
    // run the target method twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.loginOut();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_check, "method 'check'");
    checkView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.check();
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_download, "method 'download'");
    downloadView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.download();
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_choose, "method 'choose'");
    chooseView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.choose();
      }
    });
  }

  @Override
  public void unbind() {
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    // Listeners are removed before the references are dropped, so a click after unbind cannot
    // reach the released activity.
    loginOutView.setOnClickListener(null);
    loginOutView = null;
    checkView.setOnClickListener(null);
    checkView = null;
    downloadView.setOnClickListener(null);
    downloadView = null;
    chooseView.setOnClickListener(null);
    chooseView = null;
  }
}
