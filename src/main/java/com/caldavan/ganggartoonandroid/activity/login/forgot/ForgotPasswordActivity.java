/*
 * Hosts the forgot-password screen: it inflates the layout, creates a ForgotPasswordPresenter
 * bound to itself, wires the views and forwards the lifecycle calls to the presenter. Tapping the
 * create-user layout calls presenter.onSubmit, which reads the email back through getEmail and
 * answers with showSuccess or showInvalidEmail, each shown in an InfoDialog. Tapping the content
 * area hides the soft keyboard, and the toolbar's home button closes the screen.
 */
package com.caldavan.ganggartoonandroid.activity.login.forgot;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.moviestorerose.activity.R;
import com.caldavan.ganggartoonandroid.base.BaseActivity;
import com.caldavan.ganggartoonandroid.e.InfoDialog;

public class ForgotPasswordActivity extends BaseActivity implements ForgotPasswordContract.View {

    private ForgotPasswordContract.Presenter presenter;
    private Toolbar toolbar;
    private LinearLayout contentLayout;
    private LinearLayout toolbarLayout;
    private LinearLayout createUserLayout;
    private EditText emailEditText;

    /**
     * Focusing the tapped view first makes getCurrentFocus return a view in this window, whose
     * token the input manager needs to dismiss the keyboard.
     */
    private void hideKeyboard(View v){
        v.requestFocus();
        InputMethodManager imm= (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
    }

    /**
     * Must run after setContentView, otherwise findViewById finds no views and the fields stay
     * null.
     */
    private void bindViews(){
        toolbar = (Toolbar)findViewById(R.id.activity_forgot_toolbar);
        contentLayout=(LinearLayout)findViewById(R.id.activity_forgot_li);
        toolbarLayout=(LinearLayout)findViewById(R.id.activity_forgot_toolbar_li);
        createUserLayout=(LinearLayout)findViewById(R.id.activity_forgot_create_user_li);
        emailEditText=(EditText)findViewById(R.id.activity_forgot_edt_name);
    }

    private void setupListeners(){
        setupToolbar();
        // With ADJUST_PAN the window pans to keep the focused field visible instead of resizing
        // when the keyboard opens.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        contentLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideKeyboard(v);
            }
        });
        // This layout acts as the submit button; the presenter does the validation and the
        // request.
        createUserLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.onSubmit();
            }
        });
    }

    private void setupToolbar() {
        // Clears any system UI flags so the toolbar shows with the default system bars.
        getWindow().getDecorView().setSystemUiVisibility(0);
        setSupportActionBar(toolbar);
        // The action bar is null-checked before its title is blanked and its up button enabled.
        if(getSupportActionBar() != null) {
            getSupportActionBar().setTitle("");
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
        }
    }

    @Override
    public String getEmail() {
        // Returns null while the field is unbound, which the presenter's null check treats as
        // invalid.
        return emailEditText!=null?emailEditText.getText().toString():null;
    }

    @Override
    public void showSuccess(String message) {
        // On success, OK both dismisses the dialog and finishes the activity, returning to the
        // previous screen.
        final InfoDialog dialog=new InfoDialog(this);
        dialog.setTitleText(getString(R.string.dialog_success_title));
        dialog.setDescription(message);
        dialog.setOnOkClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                finish();
            }
        });
        dialog.show();
    }

    @Override
    public void showInvalidEmail() {
        String errorMsg = getString(R.string.email_invalid);
        // The error dialog only dismisses itself, so the user stays on the screen to correct the
        // email.
        final InfoDialog dialog=new InfoDialog(this);
        dialog.setTitleText(getString(R.string.dialog_error_title));
        dialog.setDescription(errorMsg);
        dialog.setOnOkClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forgot_password);
        // The presenter is created before bindViews and setupListeners, so the click listeners
        // always find it set.
        presenter = new ForgotPasswordPresenter(this);
        bindViews();
        setupListeners();
        presenter.onCreate();

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The presenter cancels any pending reset request here.
        presenter.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The home (up) button closes the screen; the item is still passed on to the superclass.
        if(item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onPause() {
        super.onPause();
        presenter.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        presenter.onResume();
    }

    @Override
    public void onStart() {
        super.onStart();
        presenter.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
        presenter.onStop();
    }
}
