/*
 * Shows a pop-up panel where the user picks stream type, resolution, frame rate and bitrate for
 * one channel of a device, and returns the choice to the caller. onCreate resolves the channel
 * from the intent extras, wires the list and buttons to this package's listener classes, and seeds
 * qualities[0] from the channel capability. It also seeds qualities[1] when a sub stream exists.
 * populateGroups rebuilds the list groups from the active QualityParams; the listeners change
 * qualities and streamIndex and then call it again. The shared MainControl.mask is shown in
 * onStart and hidden in finish and onPause.
 */
package com.elvoro.GuardingExpert.ui.control.liveview.quality;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ExpandableListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elvoro.GuardingExpert.R;
import com.elvoro.GuardingExpert.app.ActivityStack;
import com.elvoro.GuardingExpert.app.CustomApplication;
import com.elvoro.GuardingExpert.server.ServiceManager;
import com.elvoro.GuardingExpert.entity.channel.ChannelCapability;
import com.elvoro.GuardingExpert.entity.channel.ChannelEntity;
import com.elvoro.GuardingExpert.entity.channel.StreamConfig;
import com.elvoro.GuardingExpert.ui.control.main.MainControl;
import com.mobile.streamconfig.Bitrate;
import com.mobile.streamconfig.FrameRate;
import com.mobile.streamconfig.Resolution;

import java.util.ArrayList;
import java.util.List;

public class CustomQualityActivity extends Activity {
    ChannelEntity channel; // 通道结构体
    private RelativeLayout topLayout;
    private View rightLayout;
    private View mainLayout;
    private RelativeLayout qualityLayout;

    ExpandableListView expandableListView; // 列表视图
    QualityListAdapter adapter; // 数据适配器
    List<QualityGroup> groups = new ArrayList<QualityGroup>(); // 列表元素组
    private TextView confirmButton; // 确认按钮

    /**
     * Built in onCreate only when the channel resolves; ShowDialogClickListener shows it and
     * ConfirmClickListener cancels it.
     */
    AlertDialog confirmDialog;

    // 画质参数结构体
    QualityParams[] qualities = new QualityParams[2];
    /**
     * Stream being edited: 1 selects qualities[1], and any other value selects qualities[0].
     */
    int streamIndex;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.quality_custom_pop_frame);
        mainLayout = findViewById(R.id.main_layout);
        qualityLayout = (RelativeLayout) findViewById(R.id.custom_quality_layout);
        // Must run after the two findViewById calls above, because it reads and rewrites the
        // layout params of both views.
        adjustLayoutForOrientation();

        Intent data = getIntent();
        long deviceDbId = data.getLongExtra("device_db_id", -1);
        int channelId = data.getIntExtra("channel_id", -1);
        int channelType = data.getIntExtra("channel_type", -1);

        // If any extra is missing, it defaults to -1. Then nothing is wired, channel stays null
        // and populateGroups is never called, yet the activity is still registered below.
        if(deviceDbId < 0 || channelId < 0 || channelType < 0) {
            // 参数错误，直接整个界面也不显示吧
        } else {
            // 获取通道
            channel =
                    ServiceManager.getInstance().getById(deviceDbId).getChannel(channelType, channelId);
            // A device without this channel leaves the screen in the same unwired state as bad
            // extras.
            if(channel != null) {
                topLayout = (RelativeLayout) findViewById(R.id.top_layout);
                rightLayout = findViewById(R.id.right_layout);

                // 获取列表视图及其参数
                adapter = new QualityListAdapter(this, groups);
                expandableListView = (ExpandableListView) findViewById(R.id.quality_custom_expandablelistview);
                expandableListView.setAdapter(adapter);
                confirmButton = (TextView) findViewById(R.id.custom_quality_confirm_btn);
                // 弹出框参数
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setTitle(getResources().getString(R.string.kPrompt));
                builder.setMessage(R.string.kCustomizeQuality);
                builder.setPositiveButton(R.string.kConfirm, new ConfirmClickListener(this));
                builder.setNegativeButton(R.string.kCancel, new CancelClickListener(this));
                confirmDialog = builder.create();
                // 组元素监听器
                expandableListView.setOnGroupExpandListener(new GroupExpandListener(this));
                // 组数据设为不可点击
                expandableListView.setOnGroupClickListener(new GroupClickListener(this));
                // 子元素监听器
                expandableListView.setOnChildClickListener(new ChildClickListener(this));
                // 确认按钮监听器
                confirmButton.setOnClickListener(new ShowDialogClickListener(this));
                // 退出按钮，只退出画质界面返回直播界面
                topLayout.setOnClickListener(new ExitClickListener(this));
                // Both the top area and the right area close the panel with a canceled result and
                // no data.
                rightLayout.setOnClickListener(new BackClickListener(this));

                // 拿到设备画质参数能力集
                ChannelCapability ability =
                        channel.capability;
                // Each QualityParams holds its choice in offset slots: resolution holds the stream
                // number, frame rate the resolution index, bit rate the frame rate index and level
                // the bitrate index. Name holds the bitrate label.
                StreamConfig config;
                // 主码流
                qualities[0] = new QualityParams();
                // Slot value 0 marks the main stream. Each later slot is set only when the
                // capability reports a current value for it; otherwise it keeps whatever the
                // constructor gave it.
                qualities[0].setResolution(0);
                if(ability.getResolution(0) != null) {
                    qualities[0].setFrameRate(ability.getResolution(0).getIndex());
                }
                if(ability.getFrameRate(0) != null) {
                    qualities[0].setBitRate(ability.getFrameRate(0).getIndex());
                }
                if(ability.getBitrate(0) != null) {
                    qualities[0].setLevel(ability.getBitrate(0).getIndex());
                    qualities[0].setName(ability.getBitrate(0).getName());
                }
                // 辅码流
                config =
                        channel.streamConfig;
                // qualities[1] is created only here, so it stays null when the channel has no sub
                // stream; the stream group then lists no sub item that could select it.
                if(config.subStreamSupported) {
                    qualities[1] = new QualityParams();
                    qualities[1].setResolution(1);
                    if(ability.getResolution(1) != null) {
                        qualities[1].setFrameRate(ability.getResolution(1).getIndex());
                    }
                    if(ability.getFrameRate(1) != null) {
                        qualities[1].setBitRate(ability.getFrameRate(1).getIndex());
                    }
                    if(ability.getBitrate(1) != null) {
                        qualities[1].setLevel(ability.getBitrate(1).getIndex());
                        qualities[1].setName(ability.getBitrate(1).getName());
                    }
                }

                // 设置默认码流
                streamIndex = channel.getStreamType();
                // 填充数据
                populateGroups(1 == streamIndex ? qualities[1] : qualities[0]);
            }
        }

        // Registered even when the extras or channel were invalid; onDestroy removes it again.
        ActivityStack.getInstance().addActivity(this);
    }

    @Override
    protected void onStart() {
        // Dims the shared mask behind this pop-up. finish and onPause hide it again.
        MainControl.mask.setBackgroundColor(getResources().getColor(R.color.mask_bg));
        MainControl.mask.setVisibility(View.VISIBLE);

        super.onStart();
    }

    /**
     * 根据画面方向调整布局界面
     */
    private void adjustLayoutForOrientation() {
        ViewGroup.LayoutParams params = mainLayout.getLayoutParams();
        ViewGroup.LayoutParams qualityParams = qualityLayout.getLayoutParams();
        //手机屏幕方向
        final boolean isLandscape = CustomApplication.getInstance().getSettingsManager().isLandscape();
        if(isLandscape) {
            // 设置为全屏，去掉状态栏
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,WindowManager.LayoutParams.FLAG_FULLSCREEN);
            // 横向时需要根据屏幕高度确定宽度
            params.width = getResources().getDisplayMetrics().heightPixels;
            params.height = WindowManager.LayoutParams.MATCH_PARENT;
            qualityParams.height = params.width;
        } else {
            // 去掉全屏
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            // 直接让子view填满父view
            params.width = WindowManager.LayoutParams.MATCH_PARENT;
            params.height = WindowManager.LayoutParams.MATCH_PARENT;
            // In portrait the quality block gets a fixed height from the dimension resource
            // instead of one derived from the screen.
            qualityParams.height = (int) getResources().getDimension(R.dimen.custom_quality_layout_height);
        }
        mainLayout.setLayoutParams(params);
    }

    @Override
    public void onConfigurationChanged(Configuration config) {
        // Re-applies the layout after a rotation; the orientation is read from the settings
        // manager, not from the passed configuration.
        adjustLayoutForOrientation();
        super.onConfigurationChanged(config);
    }

    @Override
    public void onBackPressed(){
        // Back gives the same canceled result, with no data, as the exit areas.
        setResult(Activity.RESULT_CANCELED);
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        ActivityStack.getInstance().removeActivity(this);
    }

    /**
     * 填充组数据
     *
     * @param quality
     *            画质参数
     */
    final void populateGroups(QualityParams quality) {
        // 辅码流时隐藏或不可用
        if(this.channel != null) {
            // Precondition: channel must be non-null, because the group building below reads
            // channel.streamConfig. onCreate calls this only after the channel resolves.
            StreamConfig config =
                    channel.streamConfig;
            // When only the sub stream may be used, picking the main stream greys out the
            // adapter's main-stream state and disables the confirm button. Picking the sub stream
            // re-enables both.
            if(config.subStreamSupported && !channel.mainStreamAllowed) {
                if (1 == quality.getResolution()) {
                    this.adapter.setMainStreamEnabled(true);
                    this.confirmButton.setEnabled(true);
                    this.confirmButton.setTextColor(getResources().getColor(
                            R.color.start_liveview_button_selector));
                } else {
                    this.adapter.setMainStreamEnabled(false);
                    this.confirmButton.setEnabled(false);
                    this.confirmButton.setTextColor(Color.GRAY);
                }
            }
        }

        int streamPos = 0;
        int resolutionPos = 0;
        int framePos = 0;
        int bitrtPos = 0;
        String qualityName = quality.getName();

        // The offset slots are read back here as stream number, resolution index, frame rate index
        // and bitrate index.
        streamPos = quality.getResolution();
        resolutionPos = quality.getFrameRate();
        framePos = quality.getBitRate();
        bitrtPos = quality.getLevel();

        // Groups are rebuilt from scratch on every call, in the order stream, resolution, frame
        // rate, bitrate. The stream group is at index 0, and GroupClickListener reads it there.
        groups.clear();
        List<QualityItem> subItems;
        QualityGroup group;
        QualityItem item;
        // Text shown on each group header; an entry stays empty when no option index matches the
        // stored one.
        String[] values = {"", "", "", ""};

        // 添加码流
        subItems = new ArrayList<QualityItem>();
        StreamConfig config =
                channel.streamConfig;
        // With no stream config, groups stays empty after the clear above.
        if(config != null) {
            String stream = getString(R.string.kMainStream);
            // 主码流选项
            item = new QualityItem(QualityGroupType.STREAM, 0, stream);
            QualityItem subItem = null;
            if(config.subStreamSupported) {
                // 支持辅码流则可以选择
                subItem = new QualityItem(QualityGroupType.STREAM, 1, getString(R.string.kSubStream));
                if(1 == streamPos) {
                    subItem.selected = true;
                    values[0] = subItem.name;
                } else {
                    item.selected = true;
                    values[0] = stream;
                }
            } else {
                item.selected = true;
                values[0] = stream;
            }
            // Example: with a sub stream supported and the main stream not allowed, only the sub
            // item is listed, even when the main item is the one marked selected. Without sub
            // stream support, the main item is listed alone.
            if(channel.mainStreamAllowed) {
                if(config.subStreamSupported) {
                    subItems.add(item);
                    subItems.add(subItem);
                } else {
                    subItems.add(item);
                }
            } else {
                if(config.subStreamSupported) {
                    subItems.add(subItem);
                } else {
                    subItems.add(item);
                }
            }
            stream = getString(R.string.kStreamType);
            group = new QualityGroup(stream, values[0], QualityGroupType.STREAM,
                    subItems);
            groups.add(group);

            // 添加分辨率
            subItems = new ArrayList<QualityItem>();
            Resolution[] resolutions = null;
            Resolution resolution = null;
            // The resolution whose index equals the stored resolution slot is remembered. If none
            // matches, resolution stays null, and the frame rate and bitrate groups below are
            // added with no options and empty headers.
            if(streamPos == 1) {
                // 辅码流
                resolutions = config.getSubResolutions();
                for (Resolution resol : resolutions) {
                    item = new QualityItem(QualityGroupType.RESOLUTION, resol.getIndex(),
                            resol.getName());
                    if (resol.getIndex() == resolutionPos) {
                        item.selected = true;
                        resolution = resol;
                        values[1] = item.name;
                    } else {
                        item.selected = false;
                    }
                    subItems.add(item);
                }
            } else {
                // 主码流
                resolutions = config.getMainResolutions();
                for (Resolution resol : resolutions) {
                    item = new QualityItem(QualityGroupType.RESOLUTION, resol.getIndex(),
                            resol.getName());
                    if (resol.getIndex() == resolutionPos) {
                        item.selected = true;
                        resolution = resol;
                        values[1] = item.name;
                    } else {
                        item.selected = false;
                    }
                    subItems.add(item);
                }
            }
            group = new QualityGroup(getString(R.string.kResolution), values[1],
                    QualityGroupType.RESOLUTION, subItems);
            groups.add(group);

            // 添加帧率
            subItems = new ArrayList<QualityItem>();
            FrameRate[] frames;
            // Frame rates and bitrates come from the selected resolution, so a different
            // resolution can offer different options.
            if(resolution != null) {
                frames = resolution.getFrameRates();
                if (frames != null && frames.length > 0) {
                    for (FrameRate frame : frames) {
                        item =
                                new QualityItem(QualityGroupType.FRAMERATE, frame.getIndex(), frame.getName());
                        if (frame.getIndex() == framePos) {
                            item.selected = true;
                            values[2] = item.name;
                        } else {
                            item.selected = false;
                        }
                        subItems.add(item);
                    }
                }
            }
            group = new QualityGroup(getString(R.string.kFrameRate), values[2],
                    QualityGroupType.FRAMERATE, subItems);
            groups.add(group);

            // 添加码率
            subItems = new ArrayList<QualityItem>();
            Bitrate[] bitrates;
            if(resolution != null) {
                bitrates = resolution.getBitrates();
                if(bitrates != null && bitrates.length > 0) {
                    for(Bitrate bitrate : bitrates) {
                        item =
                                new QualityItem(QualityGroupType.BITRATE, bitrate.getIndex(), bitrate.getName());
                        if(bitrate.getIndex() == bitrtPos) {
                            item.selected = true;
                            values[3] = item.name;
                        } else {
                            item.selected = false;
                        }
                        subItems.add(item);
                    }
                }
                // If no listed bitrate matches, for example when the array is empty, the header
                // falls back to the stored name taken from the capability.
                if("".equals(values[3])) {
                    values[3] = qualityName;
                }
            }
            group = new QualityGroup(getString(R.string.kBitrate), values[3],
                    QualityGroupType.BITRATE, subItems);
            groups.add(group);

            adapter.notifyDataSetChanged();

            // 收起所有组
            for(int i = 0; i < groups.size(); i++) {
                // Collapsing every group after a rebuild closes the one just used, so each pick
                // returns the user to the summary rows.
                expandableListView.collapseGroup(i);
            }
        }
    }

    @Override
    public void finish() {
        // The mask is hidden before super.finish. The exit animation depends on the landscape
        // setting: a sideways slide in landscape, a pop-up animation otherwise.
        MainControl.mask.setVisibility(View.GONE);

        super.finish();

        //手机屏幕方向
        final boolean isLandscape = CustomApplication.getInstance().getSettingsManager().isLandscape();
        if(isLandscape) {
            overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
        } else {
            overridePendingTransition(R.anim.popup_show, R.anim.popup_dismiss);
        }
    }

    @Override
    protected void onPause() {
        MainControl.mask.setVisibility(View.GONE);

        // Pausing ends the activity through super.finish, which skips this class's finish override
        // and its transition choice; that is why the mask is hidden here directly.
        super.finish();

        super.onPause();
    }

}
