/*
 * Shows one user-info field in a single text input, with a save button in the navigation bar. go
 * passes the field's key and value as extras and starts the screen for a result.
 * FieldEditPresenter is created in onCreate with the page control and this view, and it receives
 * the typed text on save. showField puts a key in the title and a value in the input.
 */
package com.quaralia.app.view;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.quaralia.app.R;
import com.quaralia.app.contract.FieldEditContract;
import com.quaralia.app.presenter.FieldEditPresenter;
import com.quaralia.ui.baseactivity.FrmBaseActivity;

/**
 * Edits one field of the user's info; "save" checks and keeps it.
 */
public class FieldEditActivity extends FrmBaseActivity implements FieldEditContract.FieldEditView {
    private EditText input;
    private FieldEditContract.FieldEditPresenterContract presenter;

    public static void go(Activity activity, String key, String value, int requestCode) {
        activity.startActivityForResult(new Intent(activity, FieldEditActivity.class).putExtra("key", key).putExtra("value", value), requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        input = new EditText(this);
        pageControl.setContent(input);
        getNbViewHolder().nbRight[0].setText(getString(R.string.save));
        getNbViewHolder().nbRight[0].setVisibility(View.VISIBLE);
        // init runs only after the input exists, since showField writes into it.
        presenter = new FieldEditPresenter(pageControl, this);
        presenter.init();
    }

    @Override
    public void showField(String key, String value) {
        setTitle(key);
        input.setText(value);
    }

    @Override
    public void onNbRight(View view, int index) {
        // Leading and trailing spaces are dropped before the presenter sees the value.
        presenter.saveValue(input.getText().toString().trim());
    }
}
