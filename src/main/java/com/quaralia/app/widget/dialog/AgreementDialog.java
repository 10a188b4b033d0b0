package com.quaralia.app.widget.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;

import com.quaralia.app.R;
import com.quaralia.app.project.view.LASecretActivity;

/**
 * The privacy agreement, shown until accepted: accepting writes the secretagree preference the
 * login screen reads; declining closes the app's screen. The link opens the policy.
 */
public class AgreementDialog extends Dialog {
    private final Activity activity;

    public AgreementDialog(Activity activity) {
        super(activity);
        this.activity = activity;
        setCancelable(false);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.agreement_dialog);
        setTitle(R.string.privacy_title1);
        findViewById(R.id.tv_agreement_link).setOnClickListener(v -> LASecretActivity.go(activity));
        findViewById(R.id.btn_agree).setOnClickListener(v -> {
            activity.getSharedPreferences("secretagree", Context.MODE_PRIVATE).edit().putString("secretagree", "1").apply();
            dismiss();
        });
        findViewById(R.id.btn_disagree).setOnClickListener(v -> {
            dismiss();
            activity.finish();
        });
    }
}
