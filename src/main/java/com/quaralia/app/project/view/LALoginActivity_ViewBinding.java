/*
 * Assigns seven view fields on LALoginActivity from its layout with type checks, and routes
 * debounced clicks on tv_register to register(). The login and get-code buttons are only looked up
 * here; the activity attaches their listeners itself in setListeners. unbind nulls every field and
 * the register listener, and throws on a second call.
 */
package com.quaralia.app.project.view;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.quaralia.app.R;

public class LALoginActivity_ViewBinding implements Unbinder {
  /**
   * Cleared in unbind; a null value marks bindings already released.
   */
  private LALoginActivity target;

  private View registerView;

  public LALoginActivity_ViewBinding(final LALoginActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType fails at bind time if the id is missing or the view is not the
    // expected class.
    target.etPhone = Utils.findRequiredViewAsType(source, R.id.et_phone, "field 'etPhone'", EditText.class);
    target.etCode = Utils.findRequiredViewAsType(source, R.id.et_code, "field 'etCode'", EditText.class);
    target.ivHead = Utils.findRequiredViewAsType(source, R.id.iv_head, "field 'ivHead'", ImageView.class);
    target.tvHead = Utils.findRequiredViewAsType(source, R.id.tv_head, "field 'tvHead'", TextView.class);
    target.btnLogin = Utils.findRequiredViewAsType(source, R.id.btn_login, "field 'btnLogin'", Button.class);
    // One lookup serves both the tvRegister field and the register click handler, so the view is
    // found once and then cast.
    view = Utils.findRequiredView(source, R.id.tv_register, "field 'tvRegister' and method 'register'");
    target.tvRegister = Utils.castView(view, R.id.tv_register, "field 'tvRegister'", TextView.class);
    registerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.register();
      }
    });
    target.btnGetCode = Utils.findRequiredViewAsType(source, R.id.bt_getcode, "field 'btnGetCode'", Button.class);
  }

  @Override
  public void unbind() {
    // A local copy is taken so the fields can still be nulled after this.target is cleared.
    LALoginActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.etPhone = null;
    target.etCode = null;
    target.ivHead = null;
    target.tvHead = null;
    target.btnLogin = null;
    target.tvRegister = null;
    target.btnGetCode = null;

    // The listener is detached before the reference is dropped, so a late click cannot reach the
    // released activity.
    registerView.setOnClickListener(null);
    registerView = null;
  }
}
