/*
 * Runs an AR app on one screen: a non-swipeable pager of five fixed pages (info, home, photo,
 * select, share) sits over a camera frame, and a tiComponent renderer's FrameLayout is attached
 * inside that frame. Home buttons rebuild the component when needed, load one of four scenario
 * files from the package, open the camera and switch pages. The scenario reports events by name
 * through DFusion_TrackingInfo, which posts codes to MyHandler; the handler closes loading
 * dialogs, shows tips and, once a screenshot path arrives, opens the share page. The shared fields
 * WindowFlag and PageFlag choose page backgrounds, the watermark and where back buttons lead. The
 * lifecycle builds the component in onStart, plays it in onResume, pauses it in onPause and
 * terminates it in onStop, which also marks the last scenario for reloading.
 */
package com.priretro.aofei2;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.graphics.Bitmap;
import android.graphics.Bitmap.Config;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.support.v4.view.PagerAdapter;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnLongClickListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.priretro.aofei2.view.util.BitmapCache;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import ti.dfusionmobile.tiComponent;

public class MainActivity extends Activity {

  public static final int ACTIVITY_GET_IMAGE = 0;  
  public static final String MIME_TYPE_IMAGE_JPEG = "image/*";

  /**
   * Created in initComponent and set to null in onStop and resetMembers; many click handlers call
   * it directly.
   */
  protected tiComponent _tiComponent;
  /**
   * True only after initComponent has finished and until onStop or resetMembers; openCamera,
   * closeCamera, initContentView and releaseContentView all check it first.
   */
  protected boolean _isInitializedCorrectly;
  protected FrameLayout _frameLayout;
  protected boolean _isTakingPhoto;
  /**
   * Host view from ar_layout, sized to the full screen in initView; _frameLayout is added to it
   * and removed from it as the component is built and torn down.
   */
  private FrameLayout cameraFrame;

  /**
   * Preference key for the tip dialog; when it is absent isShowTip reads true, and closeShowTip
   * stores false.
   */
  private static final String KEY_IS_SHOW_TIP = "KISPT"; // 是否显示帮助提示标识
  /**
   * Static, so every instance shares it; isShowTip and closeShowTip fill it on first use.
   */
  private static SharedPreferences sharedPreferences = null;

  private int screenHeight, screenWidth;
  private int cameraHeight, cameraWidth;
  /**
   * Each path is appended to the package's sourceDir by getDpdFilePath, so the engine gets the
   * package file path followed by this entry path.
   */
  private static String SCENARIO_NAME = "/assets/AR/AR_card/project.dpd";
  private static String SCENARIO_NAME_2 = "/assets/AR/AR_particle/project.dpd";
  private static String SCENARIO_NAME_3 = "/assets/AR/AR_groupphoto/project.dpd";
  private static String SCENARIO_NAME_4 = "/assets/AR/AR_Packaging/project.dpd";
  /**
   * Set by every loadScenario and read by reLoadScenario after onStop has terminated the
   * component.
   */
  private String lastScenario;
  private boolean isHasWeibo,isHasWeixin;
  /**
   * BGcode1 for card, box and doll scans, BGcode2 for the poster flow; it picks the photo and
   * share backgrounds and the watermark used in showPhoto.
   */
  private int WindowFlag;
  /**
   * BackToMain or BackToSelect; the back buttons on the photo and share pages branch on it.
   */
  private int PageFlag;
  /**
   * Spinner selectors for createLoadingDialog; loadScenario passes the current loadingFlag, so the
   * flag must be set before each load.
   */
  public static final int blue_loading = 20141135;
  public static final int red_loading = 20141125;
  public static final int pink_loading = 20141145;

  private BitmapCache imgCache;

  PlaySoundPool playSoundPool;
  ProgressDialog cameraLoadDialog;
  Dialog loadDialog;

  private int loadingFlag;
  
  /**
   * Message codes for MyHandler; handleMessage acts only on CAMERA_INIT_SUCESS and
   * GET_PICTURE_PATH, and the other codes fall to its default case.
   */
  private final int CAMERA_INIT_SUCESS =286583;
  private final int TRACKING = 596218;
  private final int NOTTRACKING = 325459;
  private final int GET_PICTURE_PATH = 487597;
  private final int LOSE_JD = 23472;
  /**
   * Absolute screenshot path from the engine's "Path" event; showPhoto, the share methods and the
   * browse button read it.
   */
  private String picPath;
  /**
   * Non-null from takePhoto until the path message arrives; openCamera uses that to decide whether
   * to call the component's onResume.
   */
  ProgressDialog Pdialog;

  /**
   * A no-argument Handler is bound to the looper of the thread that builds the activity, so its
   * messages are handled on that thread.
   */
  private MyHandler myHandler = new MyHandler();
  /**
   * Set when the photo page opens and cleared by the back buttons; the load-finished message shows
   * the tip dialog only while it is true.
   */
  private boolean isReadyToShowTips = false;
  private boolean isCameraLoadFinish = false;
  /**
   * Set by onStop after the component is terminated and cleared on "LoadFinished"; the back
   * buttons reload lastScenario only while it is set.
   */
  private boolean isNeedToReload = false;
  private long exitTime = 0;// 记录点击时刻
  private String screenShotPath;
  /**
   * Page order equals pager position, so the numbers passed to setCurrentItem throughout the class
   * depend on the order of the adds in initView.
   */
  ArrayList<View> viewList;
  View arView;
  View homeView;
  View infoView;
  View tipsView;
  View arScanTipsView;
  View photoView;
  View selectView;
  View shareView;
  TextView tipsTextView;
  CheckBox tipsBox;

  MyViewPager viewPager;
  ImageView screenShotView;
  ImageView alphaNew_btn_bg, album_btn_bg, cardIdentify_btn_bg,
  modelEffect_btn_bg, takePhoto_btn_bg, intro_btn_bg;
  ImageView photo_btn, photoBack_btn, photopageBG;
  ImageView model1_btn, model2_btn, model3_btn, model4_btn, model5_btn,
  model6_btn, model7_btn, selectBack_btn, selectpageBG, selectpageLogo;
  ImageView share2weibo_btn, share2weixin_btn, shareBack_btn,shareBackToParent_btn,browsePhoto_btn, sharepageBG;
  ImageView homepageBG, homepageLogo,infopageBG;
  ImageView openWeibo_btn;
  ImageView infoback_btn;
  ImageView qrcode_img;
  
  Button cardIdentify_btn, modelEffect_btn, takePhoto_btn, alphaNews_btn, intro_btn,album_btn;
  private final int BackToMain = 22222;
  private final int BackToSelect = 23333;
  private final int BGcode1 = 10001;
  private final int BGcode2 = 20002;


  /**
   * Order matters: cameraFrame must be looked up before initView sets its size, initParams must
   * run before initView because it supplies that size, and initView must run before initButton
   * because the buttons live in the pages it inflates.
   */
  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    resetMembers();

    setContentView(R.layout.ar_layout);
    getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

    cameraFrame = (FrameLayout) findViewById(R.id.arcamera_layout);

    initParams();
    initView();
    initButton();
    
    // Checked once at creation; an app installed later is not seen until the activity is created
    // again.
    isHasWeibo = checkAPP(this,"com.sina.weibo");
    isHasWeixin = checkAPP(this,"com.tencent.mm");

    playSoundPool = new PlaySoundPool(this);

    // Loaded under id 1, the id the photo button passes to play.
    playSoundPool.loadSfx(R.raw.camera, 1);
  }

  /**
   * Only clears the component fields; onStart builds a new component.
   */
  private void resetMembers() {
    _isInitializedCorrectly = false;

    _frameLayout = null;
    _tiComponent = null;
  }

  /**
   * Passed to setRendererType in initComponent; a subclass can override it to choose another
   * renderer.
   */
  protected String getUsedTIRenderer() {
    return "TI_RENDERER_GLES1";
  }

  /**
   * The camera takes the full display size in pixels, so a 1080x1920 screen gives a 1080x1920
   * camera frame.
   */
  private void initParams() {
    imgCache = BitmapCache.getInstance();
    DisplayMetrics dm = new DisplayMetrics();
    getWindowManager().getDefaultDisplay().getMetrics(dm);
    this.screenHeight = dm.heightPixels;
    this.screenWidth = dm.widthPixels;
    this.cameraHeight = screenHeight;
    this.cameraWidth = screenWidth;
  }

  private void initView() {
    RelativeLayout.LayoutParams cameraLp = new RelativeLayout.LayoutParams(
                                                                           cameraWidth, cameraHeight);
    // Because the width equals the screen width, horizontal centering adds no offset.
    cameraLp.addRule(RelativeLayout.CENTER_HORIZONTAL);
    cameraFrame.setLayoutParams(cameraLp);

    viewPager = (MyViewPager) findViewById(R.id.viewPager);
    LayoutInflater lf = LayoutInflater.from(this);


    /* 
     * 将每一个Layout_xxx布局当成一个View实例化
     * 使用LayoutInflater的inflate方法实例化
     * LayoutInflater不能单独使用
     * 用( Context.getSystemService(String) )或getLayoutInflater()获取一个实例
     */
    arView = lf.inflate(R.layout.ar_layout, null);
    homeView = lf.inflate(R.layout.home_page, null); // ViewPager页面一层View
    photoView = lf.inflate(R.layout.photo_page, null); // ViewPager页面二层View
    selectView = lf.inflate(R.layout.select_page, null); // ViewPager页面三层View
    shareView = lf.inflate(R.layout.share_page, null); // ViewPager页面四层View
    infoView = lf.inflate(R.layout.info_page, null);   // ViewPager页面五层View
    tipsView = lf.inflate(R.layout.tips_layout, null);
    arScanTipsView = lf.inflate(R.layout.ar_tips_layout, null);


    // 将要分页显示的View装入数组中
    viewList = new ArrayList<View>();
    // The goto methods rely on these positions: 0 info, 1 home, 2 photo, 3 select, 4 share.
    viewList.add(infoView); // 0
    viewList.add(homeView); // 1
    viewList.add(photoView); // 2
    viewList.add(selectView); // 3
    viewList.add(shareView); // 4

    tipsTextView = (TextView) tipsView.findViewById(R.id.tv_tips_content);
    tipsBox = (CheckBox) tipsView.findViewById(R.id.cb_isShow);

    // Pages are fixed views: instantiateItem adds the view and returns that same view as the key,
    // and isViewFromObject matches keys by identity.
    PagerAdapter pagerAdapter = new PagerAdapter() {

      @Override
      public boolean isViewFromObject(View view, Object object) { // 确定ViewPager缓存的View
        return view == object;
      }

      @Override
      public int getCount() { // 获取View的个数
        return viewList.size();
      }

      @Override
      public void destroyItem(ViewGroup container, int position, Object object) {
        // Removes by position rather than by the key object; both name the same view.
        container.removeView(viewList.get(position)); // 销毁一个页面
      }

      @Override
      public Object instantiateItem(ViewGroup container, int position) {
        container.addView(viewList.get(position), 0); // 向ViewPager中添加View
        return viewList.get(position);
      }

    };
    viewPager.setAdapter(pagerAdapter);
    // Keeps one page on each side attached; pages further away go through destroyItem and are
    // added again by instantiateItem.
    viewPager.setOffscreenPageLimit(1);
    // With swiping off, the page changes only through setCurrentItem in the button handlers.
    viewPager.setPagingEnabled(false); // 禁止页面滑动
    viewPager.setCurrentItem(1); // 设置当前显示页面

  }

  /**
   * Looks up each page's views, sets their bitmaps from the cache and wires the home buttons; the
   * listeners for the photo, select, share and info pages are set again each time their goto
   * method runs, replacing the earlier ones.
   */
  private void initButton() {
    cardIdentify_btn = (Button) homeView.findViewById(R.id.cardIdentify_btn); // AR识别
    modelEffect_btn = (Button) homeView.findViewById(R.id.modelEffect_btn); // 可动版玩偶
    takePhoto_btn = (Button) homeView.findViewById(R.id.takePhoto_btn); // 合影用海报
    alphaNews_btn = (Button) homeView.findViewById(R.id.alpha_news_btn); // 阿尔法快报
    intro_btn = (Button) homeView.findViewById(R.id.introduction_btn); // 介绍
    album_btn = (Button) homeView.findViewById(R.id.album_btn); // 相册
    homepageBG = (ImageView) homeView.findViewById(R.id.homePageBG);
    homepageLogo = (ImageView) homeView.findViewById(R.id.home_page_logo);
    cardIdentify_btn_bg = (ImageView) homeView.findViewById(R.id.cardIdentify_btn_bg);
    modelEffect_btn_bg = (ImageView) homeView.findViewById(R.id.modelEffect_btn_bg);
    takePhoto_btn_bg = (ImageView) homeView.findViewById(R.id.takePhoto_btn_bg);
    alphaNew_btn_bg = (ImageView) homeView.findViewById(R.id.alpha_news_btn_bg);
    intro_btn_bg = (ImageView) homeView.findViewById(R.id.introduction_btn_bg);
    album_btn_bg = (ImageView) homeView.findViewById(R.id.album_btn_bg);        
    homepageBG.setImageBitmap(imgCache.getBitmap(R.drawable.background, this));
    homepageLogo.setImageBitmap(imgCache.getBitmap(R.drawable.logo, this));
    cardIdentify_btn_bg.setImageBitmap(imgCache.getBitmap(R.drawable.ar_scan_button, this));
    modelEffect_btn_bg.setImageBitmap(imgCache.getBitmap(R.drawable.ar_effect_button, this));
    takePhoto_btn_bg.setImageBitmap(imgCache.getBitmap(R.drawable.ar_photo_button, this));
    alphaNew_btn_bg.setImageBitmap(imgCache.getBitmap(R.drawable.alpha_news_button, this));
    intro_btn_bg.setImageBitmap(imgCache.getBitmap(R.drawable.introduction_button, this));
    album_btn_bg.setImageBitmap(imgCache.getBitmap(R.drawable.album_button, this));
    

    photo_btn = (ImageView) photoView.findViewById(R.id.photo_btn);
    photoBack_btn = (ImageView) photoView.findViewById(R.id.photoBack_btn);
    photopageBG = (ImageView) photoView.findViewById(R.id.photopageBG);

    model1_btn = (ImageView) selectView.findViewById(R.id.modelbtn_1);
    model2_btn = (ImageView) selectView.findViewById(R.id.modelbtn_2);
    model3_btn = (ImageView) selectView.findViewById(R.id.modelbtn_3);
    model4_btn = (ImageView) selectView.findViewById(R.id.modelbtn_4);
    model5_btn = (ImageView) selectView.findViewById(R.id.modelbtn_5);
    model6_btn = (ImageView) selectView.findViewById(R.id.modelbtn_6);
    model7_btn = (ImageView) selectView.findViewById(R.id.modelbtn_7);
    selectBack_btn = (ImageView) selectView.findViewById(R.id.selectBack_btn);
    selectpageBG = (ImageView) selectView.findViewById(R.id.selectpageBG);
    selectpageLogo = (ImageView) selectView.findViewById(R.id.selectLogo);
    model1_btn.setImageBitmap(imgCache.getBitmap(R.drawable.warrior_1, this));
    model2_btn.setImageBitmap(imgCache.getBitmap(R.drawable.warrior_2, this));
    model3_btn.setImageBitmap(imgCache.getBitmap(R.drawable.warrior_3, this));
    model4_btn.setImageBitmap(imgCache.getBitmap(R.drawable.warrior_4, this));
    model5_btn.setImageBitmap(imgCache.getBitmap(R.drawable.warrior_5, this));
    model6_btn.setImageBitmap(imgCache.getBitmap(R.drawable.warrior_6, this));
    model7_btn.setImageBitmap(imgCache.getBitmap(R.drawable.warrior_7, this));
    selectpageBG.setImageBitmap(imgCache.getBitmap(R.drawable.background, this));
    selectpageLogo.setImageBitmap(imgCache.getBitmap(R.drawable.logo2, this));
    

    share2weibo_btn = (ImageView) shareView.findViewById(R.id.share2weibo);
    share2weixin_btn = (ImageView) shareView.findViewById(R.id.share2weixin);
    shareBack_btn = (ImageView) shareView.findViewById(R.id.shareBack);
    shareBackToParent_btn = (ImageView) shareView.findViewById(R.id.shareBackToParent);
    browsePhoto_btn = (ImageView) shareView.findViewById(R.id.browsePhoto);
    sharepageBG = (ImageView) shareView.findViewById(R.id.sharePage_bg);

    openWeibo_btn = (ImageView) infoView.findViewById(R.id.openWeibo_btn);
    infoback_btn = (ImageView) infoView.findViewById(R.id.infoBack_btn);
    qrcode_img = (ImageView) infoView.findViewById(R.id.qrcode_img);
    infopageBG = (ImageView) infoView.findViewById(R.id.infopageBG);
    infopageBG.setImageBitmap(imgCache.getBitmap(R.drawable.background, this));
    qrcode_img.setImageBitmap(imgCache.getBitmap(R.drawable.qrcode, this));
    openWeibo_btn.setImageBitmap(imgCache.getBitmap(R.drawable.weibo_button, this));
    
    cardIdentify_btn.setOnClickListener(new OnClickListener() { // AR识别
      @Override
      public void onClick(View v) {

        // Opens the chooser built by onCreateDialog case 1; its buttons load the scenario, and
        // this handler only sets the flags and tip text.
        showDialog(1);

        // Set before the choice so gotoPhotoPage, called from the dialog, picks the card-scan
        // background.
        WindowFlag = BGcode1; //视窗1
        PageFlag = BackToMain;  //主界面返回
        tipsTextView.setText("请将十字坐标对准“玩具包装盒”或“AR特效卡片”进行扫描【轻点屏幕可手动对焦】");
      }
    });

    modelEffect_btn.setOnClickListener(new OnClickListener() { // 可动版玩偶
      @Override
      public void onClick(View v) {

        WindowFlag = BGcode1;
        PageFlag = BackToMain;
        // Rebuilds the component after a back button has terminated it, in the same order as
        // onStart.
        if(!_tiComponent.isInitialized()){
          initComponent(); // 初始化
          postInitComponent();
          initContentView();
        }
        // loadingFlag is set just before loadScenario because createLoadingDialog reads it there.
        if(_isInitializedCorrectly){
          loadingFlag = blue_loading; // 加载对话框标识
          loadScenario(SCENARIO_NAME_2);  //载入AR模型
        }
        // gotoPhotoPage sets isReadyToShowTips, so the tip dialog appears when "LoadFinished"
        // arrives.
        openCamera();
        gotoPhotoPage();
                
        tipsTextView.setText("请将十字坐标对准“可动版玩偶”（需连同支架）进行扫描【轻点屏幕可手动对焦】");
      }
    });


    takePhoto_btn.setOnClickListener(new OnClickListener() { // 合影用海报

      @Override
      public void onClick(View v) {
        // The poster flow loads its scenario here but leaves the camera to the model buttons on
        // the select page.
        if(!_tiComponent.isInitialized()){
          initComponent(); // 初始化
          postInitComponent();
          initContentView();
        }
        if(_isInitializedCorrectly){
          loadingFlag = pink_loading;            //加载对话框标识
          loadScenario(SCENARIO_NAME_3);  //载入AR模型
        }
        // gotoSelectPage also sets WindowFlag to BGcode2, which gives the poster background and
        // watermark later.
        gotoSelectPage();
        
        tipsTextView.setText("请将十字坐标对准“合影用海报”进行扫描【轻点屏幕可手动对焦】");
      }
    });

    alphaNews_btn.setOnClickListener(new OnClickListener() { // 阿尔法资讯
      @Override
      public void onClick(View v) {

        gotoInfoPage();
      }
    });

    intro_btn.setOnClickListener(new OnClickListener() { // 介绍
      @Override
      public void onClick(View v) {

        // finish() follows so this activity goes through onStop and onDestroy instead of staying
        // behind the new one.
        startActivity(new Intent(MainActivity.this,
                                 Introduction.class));
        finish();
      }
    });

    album_btn.setOnClickListener(new OnClickListener() { // 相册
      @Override
      public void onClick(View v) {
        Intent intent = new Intent();

        intent.setType("image/*");

        intent.setAction(Intent.ACTION_GET_CONTENT);

        // Request code 1; onActivityResult does not check the code and acts on any OK result.
        startActivityForResult(intent, 1);
      }
    });
  }



  /**
   * On RESULT_OK, hands the picked image's Uri on to a viewer through ACTION_VIEW.
   */
  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data)
  {
    /* 回传结果为ok */
    if(resultCode == RESULT_OK)
    {
      Uri uri = data.getData();
      Intent in = new Intent(Intent.ACTION_VIEW); // ACTION_VIEW
      in.setDataAndType(uri, "image/*");
      startActivity(in);
    }
    super.onActivityResult(requestCode, resultCode, data);
  }

  /**
   * When WindowFlag is neither code, as before any flow has set it, the background stays as it
   * was.
   */
  private void gotoPhotoPage(){ // 跳转至海报页面（二层）

      switch (WindowFlag){ // 根据视窗标示切换不同背景
      case BGcode1:
          photopageBG.setImageBitmap(imgCache.getBitmap(R.drawable.scan_window2, this));
          break;
      case BGcode2:
          photopageBG.setImageBitmap(imgCache.getBitmap(R.drawable.scan_window, this));
          break;
      default:
          break;
      }


    viewPager.setCurrentItem(2);
    isReadyToShowTips = true;


    photo_btn.setOnClickListener(new OnClickListener() { // 确定拍照
      @Override
      public void onClick(View v) {

        // Cleared again in MyHandler when the screenshot path arrives.
        _isTakingPhoto = true;
        playSoundPool.play(1, 0);
        // takePhoto only queues a command; the saved file's path comes back later through
        // DFusion_TrackingInfo as a "Path" event.
        takePhoto(); // 调用拍照方法，保存图片并获取图片路径
      }
    });

    photoBack_btn.setOnClickListener(new OnClickListener() { // 拍照界面返回功能

        @Override
        public void onClick(View v) {

            // Going back to the home page tears the component down fully: pause, detach the frame,
            // terminate. The handlers that start a scenario check isInitialized and rebuild it
            // when needed.
            if(PageFlag == BackToMain)//从主页面进入--返回主页面
            {
                viewPager.setCurrentItem(1);
                isReadyToShowTips = false;
                _tiComponent.pauseScenario();
                _tiComponent.onPause();
                releaseContentView();
                _tiComponent.terminate();
            }

            else if(PageFlag == BackToSelect)//从选择页面进入--返回选择页面
            {
                viewPager.setCurrentItem(3);
                isReadyToShowTips = false;
                // "comeback" tells the scenario to return to model choice while it keeps running;
                // it is reloaded only when onStop has torn it down.
                String[] arg = {"comeback"};
                _tiComponent.enqueueCommand("CallBack", arg);
                if(isNeedToReload)
                {
                    reLoadScenario();
                }
            }
        }
    });
  }
  /**
   * The poster scenario is already loading when this page opens, so each model button only opens
   * the camera and names a model.
   */
  private void gotoSelectPage(){ // 跳转至模型选择页面（三层）
      WindowFlag = BGcode2;
    viewPager.setCurrentItem(3);

    model1_btn.setOnClickListener(new OnClickListener() { // 选择模型1
      @Override
      public void onClick(View v) {

        // The tip dialog is offered at once here, because the scenario was loaded before this
        // page; the same pattern repeats for all seven models with a different name.
        openCamera();
        sendModel2AR("mode1");
        PageFlag = BackToSelect;
        gotoPhotoPage();
        if (isShowTip()) {
          showDialog(0);
        }
      }
    });

    model2_btn.setOnClickListener(new OnClickListener() { // 选择模型2
      @Override
      public void onClick(View v) {
        openCamera();
        sendModel2AR("mode2");
        PageFlag = BackToSelect;
        gotoPhotoPage();
        if (isShowTip()) {
          showDialog(0);
        }
      }
    });

    model3_btn.setOnClickListener(new OnClickListener() { // 选择模型3
      @Override
      public void onClick(View v) {
        openCamera();
        sendModel2AR("mode3");
        PageFlag = BackToSelect;
        gotoPhotoPage();
        if (isShowTip()) {
          showDialog(0);
        }
      }
    });

    model4_btn.setOnClickListener(new OnClickListener() { // 选择模型4
      @Override
      public void onClick(View v) {
        openCamera();
        sendModel2AR("mode4");
        PageFlag = BackToSelect;
        gotoPhotoPage();
        if (isShowTip()) {
          showDialog(0);
        }
      }
    });

    model5_btn.setOnClickListener(new OnClickListener() { // 选择模型5
      @Override
      public void onClick(View v) {
        openCamera();
        sendModel2AR("mode5");
        PageFlag = BackToSelect;
        gotoPhotoPage();
        if (isShowTip()) {
          showDialog(0);
        }
      }
    });

    model6_btn.setOnClickListener(new OnClickListener() { // 选择模型6
      @Override
      public void onClick(View v) {
        openCamera();
        sendModel2AR("mode6");
        PageFlag = BackToSelect;
        gotoPhotoPage();
        if (isShowTip()) {
          showDialog(0);
        }
      }
    });

    model7_btn.setOnClickListener(new OnClickListener() { // 选择模型7
      @Override
      public void onClick(View v) {
        openCamera();
        sendModel2AR("mode7");
        PageFlag = BackToSelect;
        gotoPhotoPage();
        if (isShowTip()) {
          showDialog(0);
        }
      }
    });

    // Going back to the home page from here terminates the component in the same order as the
    // photo page's BackToMain branch.
    selectBack_btn.setOnClickListener(new OnClickListener() {

      @Override
      public void onClick(View v) {
                viewPager.setCurrentItem(1);
                _tiComponent.pauseScenario();
                _tiComponent.onPause();
                releaseContentView();
                _tiComponent.terminate();
      }
    });
  }

  /**
   * Reached from MyHandler once picPath is set; showPhoto watermarks the screenshot and writes it
   * back over the same file.
   */
  private void gotoSharePage(){ // 跳转至结果页面（四层）

      //根据视窗标示切换不同背景
      switch (WindowFlag){

      case BGcode1:
          sharepageBG.setImageBitmap(imgCache.getBitmap(R.drawable.share_window2, this));
          break;
      case BGcode2:
          sharepageBG.setImageBitmap(imgCache.getBitmap(R.drawable.share_window, this));
          break;
      default:
          break;
      }

    viewPager.setCurrentItem(4);
    showPhoto();
    share2weibo_btn.setOnClickListener(new OnClickListener() { // 结果分享至weibo
      @Override
      public void onClick(View v) {
          if(isHasWeibo){
              shareImageToWeibo();
          }else{
              Toast.makeText(getApplicationContext(), "分享失败，请先安装新浪微博", Toast.LENGTH_LONG).show();
          }
      }
    });

    share2weixin_btn.setOnClickListener(new OnClickListener() { // 结果分享至weixin
      @Override
      public void onClick(View v) {
          if(isHasWeixin){
            shareImageToWeixin();
          }else{
            Toast.makeText(getApplicationContext(), "分享失败，请先安装微信", Toast.LENGTH_LONG).show();
          }
      }
    });

    shareBack_btn.setOnClickListener(new OnClickListener() { // 分享界面普通返回功能

      @Override
      public void onClick(View v) {
        // Goes back to the photo page and keeps PageFlag, so that page's back button still knows
        // where to lead.
        if(isNeedToReload){
            reLoadScenario();
        }
        viewPager.setCurrentItem(2);
      }
    });

    shareBackToParent_btn.setOnClickListener(new OnClickListener() { // 分享界面进入新窗口返回

         @Override
         public void onClick(View v) {
             if(PageFlag == BackToMain)  //返回主页面
             {
                 viewPager.setCurrentItem(1);//返回到主页面
                 isReadyToShowTips = false;  //tips控制变量
                 _tiComponent.pauseScenario();
                 _tiComponent.onPause();
                 releaseContentView();
                 _tiComponent.terminate();
             }

             else if(PageFlag == BackToSelect) //返回模型选择界面
             {
                 viewPager.setCurrentItem(3);
                 isReadyToShowTips = false;  //tips控制变量
                 String[] arg = {"comeback"};
                 _tiComponent.enqueueCommand("CallBack", arg);
                 if(isNeedToReload)
                 {
                     reLoadScenario();
                 }
             }
         }
    });
     browsePhoto_btn.setOnClickListener(new OnClickListener() { // 浏览大图
         @Override
         public void onClick(View v) {
         // Uses the path from the latest "Path" event, the same file showPhoto has rewritten.
         File picFile = new File (picPath);
         Intent in = new Intent(Intent.ACTION_VIEW);
         in.setDataAndType(Uri.fromFile(picFile), "image/*");
         startActivity(in);
         }
         });
  }

  /**
   * The info page is position 0; its back button returns to the home page at position 1.
   */
  private void gotoInfoPage(){ // 跳转至微博二维码页面（五层）

    viewPager.setCurrentItem(0);

    openWeibo_btn.setOnClickListener(new OnClickListener() {

      @Override
      public void onClick(View v) {
        openWeibo();
      }
    });

    infoback_btn.setOnClickListener(new OnClickListener() {

      @Override
      public void onClick(View v) {

        viewPager.setCurrentItem(1);
      }
    });

    qrcode_img.setOnLongClickListener(new OnLongClickListener() { //长按保存二维码图片

      @Override
      public boolean onLongClick(View v) {

          // Saves a rendering of the QR view, not the drawable, into the getSDPath folder.
          saveImage("alphaQrcode.jpg"); // 保存二维码图片

        // Returning true consumes the long press, so no click follows it.
        return true;
      }
    });
  }
  /**
   * Builds a new component on every start; onStop terminates it, so the two calls always come in
   * pairs.
   */
  @Override
  public void onStart() {

    super.onStart();
    initComponent();
    postInitComponent();
    initContentView();
    Log.v("Test", "---------------onStart-------------");

  }



  /**
   * openCamera plays the scenario only if onStart built the component correctly.
   */
  @Override
  public void onResume() {

    super.onResume();
    openCamera();
  }

  /**
   * Pauses the scenario and the component before the activity pauses.
   */
  @Override
  public void onPause() {

    closeCamera();

    Log.v("Test", "---------------onPause-------------");
    
    super.onPause();
    
  }

  /**
   * releaseContentView must run while _isInitializedCorrectly is still true, since it checks the
   * flag; clearing the flag first would leave the old frame inside cameraFrame.
   */
  @Override
  public void onStop() {
    
    releaseContentView();
    if (_isInitializedCorrectly) {

      _tiComponent.terminate();

      _tiComponent = null;
      _frameLayout = null;

      _isInitializedCorrectly = false;
      // Tells the back buttons to reload lastScenario into the component that onStart builds next.
      isNeedToReload = true;
      
      Log.v("Test", "---------------onStop-------------");
    }

    super.onStop();
    
  }

  @Override
  public void onDestroy() {

    if (_isInitializedCorrectly) {
      _frameLayout = null;
      _tiComponent = null;
    }
    super.onDestroy();
    resetMembers();
  }

  /**
   * The first Back press records the time and shows a toast; a second press within 2000 ms exits.
   * Example: a press at t=10000 sets exitTime; a press at 11500 gives 1500, which is not over
   * 2000, so the app exits; a press at 12500 gives 2500, so the toast shows again. exitTime starts
   * at 0, so the first press always shows the toast.
   */
  @Override
  public boolean onKeyDown(int keyCode, KeyEvent event) {
    if ((keyCode == KeyEvent.KEYCODE_BACK)
        && event.getAction() == KeyEvent.ACTION_DOWN) {
      if ((System.currentTimeMillis() - exitTime) > 2000) // 如果两次按键时间间隔大于2000毫秒，则不退出
      {
        Toast.makeText(getApplicationContext(), "再按一次退出程序",
                       Toast.LENGTH_SHORT).show();
        exitTime = System.currentTimeMillis();// 更新exitTime

      } else {
        finish();
        System.exit(0);// 否则退出程序
      }
      return true;
    } else {
      return super.onKeyDown(keyCode, event);
    }
  }

  /**
   * Both dialogs reuse views inflated once in initView, so each view is detached from its old
   * parent before it is set on a new dialog.
   */
  @Override
  protected Dialog onCreateDialog(int id) { // 用户帮助对话框创建
    switch (id) {
      case 0:
        // A view that still has a parent from an earlier dialog cannot be added again, so its
        // parent is emptied first.
        ViewGroup vGroup = (ViewGroup) tipsView.getParent();
        if (vGroup != null) {
          vGroup.removeAllViews();
        }
        AlertDialog alertDialog = new AlertDialog.Builder(MainActivity.this)
          .setView(tipsView)
          .setTitle("提示：")
          .setPositiveButton("确定",
                             new DialogInterface.OnClickListener() {

                               @Override
                               public void onClick(DialogInterface dialog,
                                                   int which) {
                                 // Confirming with the box ticked stores false under
                                 // KEY_IS_SHOW_TIP, and the tip is not offered again. Cancel
                                 // keeps the tip on.
                                 if (tipsBox.isChecked()) {
                                   // removeDialog drops the managed instance, so the next
                                   // showDialog(0) builds it again through this method.
                                   removeDialog(0);
                                   closeShowTip();
                                 } else {
                                   removeDialog(0);
                                 }
                               }
                             })
          .setNeutralButton("取消",
                            new DialogInterface.OnClickListener() {

                              @Override
                              public void onClick(DialogInterface dialog,
                                                  int which) {
                                removeDialog(0);
                              }
                            })
          .create();
        return alertDialog;
      // Dialog 1 is never removed, so later showDialog(1) calls reuse the first instance it
      // builds.
      case 1:
        ViewGroup vGroup2 = (ViewGroup) arScanTipsView.getParent();
        if (vGroup2 != null) {
          vGroup2.removeAllViews();
        }
        AlertDialog alertDialog2 = new AlertDialog.Builder(
                                                           MainActivity.this)
          .setView(arScanTipsView)
          .setTitle("请选择想玩的项目：")
          .setPositiveButton("卡片识别",
                             new DialogInterface.OnClickListener() {

                               @Override
                               public void onClick(DialogInterface dialog,
                                                   int which) {

                               // Card and box choices differ only in the scenario: SCENARIO_NAME
                               // for cards and SCENARIO_NAME_4 for boxes, both with the red
                               // spinner.
                               if(!_tiComponent.isInitialized()){
                                     initComponent(); // 初始化
                                     postInitComponent();
                                     initContentView();
                               }
                               if(_isInitializedCorrectly){
                                     loadingFlag = red_loading; // 加载对话框标识
                                     loadScenario(SCENARIO_NAME); //载入AR模型
                               }
                               openCamera();
                               gotoPhotoPage();
                                    }
                              })
          .setNeutralButton("包装盒识别",
                            new DialogInterface.OnClickListener() {

                              @Override
                              public void onClick(DialogInterface dialog,
                                                  int which) {

                                if(!_tiComponent.isInitialized()){
                                   initComponent(); // 初始化
                                   postInitComponent();
                                   initContentView();
                                   }
                                   if(_isInitializedCorrectly){
                                      loadingFlag = red_loading; // 加载对话框标识
                                      loadScenario(SCENARIO_NAME_4); // 载入AR模型
                                   }
                                 openCamera();
                                 gotoPhotoPage();
                              }
                            }).create();
        return alertDialog2;
      default:
        break;
    }
    // Any other id gets no dialog.
    return null;

  }

  /**
   * Creates and initializes the AR component and its frame layout.
   */
  public void initComponent() {

    // Cleared first, so if construction or initialize throws, every guard on this flag still sees
    // false.
    this._isInitializedCorrectly = false;
    this._tiComponent = new tiComponent(this);
    this._tiComponent.setRendererType(getUsedTIRenderer());
    this._frameLayout = new FrameLayout(this);
    // initialize binds the renderer to the new frame layout; initContentView adds that layout to
    // cameraFrame afterwards.
    this._tiComponent.initialize(_frameLayout);
    this._isInitializedCorrectly = true;

  }

  /**
   * Called right after the component has been initialized
   */
  public void postInitComponent() {

    if (this._isInitializedCorrectly) { // tapping on the screen is enabled
      // so we can tap on the screen and it will try to find focus
      // (if supported by camera)
      this._tiComponent.activateAutoFocusOnDownEvent(true);
    }
  }

  /**
   * Both checks are needed because onStop sets the component to null; the component's onResume is
   * called only while a screenshot dialog exists.
   */
  private void openCamera() {
    if (this._isInitializedCorrectly && _tiComponent != null) {
      if (Pdialog != null) { // 如果保存图片对话框启动，则重新启动摄像头
        this._tiComponent.onResume();
      }
      this._frameLayout.setVisibility(FrameLayout.VISIBLE); // 显示AR画面
      _tiComponent.playScenario(); // 开启摄像头

    }
  }

  /**
   * Resets the load-finished flag and pauses only if a component was built.
   */
  private void closeCamera() {
    isCameraLoadFinish = false;
    if (_isInitializedCorrectly) {

      _tiComponent.pauseScenario(); // 关闭摄像头
      _tiComponent.onPause();
    }

  }

  private void stopARScenario(){
    if(_isInitializedCorrectly){
      _tiComponent.terminate();
    }
  }

  /**
   * Pairs with initContentView; both act only while the component is initialized.
   */
  public void releaseContentView() {
    if (_isInitializedCorrectly) {
      cameraFrame.removeView(_frameLayout);
    }
  }

  public void initContentView() {
    if (_isInitializedCorrectly) {
      cameraFrame.addView(_frameLayout);
    }
  }

  /**
   * The dialog can be cancelled by the user, but Pdialog stays non-null until the "Path" message
   * arrives and MyHandler dismisses it.
   */
  private void takePhoto() {

    Pdialog = new ProgressDialog(this);
    Pdialog.setMessage("保存截图中...");
    Pdialog.setIndeterminate(false);
    Pdialog.setCancelable(true);
    if (Pdialog != null) {
      Pdialog.show();
    }

    // Sent through the same "CallBack" command channel as model names and "comeback".
    String[] args = { "TakePhoto" };
    _tiComponent.enqueueCommand("CallBack", args);
  }

  /**
   * If the file does not exist nothing is changed and the view keeps its previous image.
   */
  private void showPhoto() {

    File bmFile = new File(picPath);
    // Looked up from the activity's own content each time.
    screenShotView = (ImageView) findViewById(R.id.screenShotView);
    if (bmFile.exists()) {

      Bitmap bm = BitmapFactory.decodeFile(picPath);
        // Card and doll shots get a top-right logo and a bottom-right text; poster shots get one
        // mark 20 px above the bottom-right corner.
        switch (WindowFlag){
        case BGcode1: //卡片/玩偶识别
            Bitmap logo2 = imgCache.getBitmap(R.drawable.water_logo, this);
            Bitmap text = imgCache.getBitmap(R.drawable.aofei2text, this);
            bm = combineBitmap2(bm, logo2, text);
            break;
        case BGcode2: //合影用海报
            Bitmap logo = imgCache.getBitmap(R.drawable.water_mark, this);
            bm = combineBitmap(bm, logo);
            break;
        default:
            break;
        }
 
      screenShotView.setImageBitmap(bm);

      try {
        FileOutputStream fos = new FileOutputStream(bmFile);
        try {
          // Overwrites the engine's file with the watermarked image at JPEG quality 70.
          bm.compress(Bitmap.CompressFormat.JPEG, 70, fos); // 保存压缩后的截图
          fos.flush();
        } finally {
          fos.close();
        }
        // The media scanner broadcast with a file URI lets the gallery list the rewritten file.
        sendBroadcast(new Intent(
                                 Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,
                                 Uri.parse("file://" + picPath))); // 通知图库更新
            Log.v("Test", "---------Scaned-------");
      } catch (IOException e) {

        e.printStackTrace();
      }
    }
  }


  /**
   * Wraps the name in a one-element array so the scenario receives it as a "CallBack" argument.
   */
  public void sendModel2AR(String s){ // 发送消息给AR识别组件

    String[] arg = {s};
    _tiComponent.enqueueCommand("CallBack", arg);

  }


  /**
   * When the file is missing, picUri stays null and the share intent carries a null stream.
   */
  public void shareImage(){

    File picFile = new File(picPath);
    Uri picUri = null;
    if (picFile != null && picFile.exists() && picFile.isFile()) {
      picUri = Uri.fromFile(picFile);
    }

    Intent shareIntent = new Intent(
                                    Intent.ACTION_SEND);
    shareIntent.setType("image/*");
    shareIntent.putExtra(Intent.EXTRA_STREAM, picUri);
    shareIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    startActivity(Intent.createChooser(shareIntent, "分享"));
  }

  /**
   * Targets one activity in the named package by an explicit component; the caller checks
   * isHasWeibo first. When the file is missing the stream extra is null.
   */
  public void shareImageToWeibo(){
        File picFile = new File(picPath);
        Uri picUri = null;
        if (picFile != null && picFile.exists() && picFile.isFile()) {
            picUri = Uri.fromFile(picFile);
        }
        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        ComponentName comp = new ComponentName("com.sina.weibo",
                                               "com.sina.weibo.EditActivity");
        shareIntent.setComponent(comp);
        shareIntent.setType("image/*");
        shareIntent.putExtra(Intent.EXTRA_STREAM, picUri);
        shareIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(shareIntent);
  }

  /**
   * Same as shareImageToWeibo but targets the timeline share activity of the other package; the
   * caller checks isHasWeixin first.
   */
  public void shareImageToWeixin(){
        File picFile = new File(picPath);
        Uri picUri = null;
        if (picFile != null && picFile.exists() && picFile.isFile()) {
            picUri = Uri.fromFile(picFile);
        }
        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        ComponentName comp = new ComponentName("com.tencent.mm",
                                               "com.tencent.mm.ui.tools.ShareToTimeLineUI");
        shareIntent.setComponent(comp);
        shareIntent.setType("image/*");
        shareIntent.putExtra(Intent.EXTRA_STREAM, picUri);
        shareIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(shareIntent);
  }

  /**
   * NEW_TASK lets the viewer open in its own task.
   */
  public void openWeibo(){
    Intent intent = new Intent(Intent.ACTION_VIEW);
    intent.setData(Uri.parse("http://weibo.com/sampleaccount"));
    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    startActivity(intent);
  }
  /**
   * commit writes at once and returns whether the write succeeded.
   */
  public boolean closeShowTip() {
    if (sharedPreferences == null) {
      sharedPreferences = PreferenceManager
        .getDefaultSharedPreferences(this);
    }
    SharedPreferences.Editor editor = sharedPreferences.edit();
    editor.putBoolean(KEY_IS_SHOW_TIP, false);
    return editor.commit();
  }

  /**
   * Defaults to true, so tips show until the user ticks the box once.
   */
  public boolean isShowTip() {
    if (sharedPreferences == null) {
      sharedPreferences = PreferenceManager
        .getDefaultSharedPreferences(this);
    }
    return sharedPreferences.getBoolean(KEY_IS_SHOW_TIP, true);
  }





  /**
   * Returns false for null or empty names, true when the package manager finds the package, and
   * false on NameNotFoundException. GET_UNINSTALLED_PACKAGES also matches packages removed with
   * their data kept.
   */
  public static boolean checkAPP(Context context, String pkgName) {
            if (pkgName == null || "".equals(pkgName))
                return false;

            try
            {
                context.getPackageManager().getApplicationInfo(pkgName,
                                                               PackageManager.GET_UNINSTALLED_PACKAGES);
                return true;
            }
            catch (NameNotFoundException e)
            {
                return false;
            }
    }

  /**
   * The flag picks the spinner image; any other value leaves the layout's own image. The rotation
   * starts before the dialog is shown, and the caller shows and dismisses the dialog.
   */
  public static Dialog createLoadingDialog(Context context, String msg, int flag) {

    //将布局转换成view
    LayoutInflater inflater = LayoutInflater.from(context);
    // 加载布局
    View v = inflater.inflate(R.layout.loading_page, null);
    RelativeLayout layout = (RelativeLayout) v.findViewById(R.id.dialog_view);
    ImageView loadingImageView = (ImageView) v
      .findViewById(R.id.loadingImageView1);
    // 加载动画
    switch (flag){
    case blue_loading:
        loadingImageView.setImageResource(R.drawable.effect_loading4);
        break;
    case red_loading:
        loadingImageView.setImageResource(R.drawable.main_loading5);
        break;
    case pink_loading:
        loadingImageView.setImageResource(R.drawable.photo_loading4);
        break;
    default:
        break;
    }
    Animation rotateAnimation = AnimationUtils.loadAnimation(context,
                                                             R.anim.loading_animation1);
    loadingImageView.startAnimation(rotateAnimation); //将动画添加给定的视图并开始播放
    // 创建自定义样式dialog
    Dialog loadingDialog = new Dialog(context,
                                      R.style.loading_dialog);
    loadingDialog.setCancelable(true); // 可以用“返回键”取消
    loadingDialog.setContentView(layout);// 在其中设置布局
    return loadingDialog;

  }

  /**
   * With external storage mounted this gives DCIM/ALPHA in the public storage; otherwise a fixed
   * path under the app's data directory. Callers create the folder.
   */
  public static String getSDPath() {
    String dirPath = "";
    boolean hasSDCard = Environment.getExternalStorageState().equals(
                                                                     Environment.MEDIA_MOUNTED);
    if (hasSDCard) { // 判断sd card是否存在
      dirPath = Environment
        .getExternalStoragePublicDirectory(
                                           Environment.DIRECTORY_DCIM).getPath()
        + "/ALPHA";
    } else {
      dirPath = "/data/data/com.priretro.aofei2/Alpha2";
    }
    return dirPath;
  }

  /**
   * UNSPECIFIED specs let the view measure to its own wanted size; the bitmap returned is the
   * view's drawing cache.
   */
  public static Bitmap convertViewToBitmap(View view) // 将View转化为Bitmap
  {
    int width = View.MeasureSpec.makeMeasureSpec(0,
                                                 View.MeasureSpec.UNSPECIFIED);
    int height = View.MeasureSpec.makeMeasureSpec(0,
                                                  View.MeasureSpec.UNSPECIFIED);
    view.measure(width, height); // 测量二维码图片的大小
    view.buildDrawingCache();
    Bitmap bitmap = view.getDrawingCache();
    return bitmap;
  }

  /**
   * An existing file of the same name is overwritten, since FileOutputStream truncates it;
   * createNewFile only makes the file when it is missing.
   */
  public void saveImage(String strFileName) {
    Bitmap bitmap = convertViewToBitmap(qrcode_img);
    String strPath = getSDPath();
    try {
      File destDir = new File(strPath);
      if (!destDir.exists()) { // 判断文件夹是否存在
        Log.d("MagicMirror", "Dir not exist create it " + strPath);
        destDir.mkdirs(); // 文件夹不存在时需要先创建文文件夹
        Log.d("MagicMirror", "Make dir success: " + strPath);
      }
      File imgFile = new File(strPath + "/" + strFileName);
      imgFile.createNewFile(); // 创建二维码图片
      FileOutputStream fos = new FileOutputStream(imgFile);

      try {
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
        fos.flush();
      } finally {
        fos.close(); // 保存二维码图片
      }
      Toast.makeText(getApplicationContext(), "二维码图片已保存至" + strPath + "/"
                                + strFileName, Toast.LENGTH_LONG).show();

    } catch (FileNotFoundException e) {
      e.printStackTrace();
    } catch (IOException e) {
      e.printStackTrace();
    }
  }

    /**
     * Copies src into a new ARGB_8888 bitmap of the same size and draws the logo at the right
     * edge, 20 px above the bottom. Example: a 720x1280 src with a 200x80 logo draws it at (520,
     * 1180), so it ends at y=1260. A null src returns null.
     */
    public Bitmap combineBitmap(Bitmap src, Bitmap logo) {

    if (src == null) {
        return null;
    }

    int w = src.getWidth();
    int h = src.getHeight();
    int logo_w = logo.getWidth();
    int logo_h = logo.getHeight();

    Bitmap newBitmap = Bitmap.createBitmap(w, h, Config.ARGB_8888);
    Canvas cv = new Canvas(newBitmap);
    cv.drawBitmap(src, 0, 0, null);
    cv.drawBitmap(logo, w - logo_w, h - logo_h - 20 , null);
    cv.save(Canvas.ALL_SAVE_FLAG);
    cv.restore();

    return newBitmap;
    }

    /**
     * Draws the logo flush with the top-right corner and the text flush with the bottom-right.
     * Example: 720x1280 src, 150x150 logo at (570, 0), 300x60 text at (420, 1220).
     */
    public Bitmap combineBitmap2(Bitmap src, Bitmap logo, Bitmap text) {

    if (src == null) {
        return null;
    }

    int w = src.getWidth();
    int h = src.getHeight();
    int logo_w = logo.getWidth();
    int logo_h = logo.getHeight();
    int tex_w = text.getWidth();
    int tex_h = text.getHeight();


    Bitmap newBitmap = Bitmap.createBitmap(w, h, Config.ARGB_8888);
    Canvas cv = new Canvas(newBitmap);
    cv.drawBitmap(src, 0, 0, null);
    cv.drawBitmap(logo, w - logo_w, 0, null);
    cv.drawBitmap(text, w - tex_w, h - tex_h, null);
    cv.save(Canvas.ALL_SAVE_FLAG);
    cv.restore();

    return newBitmap;
    }


  /**
   * Saves the home page's drawing cache as a full-quality JPEG named alpha2_ plus a
   * yyyy-MM-dd_HH-mm-ss timestamp; two saves in the same second share a name, so the second
   * overwrites the first.
   */
  public void GetandSaveScreenShot()

  {

    homeView.setDrawingCacheEnabled(true);
    homeView.buildDrawingCache();
    Bitmap b = homeView.getDrawingCache();
    
    String strPath = getSDPath();
    try {
      File destDir = new File(strPath);

      if (!destDir.exists()) { // 判断文件夹是否存在
        Log.d("MagicMirror", "Dir not exist create it " + strPath);
        destDir.mkdirs(); // 文件夹不存在时需要先创建文文件夹
        Log.d("MagicMirror", "Make dir success: " + strPath);
      }
      SimpleDateFormat sdf = new SimpleDateFormat(
                                                  "yyyy-MM-dd_HH-mm-ss");
      String date = sdf.format(new Date());
      screenShotPath = strPath + "/" + "alpha2_" + date + ".jpg";

      File imgFile = new File(screenShotPath);

      imgFile.createNewFile(); // 创建截图文件

      FileOutputStream fos = new FileOutputStream(imgFile);

      try {
        b.compress(Bitmap.CompressFormat.JPEG, 100, fos);

        fos.flush();
      } finally {
        fos.close(); // 保存截图
      }
      Toast.makeText(getApplicationContext(),
                     "图片已保存至" + screenShotPath, Toast.LENGTH_LONG).show();
    } catch (FileNotFoundException e) {
      e.printStackTrace();
    } catch (IOException e) {
      e.printStackTrace();
    }
  }

  /**
   * Appends the scenario entry path to the installed package path; a failure to find this app's
   * own package is raised as a RuntimeException.
   */
  public String getDpdFilePath(String ScenarioName) {

    ApplicationInfo appInfo = null;
    PackageManager packMgmr = getApplicationContext().getPackageManager();
    try {
      appInfo = packMgmr
        .getApplicationInfo(getPackageName(), 0);
    } catch (NameNotFoundException e) {
      e.printStackTrace();
      throw new RuntimeException(
                                 "Unable to locate assets, aborting...");
    }
    String dpdfile = appInfo.sourceDir + ScenarioName;

    return dpdfile;
  }
  /**
   * Reloads with whatever loadingFlag was set last.
   */
  public void reLoadScenario(){
    loadScenario(lastScenario);
  }

  /**
   * Each call shows a new loading dialog and overwrites loadDialog; MyHandler dismisses it when
   * "LoadFinished" arrives. The callback registration lets the engine call DFusion_TrackingInfo by
   * name on this object.
   */
  public void loadScenario(String s) {
    lastScenario = s;

    String dpdfile = getDpdFilePath(s);
    // 加载dpd文件时的提示对话框初始化
    loadDialog = createLoadingDialog(this, "NOW LOADING", loadingFlag);
    if (loadDialog != null) {
      loadDialog.show();
    }
    _tiComponent.loadScenario(dpdfile);
    _tiComponent.registerCommunicationCallback("DFusion_TrackingInfo", this,"DFusion_TrackingInfo");
  }



  /**
   * args[0] names the event and, for "Path", args[1] holds the file path. picPath is stored before
   * the message is sent so the handler reads the new value. Unknown events build a message but
   * never send it.
   */
  public void DFusion_TrackingInfo(String[] args) {

    String event = args[0];
    System.out.println("received dfusion_tracking.." + args[0]);


    Message msg = new Message();

    if(event.equals("LoadFinished")){
      msg.what = CAMERA_INIT_SUCESS;
      myHandler.sendMessage(msg);

    }
    else if(event.equals("Tracking")){
      msg.what = TRACKING;
      myHandler.sendMessage(msg);
    }
    else if(event.equals("NotTracking")){
      msg.what = NOTTRACKING;

      myHandler.sendMessage(msg);
    }
    else if (event.equals("False")) {
        msg.what = LOSE_JD;
        myHandler.sendMessage(msg);
    }
    else if (event.equals("Path")){ // args[1]为截图绝对路径
        picPath = args[1];
        msg.what = GET_PICTURE_PATH;
        myHandler.sendMessage(msg);
    }
  }

  /**
   * Runs on the thread that owns myHandler, so dialog, toast and page changes happen there rather
   * than on the caller's thread.
   */
  class MyHandler extends Handler{

    @Override
    public void handleMessage(Message msg) {
      super.handleMessage(msg);
      switch(msg.what){
      case CAMERA_INIT_SUCESS:
        isCameraLoadFinish = true;
        isNeedToReload = false;
        // The tip is offered only when a loading dialog was open and the photo page has been
        // reached.
        if(loadDialog != null){  //加载结束后关闭相应loadingDialog
          loadDialog.dismiss();
          loadDialog = null;
          if(isReadyToShowTips){
              if(isShowTip()){
                 showDialog(0);
              }
          }
        }
        break;
      case GET_PICTURE_PATH:
        if(Pdialog != null){
          Pdialog.dismiss();
          Pdialog = null;
        }
        Toast.makeText(getApplicationContext(), "截图已保存至" + picPath,
                       Toast.LENGTH_LONG).show();
        _isTakingPhoto = false;
        // gotoSharePage calls showPhoto, which reads the picPath just stored.
        gotoSharePage();

        break;
      default:
        break;
      }
    }

  }

  /**
   * Loads SCENARIO_NAME_2 when given "loadscene"; it returns "loaded" on success and null on an
   * exception or any other argument.
   */
  private class MyTask extends AsyncTask<String, String, String>{ // 后台加载AR场景
    @Override
    protected String doInBackground(String... url) {

      if(url[0].equals("loadscene")){
        try{
           Log.v("Load_Test", "-----------begin task----------");
           loadScenario(SCENARIO_NAME_2);
           Log.v("Load_Test", "-----------finished task----------");
           return "loaded";
        }catch(Exception e){
           e.printStackTrace();
        }
      }
      return null;
    }

    @Override
      protected void onProgressUpdate(String... progress) {

    }

    @Override
     protected void onPostExecute(String result) {

    if(result!=null&&result.equals("loaded"))
     {
         Log.v("Load_Test", "-----------Scenario load success!---------");
     }
   }

  @Override

  protected void onCancelled() {

  }

}
}
