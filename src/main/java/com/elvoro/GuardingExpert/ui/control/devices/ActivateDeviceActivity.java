/*
 * Builds the screen where a new password is set for the fixed "admin" account. onCreate inflates
 * the layout, reads the from_sadp_key extra and binds the views into package-visible fields. It
 * then hands the activity to separate listener objects for cancel, confirm, password text changes
 * and password focus changes. The static helpers take the activity as an explicit argument instead
 * of using this, so code outside the instance can drive them. setPasswordEdited raises a flag that
 * updatePasswordLevel reads to decide whether a non-positive level shows the invalid hint. The
 * views must be bound in onCreate before any helper runs, because the helpers dereference them
 * without null checks.
 */
package com.elvoro.GuardingExpert.ui.control.devices;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elvoro.GuardingExpert.R;
import com.elvoro.GuardingExpert.ui.component.PasswordLevelView;
import com.elvoro.GuardingExpert.ui.control.main.BaseActivity;

public class ActivateDeviceActivity extends BaseActivity{
    
    private TextView usernameText = null;
    private EditText passwordInput = null;
    /**
     * Starts false and is only ever set to true, by setPasswordEdited; nothing shown here resets
     * it.
     */
    boolean passwordEdited = false;
    EditText confirmPasswordInput = null;
    View passwordLevelLayout = null;
    TextView passwordInvalidText = null;
    PasswordLevelView passwordLevelView = null;
    TextView passwordLevelText = null;
    TextView comparePasswordText = null;
    private Button confirmButton = null;
    Dialog dialog = null;
    
    String deviceKey = null;
    /**
     * Stays false when the activity was started without an intent or without the from_sadp_key
     * extra.
     */
    boolean fromSadpKey = false;

    // Shows the strength indicator for a positive level, otherwise the invalid hint once the password was edited
    static void updatePasswordLevel(ActivateDeviceActivity activity, int level) {
        // A level of zero or below hides the strength layout in both cases; the invalid hint
        // appears only after editing, so an untouched field shows neither view.
        if(level <= 0){
            if(activity.passwordEdited){
                activity.passwordInvalidText.setVisibility(View.VISIBLE);
                activity.passwordLevelLayout.setVisibility(View.GONE);
            } else{
                activity.passwordInvalidText.setVisibility(View.GONE);
                activity.passwordLevelLayout.setVisibility(View.GONE);
            }
        } else{
            activity.passwordInvalidText.setVisibility(View.GONE);
            activity.passwordLevelLayout.setVisibility(View.VISIBLE);
            // A level above 3 falls to default, which shows the layout but leaves the bar and
            // label with whatever the previous call set.
            switch(level){
                case 1:
                    activity.passwordLevelView.setPasswordLevel(1);
                    activity.passwordLevelText.setText(R.string.kWeak);
                    activity.passwordLevelText.setTextColor(-195328);
                    break;
                case 2:
                    activity.passwordLevelView.setPasswordLevel(2);
                    activity.passwordLevelText.setText(R.string.kNormal);
                    activity.passwordLevelText.setTextColor(-90877);
                    break;
                case 3:
                    activity.passwordLevelView.setPasswordLevel(3);
                    activity.passwordLevelText.setText(R.string.kStrong);
                    activity.passwordLevelText.setTextColor(-10690814);
                    break;
                default:
                    break;
            }
        }
    }

    static void hideSoftInput(ActivateDeviceActivity activity, View view) {
        InputMethodManager inputManager = (InputMethodManager)activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        // The window token comes from the given view, so the view must be attached to a window for
        // the hide request to reach it.
        if(inputManager.isActive()){
            inputManager.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    static boolean setPasswordEdited(ActivateDeviceActivity activity) {
        activity.passwordEdited = true;
        // Always returns true, whatever the activity's state.
        return true;
    }
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.localdevice_activate_device_activity);
        Intent intent = getIntent();
        if(null != intent){
            fromSadpKey = intent.getBooleanExtra("from_sadp_key", false);
        }
        // rightButton and titleText are inherited from BaseActivity and are usable here only after
        // setContentView.
        rightButton.setVisibility(View.INVISIBLE);
        titleText.setText(R.string.kCreatePassword);
        
        usernameText = (TextView)findViewById(R.id.username_value);
        usernameText.setText("admin");
        passwordInput = (EditText)findViewById(R.id.password_edittext);
        confirmPasswordInput = (EditText)findViewById(R.id.confirm_password_edittext);
        passwordInvalidText = (TextView)findViewById(R.id.password_invalid_textview);
        // The cast requires the layout's view to be a LinearLayout, even though the field is typed
        // as View; any other type throws ClassCastException.
        passwordLevelLayout = (LinearLayout)findViewById(R.id.password_level_layout);
        passwordLevelView = (PasswordLevelView)findViewById(R.id.password_level_view);
        passwordLevelText = (TextView)findViewById(R.id.password_level_textview);
        comparePasswordText = (TextView)findViewById(R.id.compare_password_textview);
        confirmButton = (Button)findViewById(R.id.confirm_button);
        leftButton.setOnClickListener(new ActivateDeviceCancelListener(this));
        confirmButton.setOnClickListener(new ActivateClickListener(this));
        passwordInput.addTextChangedListener(new PasswordWatcher(this));
        passwordInput.setOnFocusChangeListener(new PasswordFocusListener(this));
    }
}
