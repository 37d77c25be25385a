/*
 * Pages through the feature guide in a ViewPager, and NewFeaturePageListener moves a four-item
 * PageIndicatorsView along with it. The intent flags record whether the guide came from the splash
 * flow, the about screen or a notification. NewFeatureNextListener reads these flags when skip is
 * tapped on the last page. The skip listener is a static field read by the guide pages; it is set
 * in onCreate and cleared in onDestroy.
 */
package com.elvoro.GuardingExpert.ui.control.loading;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;

import com.elvoro.GuardingExpert.R;
import com.elvoro.GuardingExpert.app.ActivityStack;
import com.elvoro.GuardingExpert.app.CustomApplication;
import com.elvoro.GuardingExpert.ui.component.PageIndicatorsView;

public class NewFeatureActivity extends FragmentActivity {
    private NewFeaturePagerAdapter pagerAdapter   = null;

    private ViewPager               viewPager     = null;

    PageIndicatorsView              pageIndicator = null;

    boolean                         fromLoadingActivity = false;
    static View.OnClickListener skipClickListener  = null;

    private boolean                 fromAbout = false;
    
    boolean fromNotification = false;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Requested before setContentView, which the framework requires for window features.
        super.requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.new_feature_activity);
        
        Intent intent = this.getIntent();
        if (null != intent) {
            fromLoadingActivity = intent.getBooleanExtra("IS_FROM_LOADING_ACTIVITY", false);
            fromAbout = intent.getBooleanExtra("IS_FROM_ABOUT", false);
            fromNotification = intent.getBooleanExtra("is_from_notification", false);
        }
        
        pagerAdapter = new NewFeaturePagerAdapter(this, getSupportFragmentManager());
        viewPager = (ViewPager) findViewById(R.id.pager);
        viewPager.setAdapter(pagerAdapter);
        pageIndicator = (PageIndicatorsView) findViewById(R.id.page_indicator);
        pageIndicator.setItemCount(4);
        viewPager.setOnPageChangeListener(new NewFeaturePageListener(this));
        // Each new instance replaces the shared static listener, and guide pages built afterwards
        // pick it up.
        skipClickListener = new NewFeatureNextListener(this);
        ActivityStack.getInstance().addActivity(this);
    }
    
    @Override
    protected void onDestroy() {
        super.onDestroy();
        ActivityStack.getInstance().removeActivity(this);
        skipClickListener = null;
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (KeyEvent.KEYCODE_BACK == keyCode) {
            if (!fromAbout) {
                // Outside the about flow, backing out clears loadingStarted, so the next
                // LoadingActivity start loads again instead of closing; the key still reaches the
                // default handling.
                CustomApplication.getInstance().getAccountManager().loadingStarted = false;
            }
        }

        return super.onKeyDown(keyCode, event);
    }
}
