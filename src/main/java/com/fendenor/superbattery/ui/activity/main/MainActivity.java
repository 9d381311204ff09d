/*
 * Main battery screen of the app. On each resume, a handler loop steps a progress view from 0 up
 * to 100 minus the battery level, then shows the estimated minutes left on four scrolling digits.
 * The optimize button, once usage access is granted, plays a collapse animation and starts a
 * background scan. Scan callbacks collect qualifying packages into mTotalData and mScanResult,
 * while a 100 ms handler loop moves them one by one into the grid. When the scan ends, cleanApps
 * runs on a worker and a 300 ms loop ticks off each grid item; the screen is then marked optimized
 * for five minutes, the time estimate is redone and a full-screen video ad may be shown.
 */
package com.fendenor.superbattery.ui.activity.main;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.app.AppOpsManager;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.os.Process;
import android.provider.Settings;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdManager;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd;
import com.fendenor.superbattery.R;
import com.fendenor.superbattery.scan.AppInfo;
import com.fendenor.superbattery.scan.ScanListener;
import com.fendenor.superbattery.scan.ScanManager;
import com.fendenor.superbattery.util.DebugLog;
import com.fendenor.superbattery.util.DeviceInfo;
import com.fendenor.superbattery.settings.GuideSettings;
import com.fendenor.superbattery.base.AppPrefs;
import com.fendenor.superbattery.base.MainHandler;
import com.fendenor.superbattery.base.PowerApplication;
import com.fendenor.superbattery.base.analytics.AnalyticsHelper;
import com.fendenor.superbattery.base.threading.TaskExecutor;
import com.fendenor.superbattery.ui.activity.GuideActivity;
import com.fendenor.superbattery.ui.activity.OptimizeResult;
import com.fendenor.superbattery.ui.activity.main.adapter.AppListAdapter;
import com.fendenor.superbattery.ui.setting.ModeSettingActivity;
import com.fendenor.superbattery.view.TimeLeftAnimView;
import com.fendenor.superbattery.view.TitleBar;
import com.toutiao.ad.AdSdk;
import com.top.wuhaojie.library.MultiScrollNumber;

import java.util.ArrayList;
import java.util.List;

public class MainActivity extends Activity implements View.OnClickListener,MainHandler.MessageCallback {

    private static final String TAG = "MainActivity";

    /**
     * Message codes sent to mHandler and dispatched in handleMessage; each one drives one of the
     * repeating loops (time animation, grid filling, cleaning ticks) or the end of the optimized
     * state.
     */
    private static final int MSG_UPDATE_ENERGY = 1;
    private static final int MSG_UPDATE_SCANNING= 2;
    private static final int MSG_BOOST_START = 3;
    private static final int MSG_REMOVE_OPTIMIZED = 4;

    /**
     * How long the optimized state lasts, in milliseconds: 5 * 60 * 1000 = 300000.
     */
    private static final int OPTIMIZE_REMOVE_TIME = 5 * 60 * 1000;      //5 min

    private TitleBar mTitleBar;

    private TimeLeftAnimView mTimeLeftAnimView;
    private MainHandler mHandler;
    /**
     * Current step of the time-left progress animation; it counts up to 100 minus mBatteryLevel.
     */
    private int mProgress;
    /**
     * -99 means the level has not been read yet; updateTimeInfo reads the level and computes the
     * estimate only while it holds this value, so resetting it restarts the whole animation.
     */
    private int mBatteryLevel = -99;
    /**
     * Estimated minutes of battery left, shown by displayTimeLeft once the animation finishes.
     */
    private int mTimeLeft;
    private RelativeLayout mInfoLayout;

    private ObjectAnimator mInfoAlphaAnim;
    private ObjectAnimator mInfoTransYAnim;
    private ObjectAnimator mBtnGroupTransY;
    private ObjectAnimator mMidBtnX;
    private ObjectAnimator mMidBtnY;
    private RelativeLayout mOptimizedLayout;
    private LinearLayout mBeforeScanGroup;
    private Button mOptimzeBtn;
    private LinearLayout mBeforeScan;
    private MultiScrollNumber mScrollNumHourL,mScrollNumHourR,mScrollNumMinL,mScrollNumMinR;
    private LinearLayout mScanning;

    private TextView mScanningTv;
    private RecyclerView mAppList;
    private AppListAdapter mAppListAdapter;

    /**
     * Packages currently shown in the grid. It is the list handed to the adapter, and its size is
     * the index of the next package to copy from mTotalData.
     */
    private List<String> mResultData = new ArrayList<String>();
    /**
     * Every qualifying package reported by the scan, in scan order; the grid catches up with it
     * one entry per tick.
     */
    private List<String> mTotalData = new ArrayList<String>();
    /**
     * Scan items that boostStart hands to ScanManager.cleanApps.
     */
    private List<ScanItem> mScanResult = new ArrayList<ScanItem>();

    private Button mModeButton,mIntelligentButton;

    /**
     * Index of the next grid item to mark cleaned during the cleaning loop.
     */
    private int mCurrentPosition = 0;
    /**
     * Set and cleared from the worker and scan callbacks, so it is volatile. It keeps a second
     * scan from starting while one is still running.
     */
    private volatile boolean mPerforming = false;

    /**
     * Saving total, rebuilt on every scan progress update and again in boostStart.
     */
    private int mOptimzeSaving;

    private boolean mHasUsagePermission = false;
    private boolean mIsOptimized = false;

    /**
     * Factor passed to GuideSettings.estimateMinutes; it starts at 1 and is replaced from
     * GuideSettings after an optimize completes.
     */
    private double mPowerFactor = 1f;

    private AnimatorSet animSet;

    private TTAdNative mAdNative;

    private TTFullScreenVideoAd mFullVideoAd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The guide screen is started on top when it has not been shown yet. This activity still
        // finishes its own setup, so its state is ready when the guide closes.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        initUI();
        DebugLog.d(TAG, "dev:" + DeviceInfo.getModel(MainActivity.this));
        if (!GuideSettings.isGuideShown(this)) {
            Intent intent = new Intent(MainActivity.this, GuideActivity.class);
            startActivity(intent);
        }
        // We do the first run initialization here.
        firstRunInit();

        // The ad manager may ask for its permissions here, and the ad loader is built on the
        // application context, so it does not hold this activity.
        TTAdManager ttAdManager = AdSdk.getAdManager();
        ttAdManager.requestPermissionIfNecessary(this);
        mAdNative = ttAdManager.createAdNative(getApplicationContext());
    }

    /**
     * Binds the views and sets up the five-column grid and the handler. checkUsagePermission must
     * run after mOptimzeBtn is bound, because it sets that button's label.
     */
    private void initUI() {
        mTitleBar = findViewById(R.id.title_bar);
        mTitleBar.setTitle(R.string.super_battery_title);
        mModeButton = findViewById(R.id.mode_btn_id);
        mModeButton.setOnClickListener(this);
        mIntelligentButton = findViewById(R.id.intelligent_btn_id);
        mIntelligentButton.setOnClickListener(this);
        mInfoLayout = findViewById(R.id.main_info_id);
        mOptimizedLayout = findViewById(R.id.optimzed_layout_id);
        mBeforeScanGroup = findViewById(R.id.before_scan_btn_group);
        mOptimzeBtn = findViewById(R.id.optimze_btn_id);
        mOptimzeBtn.setOnClickListener(this);
        mBeforeScan = findViewById(R.id.before_scan_layout);
        mScanning = findViewById(R.id.scanning_layout);
        mTimeLeftAnimView = findViewById(R.id.time_left_animation_id);
        mProgress = 0;
        mAppList = findViewById(R.id.appList);
        mAppList.setLayoutManager(new GridLayoutManager(this, 5));
        mAppListAdapter = new AppListAdapter(this, mResultData);
        mAppList.setAdapter(mAppListAdapter);
        mAppList.setItemAnimator(new DefaultItemAnimator());
        // 设置动画时间
        mAppList.getItemAnimator().setAddDuration(200);
        mAppList.getItemAnimator().setRemoveDuration(200);
        mScanningTv = findViewById(R.id.scanning_tip);
        // The handler calls back into handleMessage, which runs every timed loop on this screen.
        mHandler = new MainHandler(this);
        mHasUsagePermission = checkUsagePermission();
        updateTimeLeftInfo();
        // 初始化总时间
        mScrollNumHourL = findViewById(R.id.scroll_number_hour_left);
        mScrollNumHourR = findViewById(R.id.scroll_number_hour_right);
        mScrollNumMinL = findViewById(R.id.scroll_number_min_left);
        mScrollNumMinR = findViewById(R.id.scroll_number_min_right);
        mScrollNumHourL.setTextSize(40);
        mScrollNumHourR.setTextSize(40);
        mScrollNumMinL.setTextSize(40);
        mScrollNumMinR.setTextSize(40);
    }

    @Override
    protected void onResume() {
        // Resetting mProgress and mBatteryLevel to their start values, and dropping any pending
        // energy message, replays the time-left animation from zero with a fresh battery reading.
        // The permission is checked again so that a grant made in system settings takes effect on
        // return.
        super.onResume();
        AnalyticsHelper.onPageStart(this, TAG);
        AnalyticsHelper.onActivityResume(this);
        // Restart animation.
        mProgress = 0;
        mBatteryLevel = -99;
        mHandler.removeMessages(MSG_UPDATE_ENERGY);
        mHandler.sendEmptyMessage(MSG_UPDATE_ENERGY);
        mHasUsagePermission = checkUsagePermission();
        updateTimeLeftInfo();
    }

    @Override
    protected void onPause() {
        super.onPause();
        AnalyticsHelper.onPageEnd(this, TAG);
        AnalyticsHelper.onActivityPause(this);
    }

    @Override
    public void onClick(View view) {
        if (view == mModeButton) {
            Intent modeIntent = new Intent(this, ModeSettingActivity.class);
            startActivity(modeIntent);
        } else if (view == mOptimzeBtn) {
            if (mHasUsagePermission) {
                if (mIsOptimized) {
                    showInfoWithText(R.string.consum_cleared_noneed);
                } else {
                    optimzeStart();
                }
            } else {
                requestUsagePermission();
            }
        } else if (view == mIntelligentButton) {
            startActivity(new Intent(this, OptimizeResult.class));
        }
    }
    /**
     * Runs on a worker. It copies mScanResult so cleanApps receives a fixed snapshot, and it
     * recomputes mOptimzeSaving as the sum of getPower over the items whose isIgnored is true.
     */
    private void boostStart() {
        DebugLog.info(TAG, "boostStart start:" + System.currentTimeMillis());
        TaskExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                // 深度清理
                final List<ScanItem> data = new ArrayList<ScanItem>();
                data.addAll(mScanResult);
                mOptimzeSaving = 0;
                for(int i = 0;i < mScanResult.size();i ++) {
                    if (mScanResult.get(i).isIgnored()) {
                        mOptimzeSaving += mScanResult.get(i).getPower();
                    }
                }
                ScanManager.getInstance(MainActivity.this).cleanApps(data);
                DebugLog.info(TAG, "boostStart end:" + System.currentTimeMillis());
            }
        });
    }
    /**
     * Starts one scan on a worker thread. The isFinishing check skips the scan once the activity
     * is closing, and mPerforming stays true until onScanFinish.
     */
    private void startScanning() {
        TaskExecutor.getInstance().execute(new Runnable() {

            @Override
            public void run() {
                if (isFinishing()) {
                    return;
                }
                if (!mPerforming) {
                    mPerforming = true;
                    mOptimzeSaving = 0;
                    // The grid's list is emptied on the main thread, where the RecyclerView reads it.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            mResultData.clear();
                            mAppListAdapter.clear();
                        }
                    });
                    // Callback order as used here: onScanStart empties the collected lists,
                    // onProgressUpdate adds at most one package per call, and onScanFinish starts
                    // cleaning.
                    ScanManager.getInstance(MainActivity.this).scan(
                            false, true, false, new ScanListener() {

                                @Override
                                public void onScanFinish(List<AppInfo> recentApps) {
                                    DebugLog.info(TAG, "onScanFinish");
                                    // Cleaning runs on a worker, while the visible ticking starts
                                    // one second later. The first MSG_BOOST_START also removes
                                    // MSG_UPDATE_SCANNING, so any packages not yet moved into the
                                    // grid by then stay out of it.
                                    mPerforming = false;
                                    boostStart();
                                    mHandler.sendEmptyMessageDelayed(MSG_BOOST_START, 1000);
                                }

                                @Override
                                public void onScanStart() {
                                    DebugLog.info(TAG, "onScanStart");
                                    mTotalData.clear();
                                    mScanResult.clear();
                                }

                                @Override
                                public void onProgressUpdate(List<AppInfo> recentApps, int progress) {
                                    // Each call is expected to carry the apps scanned so far, and
                                    // the last entry is taken as the one just added.
                                    int last = recentApps.size() - 1;
                                    // The saving is rebuilt from the full list on every call. It
                                    // counts only non-system, non-excluded apps with positive
                                    // usage that are not whitelisted; for example, usages 30 and
                                    // 20 with the 20 whitelisted give 30.
                                    mOptimzeSaving = 0;
                                    for (AppInfo appinfo : recentApps) {
                                        if (!appinfo.isSystemApp && !appinfo.isExcluded
                                                && appinfo.powerUsage > 0
                                                && !ScanManager.getInstance(MainActivity.this).isWhitelisted(appinfo.packageName)) {
                                            mOptimzeSaving += appinfo.powerUsage;
                                        }
                                    }
                                    // A qualifying newest app joins mTotalData and mScanResult
                                    // even when it is whitelisted. Its whitelist flag is only
                                    // passed into the ScanItem.
                                    if (!recentApps.get(last).isExcluded && !recentApps.get(last).isSystemApp
                                            && recentApps.get(last).powerUsage > 0) {
                                        DebugLog.info(TAG, "onProgressUpdate:" + recentApps.get(last).packageName);
                                        mTotalData.add(recentApps.get(last).packageName);
                                        boolean isWhite = ScanManager.getInstance(MainActivity.this).isWhitelisted(recentApps.get(last).packageName);
                                        ScanItem item = new ScanItem(recentApps.get(last).packageName, recentApps.get(last).powerUsage, isWhite, !isWhite);
                                        mScanResult.add(item);
                                    }
                                    // Each update also sends a grid-fill message, and every one of
                                    // them goes on to reschedule itself every 100 ms until
                                    // MSG_BOOST_START removes them.
                                    mHandler.sendEmptyMessage(MSG_UPDATE_SCANNING);
                                }
                            });
                }
            }
        });
    }

    /**
     * Builds a 500 ms set in which four animators start together with the fade. The info block
     * fades and moves up by its own height, the button group moves down by its height, and the
     * middle layout shrinks to zero on both axes.
     */
    private void optimzeStart() {
        animSet = new AnimatorSet();
        mInfoAlphaAnim = ObjectAnimator.ofFloat(mInfoLayout, "alpha", 1, 0);
        mInfoTransYAnim = ObjectAnimator.ofFloat(mInfoLayout, "translationY",
                -mInfoLayout.getHeight());
        mBtnGroupTransY = ObjectAnimator.ofFloat(mBeforeScanGroup, "translationY",
                mBeforeScanGroup.getHeight());
        mMidBtnX = ObjectAnimator.ofFloat(mOptimizedLayout, "scaleX", 1, 0);
        mMidBtnY = ObjectAnimator.ofFloat(mOptimizedLayout, "scaleY", 1, 0);
        animSet.play(mInfoAlphaAnim).with(mInfoTransYAnim);
        animSet.play(mInfoAlphaAnim).with(mBtnGroupTransY);
        animSet.play(mInfoAlphaAnim).with(mMidBtnX);
        animSet.play(mInfoAlphaAnim).with(mMidBtnY);
        animSet.setDuration(500);
        animSet.addListener(new Animator.AnimatorListener() {

            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                mBeforeScan.setVisibility(View.GONE);
                mInfoLayout.setAlpha(1);
                mInfoLayout.setTranslationY(0);
                mBeforeScanGroup.setTranslationY(0);
                mOptimizedLayout.setScaleX(1);
                mOptimizedLayout.setScaleY(1);
                mScanning.setVisibility(View.VISIBLE);
                mScanningTv.setText(getString(R.string.do_scan_info_tip, 0));
                startScanning();
                mCurrentPosition = 0;
                showInfoWithText(R.string.consum_cleared);
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }
        });
        animSet.start();
    }



    /**
     * Moves at most one package per tick from mTotalData into the grid, at index size. For
     * example, with 3 shown and 5 found, the package at index 3 is inserted, and the tip shows the
     * new count.
     */
    private void updateAppState() {
        if (mResultData.size() < mTotalData.size()) {
            int size = mResultData.size();
            mAppListAdapter.addItem(mTotalData.get(size), size);
            mAppListAdapter.notifyItemInserted(size);
            mScanningTv.setText(getString(R.string.do_scan_info_tip, mResultData.size()));
        }
    }

    /**
     * One cleaning tick. While rows remain, it marks the row at mCurrentPosition as cleaned and
     * returns true so handleMessage schedules the next tick in 300 ms. With 4 rows, ticks at 1.0,
     * 1.3, 1.6 and 1.9 s mark rows 0 to 3, and the tick at 2.2 s ends the flow.
     */
    private boolean cleanApp() {
        boolean continueClean = true;
        String content = getString(R.string.do_clean_info_tip);
        mScanningTv.setText(content);
        if (mCurrentPosition < mResultData.size()) {
            mAppListAdapter.markCleaned(mCurrentPosition);
            mCurrentPosition++;
        } else {
            // The end of cleaning restores the before-scan layout and marks the state optimized.
            // It schedules the five-minute expiry and resets the animation fields, so the time
            // estimate is redone with the new mPowerFactor.
            mBeforeScan.setVisibility(View.VISIBLE);
            mScanning.setVisibility(View.GONE);
            mCurrentPosition = 0;
            mIsOptimized = true;
            mPowerFactor = GuideSettings.getPowerFactor();
            mHandler.sendEmptyMessageDelayed(MSG_REMOVE_OPTIMIZED, OPTIMIZE_REMOVE_TIME);
            mProgress = 0;
            mBatteryLevel = -99;
            mHandler.removeMessages(MSG_UPDATE_ENERGY);
            mHandler.sendEmptyMessage(MSG_UPDATE_ENERGY);
            continueClean = false;

            // A full-screen video ad is requested only when the application allows ads; the code
            // id depends on whether the device is charging.
            if (PowerApplication.getInstance().isAdEnabled()) {
                if (DeviceInfo.isCharging(MainActivity.this)) {
                    loadFullVideoAd("YOUR_FULL_VIDEO_CODE_ID_1", 1);
                } else {
                    loadFullVideoAd("YOUR_FULL_VIDEO_CODE_ID_2", 1);
                }
            }
        }
        return continueClean;
    }

    /**
     * Builds the request with the given code id and orientation, then loads the ad. The ad is
     * shown as soon as it has loaded, and its interaction events are only passed to logAdEvent.
     */
    private void loadFullVideoAd(String codeId, int orientation) {
        //创建全屏广告请求参数AdSlot
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(codeId)
                .setSupportDeepLink(true)
                .setImageAcceptedSize(1080, 1920)
                .setOrientation(orientation) //期望视频的播放方向
                .build();
        //请求广告
        mAdNative.loadFullScreenVideoAd(adSlot, new TTAdNative.FullScreenVideoAdListener() {
            /**
             * 请求广告失败的回调
             *
             * @param code 请求错误码
             * @param message 错误信息
             */
            @Override
            public void onError(int code, String message) {
                logAdEvent(message);
            }

            /**
             * 广告物料加载完成
             *
             * @param ad 返回的广告数据对象
             */
            @Override
            public void onFullScreenVideoAdLoad(TTFullScreenVideoAd ad) {
                logAdEvent("FullVideoAd loaded");
                // The loaded ad is kept in a field so the interaction listener and the show call
                // act on the same object.
                mFullVideoAd = ad;
                mFullVideoAd.setFullScreenVideoAdInteractionListener(new TTFullScreenVideoAd.FullScreenVideoAdInteractionListener() {
                    /**
                     * 广告展示
                     */
                    @Override
                    public void onAdShow() {
                        logAdEvent("FullVideoAd show");
                    }

                    /**
                     * 广告的bar被点击
                     */
                    @Override
                    public void onAdVideoBarClick() {
                        logAdEvent("FullVideoAd bar click");
                    }

                    /**
                     * 广告被关闭的时候回调
                     */
                    @Override
                    public void onAdClose() {
                        logAdEvent("FullVideoAd close");
                    }

                    /**
                     * 视频播放完成
                     */
                    @Override
                    public void onVideoComplete() {
                        logAdEvent("FullVideoAd complete");
                    }

                    /**
                     * 视频被跳过
                     */
                    @Override
                    public void onSkippedVideo() {
                        logAdEvent("FullVideoAd skipped");
                    }
                });
                //在获取到广告后展示
                mFullVideoAd.showFullScreenVideoAd(MainActivity.this);
            }

            /**
             * 视频缓存完成的时候回调
             */
            @Override
            public void onFullScreenVideoCached() {
                logAdEvent("FullVideoAd video cached");
            }


        });
    }

    private void logAdEvent(String msg) {
    }
    @Override
    public void handleMessage(Message msg) {
        // MSG_UPDATE_ENERGY also reschedules itself three minutes ahead on each pass. This happens
        // on top of the short animation ticks that updateTimeInfo queues, so after the animation a
        // refresh still runs every three minutes.
        switch(msg.what) {
            case MSG_UPDATE_ENERGY:
                updateTimeInfo();
                mHandler.sendEmptyMessageDelayed(MSG_UPDATE_ENERGY, 3 * 60 * 1000);
                break;
            case MSG_UPDATE_SCANNING:
                updateAppState();
                mHandler.sendEmptyMessageDelayed(MSG_UPDATE_SCANNING, 100);
                break;
            case MSG_BOOST_START:
                // Stops the grid-fill loop first, then keeps ticking every 300 ms until cleanApp
                // returns false.
                mHandler.removeMessages(MSG_UPDATE_SCANNING);
                if (cleanApp()) {
                    mHandler.sendEmptyMessageDelayed(MSG_BOOST_START, 300);
                }
                break;
            case MSG_REMOVE_OPTIMIZED:
                // After OPTIMIZE_REMOVE_TIME the optimize button works again and the warning text
                // returns.
                mIsOptimized = false;
                showInfoWithText(R.string.serious_power_consum);
                break;
            default:
                break;
        }
    }

    /**
     * Splits minutes into two digits for hours and two for minutes. For example, 125 gives 2 hours
     * and 5 minutes, shown as 0, 2, 0, 5.
     */
    private void displayTimeLeft(int minutes) {
        int hours = minutes / 60;
        int mins = minutes % 60;
        int hourTens = hours / 10;
        int hourOnes = hours % 10;
        int minTens = mins / 10;
        int minOnes = mins % 10;
        mScrollNumHourL.setNumber(hourTens);
        mScrollNumHourR.setNumber(hourOnes);
        mScrollNumMinL.setNumber(minTens);
        mScrollNumMinR.setNumber(minOnes);
    }

    /**
     * The worker only posts back to mHandler; all the work runs in the posted runnable.
     */
    private void updateTimeInfo() {
        TaskExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                // Update time left info
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // There are three phases. First, read the battery level and estimate the
                        // minutes, then tick again in 50 ms. Next, step the progress every 20 ms;
                        // at level 70 that is steps 0 to 30, about 0.6 s. Last, show the digits
                        // and slide the info block up into place.
                        if (mBatteryLevel == -99) {
                            mBatteryLevel = PowerApplication.getInstance().getBatteryLevel();
                            mTimeLeft = GuideSettings.estimateMinutes(mBatteryLevel, mIsOptimized, mPowerFactor);
                            Log.e("dev", "updateTimeInfo: " + mBatteryLevel + ", " + mTimeLeft);
                            mHandler.sendEmptyMessageDelayed(MSG_UPDATE_ENERGY, 50);
                        } else if (mProgress <= 100 - mBatteryLevel) {
                            mTimeLeftAnimView.setProgress(mProgress);
                            mProgress++;
                            mHandler.sendEmptyMessageDelayed(MSG_UPDATE_ENERGY, 20);
                        } else {
                            displayTimeLeft(mTimeLeft);
                            mInfoLayout.setVisibility(View.VISIBLE);
                            // The block is moved down by its own height and then animated back to
                            // 0 while fading in. Later refreshes keep the cached level and only
                            // replay this slide.
                            mInfoLayout.setTranslationY(mInfoLayout.getHeight());
                            mInfoAlphaAnim = ObjectAnimator.ofFloat(mInfoLayout, "alpha", 0, 1);
                            mInfoTransYAnim = ObjectAnimator.ofFloat(mInfoLayout, "translationY", 0);
                            AnimatorSet stayLeftAnim = new AnimatorSet();
                            stayLeftAnim.play(mInfoAlphaAnim).with(mInfoTransYAnim);
                            stayLeftAnim.setDuration(500);
                            stayLeftAnim.start();
                        }
                    }
                });
            }
        });
    }

    /**
     * Looks the views up on every call. The two cleared messages get the tick icon, and every
     * other message gets the plain tip icon.
     */
    private void showInfoWithText(int str) {
        ImageView infoImg = findViewById(R.id.main_info_img_id);
        if (str == R.string.consum_cleared || str == R.string.consum_cleared_noneed) {
            infoImg.setImageResource(R.mipmap.tishi_yes);
        } else {
            infoImg.setImageResource(R.mipmap.tishi);
        }
        TextView infoTv = findViewById(R.id.main_info_text_id);
        infoTv.setText(str);
    }

    /**
     * Below Lollipop the permission counts as granted. On Lollipop and later it counts as granted
     * only when the usage-stats app-op mode is MODE_ALLOWED. The button label is set to either the
     * request text or the optimize text.
     */
    private boolean checkUsagePermission() {
        boolean state = true;
        // Usage access is an app-op from Android 5 (Lollipop) on.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            AppOpsManager appOpsManager = (AppOpsManager) getSystemService(Context.APP_OPS_SERVICE);
            int mode = appOpsManager.checkOpNoThrow(AppOpsManager.OPSTR_GET_USAGE_STATS, Process.myUid(), getPackageName());
            state = mode == AppOpsManager.MODE_ALLOWED;
        }
        if (!state) {
            showInfoWithText(R.string.require_app_usage);
            mOptimzeBtn.setText(R.string.apply_usage_stats_permission);
        } else {
            mOptimzeBtn.setText(R.string.super_battery_optimze);
        }
        return state;
    }
    private void requestUsagePermission() {
        // The settings result is not handled here. Instead, onResume checks the permission again
        // when the user comes back.
        Intent intent = new Intent(Settings.ACTION_USAGE_ACCESS_SETTINGS);
        startActivityForResult(intent,1);
        Toast.makeText(this, getString(R.string.open_usagemanager_tips, getString(R.string.app_name)), Toast.LENGTH_LONG).show();
    }
    /**
     * Without permission nothing is set here, because checkUsagePermission has already shown the
     * request prompt.
     */
    private void updateTimeLeftInfo() {
        if (mHasUsagePermission) {
            if (mIsOptimized) {
                showInfoWithText(R.string.consum_cleared);
            } else {
                showInfoWithText(R.string.serious_power_consum);
            }
        }
    }

    private void firstRunInit() {
        // Writes the device-derived defaults only once. The first-run flag is cleared only after
        // every value has been stored.
        if (AppPrefs.isFirstRun(this)) {
            // Store the default settings.
            AppPrefs.setMode(this, DeviceInfo.getModeValue(this));
            AppPrefs.setDuration(this, DeviceInfo.getDurationValue(this));
            AppPrefs.setCustom(this, DeviceInfo.getCustomValue(this));
            AppPrefs.setTime(this, DeviceInfo.getTimeValue(this));
            AppPrefs.setSwitch(this, DeviceInfo.getSwitchValue(this));
            AppPrefs.setModel(this, DeviceInfo.getModel(this));
            // Once the defaults are written, mark this activity as non-first-run
            AppPrefs.setFirstRun(this, false);
        }
    }
}
