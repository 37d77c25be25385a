/*
 * Runs a camera barcode scanner and routes the decoded text according to the
 * scan_device_qrcode_type extra read in onCreate. The camera opens only when the preview surface
 * exists and the activity is resumed: onResume opens it directly if hasSurface is already true,
 * otherwise registers this as the surface callback so surfaceCreated does it. initCamera creates
 * the decode handler exposed by getHandler, and onPause quits that handler and closes the camera
 * driver. handleDecode gives beep and vibration feedback, then lists parsed device entries on a
 * result screen, forwards a key to the add-device screen, or returns a validated PIN to the
 * caller.
 */
package com.elvoro.GuardingExpert.ui.control.devices;

import android.content.Context;
import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Vibrator;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;
import com.hik.mobileutility.MobileUtility;
import com.hik.mobileutility.QrDeviceInfo;
import com.elvoro.GuardingExpert.R;
import com.elvoro.GuardingExpert.business.login.SadpWifiConfigurator;
import com.elvoro.GuardingExpert.ui.component.ToastUtil;
import com.elvoro.GuardingExpert.ui.control.ezviz.EZVIZAddDeviceActivity;
import com.elvoro.GuardingExpert.ui.control.main.BaseActivity;
import com.zijunlin.Zxing.Demo.view.ViewfinderView;

import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

/**
 * This activity opens the camera and does the scanning on a background
 * thread. It draws a viewfinder to help the user place the barcode correctly.
 */
public class CaptureActivity extends BaseActivity implements SurfaceHolder.Callback {

    /**
     * Null whenever no camera session is running: created in initCamera, then quit and cleared in
     * onPause so the next resume builds a new one.
     */
    private com.zijunlin.Zxing.Demo.decoding.CaptureActivityHandler decodeThread;
    private ViewfinderView viewfinderView;
    /**
     * True only between surfaceCreated and surfaceDestroyed, and read by onResume to choose
     * between opening the camera now or waiting for the callback.
     */
    private boolean hasSurface;
    private Vector<BarcodeFormat> decodeFormats;
    private String characterSet;
    private com.zijunlin.Zxing.Demo.decoding.InactivityTimer inactivityTimer;
    private MediaPlayer mediaPlayer;
    private boolean playBeep;
    private boolean vibrate;
    /**
     * Replaced in onCreate by the launching intent, so the PIN extra set in handleDecode travels
     * back on that same intent.
     */
    private Intent resultIntent = new Intent();
    /**
     * A main-thread handler used here only to delay restarting the scan after an invalid PIN.
     */
    private Handler handler = new Handler();
    LinearLayout maskLayout;
    Button knowButton;

    private String scanType = null;

    /**
     * One listener instance is shared by every button this screen wires up.
     */
    View.OnClickListener clickListener = new ButtonClickListener(this);

    /** Called when the activity is first created. */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.capture_activity);
        // 初始化 CameraManager
        com.zijunlin.Zxing.Demo.camera.CameraManager.init(this);
        resultIntent = this.getIntent();
        // The shared title bar is hidden, and the inherited title and button fields are rebound to
        // the capture layout's own views, so later visibility changes act on those views.
        titleBarLayout.setVisibility(View.GONE);

        titleText = (TextView)findViewById(R.id.capture_center_title);
        leftButton = (Button)findViewById(R.id.capture_left_button);
        rightButton = (Button)findViewById(R.id.capture_right_button);
        Intent intent = getIntent();
        scanType = intent.getStringExtra("scan_device_qrcode_type");
        // An absent or unrecognised scan type wires no buttons, and handleDecode then simply
        // finishes.
        if("EZVIZ".equals(scanType)){
            leftButton.setVisibility(View.VISIBLE);
            leftButton.setOnClickListener(clickListener);
            rightButton.setOnClickListener(clickListener);
            titleText.setVisibility(View.GONE);
        } else if("local_device".equals(scanType)){
            leftButton.setOnClickListener(clickListener);
            rightButton.setVisibility(View.GONE);
            titleText.setVisibility(View.GONE);
        } else if("scan_device_info".equals(scanType)){
            leftButton.setOnClickListener(clickListener);
            rightButton.setVisibility(View.GONE);
            titleText.setVisibility(View.GONE);

            // The instruction mask is shown only for the device-info scan type, with its button
            // sending clicks to the shared listener.
            maskLayout = (LinearLayout)findViewById(R.id.mask_capture_layout);
            maskLayout.setVisibility(View.VISIBLE);
            knowButton = (Button)findViewById(R.id.btn_know_in_mask_captrue);
            knowButton.setOnClickListener(clickListener);
        }

        viewfinderView = (ViewfinderView)findViewById(R.id.viewfinder_view);
        hasSurface = false;
        inactivityTimer = new com.zijunlin.Zxing.Demo.decoding.InactivityTimer(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        SurfaceHolder surfaceHolder = ((SurfaceView)findViewById(R.id.preview_view)).getHolder();
        if(hasSurface){
            initCamera(surfaceHolder);
        } else{
            // SURFACE_TYPE_PUSH_BUFFERS is what older camera preview APIs require; newer platforms
            // ignore it.
            surfaceHolder.addCallback(this);
            surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
        }
        decodeFormats = null;
        characterSet = null;

        playBeep = true;
        AudioManager audioService = (AudioManager)getSystemService(AUDIO_SERVICE);
        // Silent and vibrate ringer modes disable the beep for this resume.
        if(audioService.getRingerMode() != AudioManager.RINGER_MODE_NORMAL){
            playBeep = false;
        }
        // The player is built only once and reused across resumes until onDestroy releases it.
        if(playBeep && mediaPlayer == null){
            setVolumeControlStream(AudioManager.STREAM_MUSIC);
            mediaPlayer = new MediaPlayer();
            mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            mediaPlayer.setOnCompletionListener(beepListener);

            AssetFileDescriptor file = getResources().openRawResourceFd(R.raw.beep);
            try{
                mediaPlayer.setDataSource(file.getFileDescriptor(), file.getStartOffset(), file.getLength());
                // The descriptor may be closed as soon as setDataSource returns.
                file.close();
                mediaPlayer.setVolume(0.10f, 0.10f);
                mediaPlayer.prepare();
            } catch(IOException e){
                // If loading the sound fails, the player is dropped; playBeep stays true, but the
                // null check in handleDecode skips the beep.
                mediaPlayer = null;
            }
        }
        vibrate = true;

    }

    @Override
    protected void onDestroy() {
        // The timer is cancelled and its executor shut down so no pending inactivity task outlives
        // the activity.
        inactivityTimer.cancel();
        inactivityTimer.executor.shutdown();
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The decode handler is stopped before the camera driver is closed, so it has no camera
        // left to work on.
        if(decodeThread != null){
            decodeThread.quit();
            decodeThread = null;
        }
        // 关闭摄像头
        com.zijunlin.Zxing.Demo.camera.CameraManager.get().closeDriver();
    }

    /**
     * Handles a scan result.
     */
    public final void handleDecode(Result result) {
        inactivityTimer.onActivity();
        if(playBeep && mediaPlayer != null){
            mediaPlayer.start();
        }
        if(vibrate){
            Vibrator vibrator = (Vibrator)getSystemService(VIBRATOR_SERVICE);
            vibrator.vibrate(200L);
        }
        String barcode = result.getText();
        Log.e("SCAN_TWO_DIMENSIONS", "SCAN_TWO_DIMENSIONS : " + barcode);
        String key = null;
        if("scan_device_info".equals(scanType)){
            List<ScanResultItem> scanList = new ArrayList<ScanResultItem>();
            // A null or empty array still opens the result screen, with an empty list.
            QrDeviceInfo info[] = MobileUtility.getInstance().getDeviceList(barcode);
            if(null != info && info.length > 0){
                for(QrDeviceInfo item : info){
                    ScanResultItem scanItem = new ScanResultItem();
                    // An empty device name falls back to the address as the display name.
                    if(item.getDeviceName().length() > 0){
                        scanItem.setName(item.getDeviceName());
                    } else{
                        scanItem.setName(item.getaddress());
                    }
                    scanItem.setType(item.getRegType());
                    scanItem.setServerAddress(item.getDomainName());
                    scanItem.setAddress(item.getaddress());
                    scanItem.setPort(item.getport());
                    scanItem.setUserName(item.getUserName());
                    scanItem.setPassword(item.getPassword());
                    scanList.add(scanItem);
                }
            }
            Intent intent = new Intent(this, ScanResultActivity.class);
            // ArrayList is serializable, so the list can be passed as an extra, provided its items
            // are serializable too.
            intent.putExtra("scanlist", (Serializable)scanList);
            startActivity(intent);
        } else if("EZVIZ".equals(scanType)){
            if(barcode != null && !"".equals(barcode)){
                // The key depends on the number of carriage-return parts: three or more take the
                // second part, and fewer take the first. For example, "A\rB\rC" gives "B" and
                // "A\rB" gives "A". For a null or empty barcode the key stays null.
                if(barcode.contains("\r")){
                    String[] a = barcode.split("\r");
                    if(a.length > 2){
                        key = a[1];
                    } else{
                        key = a[0];
                    }
                } else{
                    key = barcode;
                }
            }
            try{
                Intent intent = new Intent();
                intent.putExtra("EZVIZ", key);
                intent.setClass(this, EZVIZAddDeviceActivity.class);
                startActivity(intent);
                finish();
            } catch(Exception ex){
                ex.printStackTrace();
            }
        } else if("local_device".equals(scanType)){
            if(barcode != null && !"".equals(barcode)){
                // Two or more parts take the second, so "A\rB" yields "B"; a single part keeps the
                // whole text. An empty barcode becomes null before validation.
                if(barcode.contains("\r")){
                    String[] a = barcode.split("\r");
                    if(a.length > 1){
                        barcode = a[1];
                    }
                }
            } else{
                barcode = null;
            }
            if(SadpWifiConfigurator.getInstance().isValidPin(barcode)){
                resultIntent.putExtra("two_dimension_code_key", barcode);
                // set result
                setResult(0, resultIntent);
            } else{
                ToastUtil.show(this, R.string.kSerialNoInvalid);
                // An invalid PIN shows a toast and schedules a scan restart 1800 ms later; the
                // return skips the finish below, so the scanner stays open.
                handler.postDelayed(new RestartScanRunnable(this), 2 * 900);
                return;
            }
        }
        // Every other path ends here, including an unknown scan type.
        finish();
    }

    /**
     * Returns the decode handler.
     */
    public final Handler getHandler() {
        // Returns null while no camera session is running.
        return decodeThread;
    }

    public final ViewfinderView getViewfinderView() {
        return viewfinderView;
    }

    private void initCamera(SurfaceHolder surfaceHolder) {
        try{
            com.zijunlin.Zxing.Demo.camera.CameraManager.get().openDriver(surfaceHolder);
        } catch(IOException ioe){
            // If the driver fails to open, the exception is swallowed and no decode handler is
            // created, so nothing is decoded until a later resume succeeds.
            return;
        } catch(RuntimeException e){
            return;
        }
        // An existing handler is reused, so repeated calls do not start a second decoder.
        if(decodeThread == null){
            decodeThread = new com.zijunlin.Zxing.Demo.decoding.CaptureActivityHandler(this, decodeFormats, characterSet);
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // Only the first creation opens the camera until surfaceDestroyed clears the flag.
        if(!hasSurface){
            hasSurface = true;
            initCamera(holder);
        }
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // The next onResume now registers the callback again instead of opening the camera.
        hasSurface = false;
    }

    public final void drawViewfinder() {
        viewfinderView.drawViewfinder();
    }

    /**
     * Starts the target activity and finishes this one.
     * 
     * @param context
     * @param tarActivity
     */
    public final void startTargetActivity(Context context, Class<?> tarActivity) {
        // If startActivity throws, finish is skipped and the error is only printed, so this screen
        // stays open.
        try{
            Intent intent = new Intent();
            intent.setClass(context, tarActivity);
            startActivity(intent);
            finish();
        } catch(Exception ex){
            ex.printStackTrace();
        }
    }

    private final MediaPlayer.OnCompletionListener beepListener = new MediaPlayer.OnCompletionListener() {
        @Override
        public void onCompletion(MediaPlayer mediaPlayer) {
            // The player is rewound after each beep so the next start plays from the beginning.
            mediaPlayer.seekTo(0);
        }
    };

}
