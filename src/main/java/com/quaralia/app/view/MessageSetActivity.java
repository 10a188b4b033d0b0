/*
 * Settings screen for one message type, with two switches and a clear-history action, driven by a
 * ProfilePresenter. go starts the screen for a result with the type id as an extra, so the
 * caller's onActivityResult receives the outcome. Switch changes reach the presenter through
 * onCheckedChanged, and the presenter sends the state back through showToggles.
 */
package com.quaralia.app.view;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;

import com.quaralia.app.R;
import com.quaralia.app.contract.ProfileContract;
import com.quaralia.app.presenter.ProfilePresenter;
import com.quaralia.ui.baseactivity.FrmBaseActivity;
import com.quaralia.ui.widget.SwitchButton;
import com.quaralia.ui.widget.dialog.AlertDialogHelper;

public class MessageSetActivity extends FrmBaseActivity implements ProfileContract.ProfileView, SwitchButton.OnCheckedChangeListener {
    public static void go(Activity activity, String typeId, int requestCode) {
        Intent intent = new Intent(activity, MessageSetActivity.class);
        intent.putExtra("typeid", typeId);
        activity.startActivityForResult(intent, requestCode);
    }
    
    SwitchButton tbTop;
    
    SwitchButton tbNoDisturb;
    
    private ProfileContract.ProfilePresenterContract presenter;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setLayout(R.layout.wpl_messageset_activity);
        initView();
        presenter = new ProfilePresenter(pageControl, this);
        presenter.init();
    }
    
    public void initView() {
        setTitle(getContext().getString(R.string.msg_set));
        // Both switches share one listener, and onCheckedChanged tells them apart by object
        // identity.
        tbTop.setOnCheckedChangeListener(this);
        tbNoDisturb.setOnCheckedChangeListener(this);
    }
    
    @Override
    public void onCheckedChanged(SwitchButton view, boolean isChecked) {
        if (view == tbTop) {
            presenter.toggleEnabled(isChecked);
        } else if (view == tbNoDisturb) {
            presenter.toggleVisible(isChecked);
        }
    }
    
    public void clearMsg() {
        AlertDialogHelper.show(getContext(), getContext().getString(R.string.prompt),
                getContext().getString(R.string.msg_clear_history_remind), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        presenter.save();
                    }
                }, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
    }
    
    @Override
    public void showToggles(boolean isEnabled, boolean isVisible) {
        // SwitchButton's setChecked may call onCheckedChanged, which forwards to the presenter, so
        // a switch is set only when its state differs, to avoid sending a matching value back.
        if (tbTop.isChecked() != isEnabled) {
            tbTop.setChecked(isEnabled);
        }
        if (tbNoDisturb.isChecked() != isVisible) {
            tbNoDisturb.setChecked(isVisible);
        }
    }
    
}
