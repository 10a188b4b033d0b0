/*
 * Shows a confirmation page whose title is set in code, with a back-home button that opens
 * MainActivity.
 */
package com.quaralia.app.view;

import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;

import com.quaralia.app.R;
import com.quaralia.ui.baseactivity.FrmBaseActivity;

public class MobileshieldApplySuccessActivity extends FrmBaseActivity {
    Button btnBackhome;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setLayout(R.layout.mobileshieldappalysuccessactivity);
        this.getNbViewHolder().nbTitle.setText("证书申请");
    }
    
    
    public void onViewClicked() {
        // MainActivity starts from a plain intent and this activity is not finished, so it stays
        // on the back stack.
        Intent intent = new Intent(getContext(), MainActivity.class);
        startActivity(intent);
    }
    
}
