/*
 * Shows a small chooser over the live view where the user picks how a voice talk is routed:
 * through the nvrLayout row or through the ipcLayout row. The user can also close it without
 * choosing. VoiceTalkClickListener turns each tap into a result and calls finish. The shared
 * MainControl.mask is shown in onStart and hidden again in finish and onPause, so the page
 * underneath is dimmed only while this screen is up. Layout size and the open and close animations
 * follow the landscape setting from the settings manager, not the orientation reported by the
 * device.
 */
package com.elvoro.GuardingExpert.ui.control.liveview.voicetalk;

import android.app.Activity;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elvoro.GuardingExpert.R;
import com.elvoro.GuardingExpert.app.ActivityStack;
import com.elvoro.GuardingExpert.app.CustomApplication;
import com.elvoro.GuardingExpert.ui.control.main.MainControl;

/**
 * 语音对讲界面
 */
public class VoiceTalkActivity extends Activity {
    private View mainLayout                     = null;

    private RelativeLayout voiceTalkLayout        = null;

    RelativeLayout nvrLayout                  = null;

    RelativeLayout ipcLayout                    = null;

    Button cancelButton              = null;

    RelativeLayout topLayout                    = null;

    View rightLayout                    = null;

    private TextView ipcTextView;

    /**
     * 根据不同的方向来调整布局
     */
    private void updateLayoutParams() {
        // Needs mainLayout and voiceTalkLayout to have been found in onCreate; running this before
        // that would throw a NullPointerException on getLayoutParams.
        ViewGroup.LayoutParams params = mainLayout.getLayoutParams();
        ViewGroup.LayoutParams rightParams = voiceTalkLayout.getLayoutParams();

        if (CustomApplication.getInstance().getSettingsManager().isLandscape()) {
            this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
            // In landscape the main layout is as wide as the display's height in pixels, and the
            // talk panel is given the same height; for a heightPixels of 1080 both become 1080.
            params.width = getResources().getDisplayMetrics().heightPixels;
            params.height = ViewGroup.LayoutParams.MATCH_PARENT;

            rightParams.height = params.width;
        } else {
            this.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            params.width = ViewGroup.LayoutParams.MATCH_PARENT;
            params.height = ViewGroup.LayoutParams.MATCH_PARENT;
            // In portrait the panel height comes from the voicetalk_layout_height dimension, cut
            // to whole pixels by the cast.
            rightParams.height = (int) getResources().getDimension(R.dimen.voicetalk_layout_height);
        }

        mainLayout.setLayoutParams(params);
    }

    /**
     * 结束界面
     */
    @Override
    public void finish() {
        // The mask is hidden before the screen closes, and the transition pair matches the one
        // VoiceTalkMenuListener uses when it opens this screen.
        MainControl.mask.setVisibility(View.GONE);
        super.finish();
        if (CustomApplication.getInstance().getSettingsManager().isLandscape()) {
            overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
        } else {
            overridePendingTransition(R.anim.popup_show, R.anim.popup_dismiss);
        }
    }

    /**
     * 点击手机的返回键
     */
    @Override
    public void onBackPressed() {
        // An explicit RESULT_CANCELED means a back press returns no is_voicetalk_via_ipc extra,
        // like the close taps in VoiceTalkClickListener.
        setResult(RESULT_CANCELED);
        finish();
    }

    /**
     * 横竖屏变化时调用该方法
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // The layout is re-applied for the new setting before the framework handles the change.
        updateLayoutParams();
        super.onConfigurationChanged(newConfig);
    }

    /**
     * 界面开始时调用该方法
     */
    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        
        setContentView(R.layout.voicetalk_nvr_ipc_type_layout);

        mainLayout = findViewById(R.id.main_layout);
        rightLayout = findViewById(R.id.right_layout);
        
        voiceTalkLayout = (RelativeLayout) findViewById(R.id.voicetalk_layout);
        topLayout = (RelativeLayout) findViewById(R.id.top_layout);
        nvrLayout = (RelativeLayout) findViewById(R.id.voicetalk_nvr_layout);
        ipcLayout = (RelativeLayout) findViewById(R.id.voicetalk_ipc_layout);
        cancelButton = (Button) findViewById(R.id.voicetalk_cancel_btn);
        ipcTextView = (TextView) findViewById(R.id.voicetalk_ipc_textview);
        
        
        // One listener serves all five clickable views and tells them apart by identity, so the
        // fields must be assigned before any tap arrives.
        VoiceTalkClickListener clickListener = new VoiceTalkClickListener(this);
        // The label is the literal prefix IP followed by the localized camera string.
        ipcTextView.setText("IP"+getString(R.string.kCamera));
        updateLayoutParams();
        
        nvrLayout.setOnClickListener(clickListener);
        ipcLayout.setOnClickListener(clickListener);
        cancelButton.setOnClickListener(clickListener);
        topLayout.setOnClickListener(clickListener);
        rightLayout.setOnClickListener(clickListener);

        // Registered with ActivityStack here and removed again in onDestroy.
        ActivityStack.getInstance().addActivity(this);
    }

    /**
     * 界面结束时调用该方法
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        ActivityStack.getInstance().removeActivity(this);
    }
    
    /**
     * 界面从栈顶移除时调用该方法
     */
    @Override
    protected void onPause() {
        // Leaving the foreground hides the mask and closes the screen through Activity.finish
        // directly, which skips the overridden finish and its choice of transition.
        MainControl.mask.setVisibility(View.GONE);
        super.finish();
        super.onPause();
    }
    
    /**
     * 开始该界面时调用该方法
     */
    @Override
    protected void onStart() {
        // The mask gets its mask_bg colour and is made visible before the screen appears.
        MainControl.mask.setBackgroundColor(getResources().getColor(R.color.mask_bg));
        MainControl.mask.setVisibility(View.VISIBLE);
        super.onStart();
    }
}
