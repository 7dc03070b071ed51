package com.priretro.aofei2;

public final class R {
    public static final class anim {
        public static final int anim_stay=0x7f040000;
        public static final int default_anim_in=0x7f040001;
        public static final int default_anim_out=0x7f040002;
        public static final int loading_animation1=0x7f040003;
    }
    public static final class attr {
    }
    public static final class dimen {
        public static final int activity_horizontal_margin=0x7f060000;
        public static final int activity_vertical_margin=0x7f060001;
    }
    public static final class drawable {
        public static final int album_button=0x7f020000;
        public static final int album_icon=0x7f020001;
        public static final int alpha_news_button=0x7f020002;
        public static final int aofei2text=0x7f020003;
        public static final int ar_effect_button=0x7f020004;
        public static final int ar_photo_button=0x7f020005;
        public static final int ar_scan_button=0x7f020006;
        public static final int back_button=0x7f020007;
        public static final int background=0x7f020008;
        public static final int effect_loading4=0x7f020009;
        public static final int first=0x7f02000a;
        public static final int ic_launcher=0x7f02000b;
        public static final int icon_144x144=0x7f02000c;
        public static final int icon_72x72=0x7f02000d;
        public static final int introduction_button=0x7f02000e;
        public static final int loading_text=0x7f02000f;
        public static final int logo=0x7f020010;
        public static final int logo2=0x7f020011;
        public static final int main_loading5=0x7f020012;
        public static final int page=0x7f020013;
        public static final int page_now=0x7f020014;
        public static final int photo_button=0x7f020015;
        public static final int photo_loading4=0x7f020016;
        public static final int qrcode=0x7f020017;
        public static final int ready=0x7f020018;
        public static final int rephoto=0x7f020019;
        public static final int s1=0x7f02001a;
        public static final int s2=0x7f02001b;
        public static final int s3=0x7f02001c;
        public static final int s4=0x7f02001d;
        public static final int s5=0x7f02001e;
        public static final int s6=0x7f02001f;
        public static final int scan_window=0x7f020020;
        public static final int scan_window2=0x7f020021;
        public static final int share_window=0x7f020022;
        public static final int share_window2=0x7f020023;
        public static final int time1=0x7f020024;
        public static final int time2=0x7f020025;
        public static final int time3=0x7f020026;
        public static final int warrior_1=0x7f020027;
        public static final int warrior_2=0x7f020028;
        public static final int warrior_3=0x7f020029;
        public static final int warrior_4=0x7f02002a;
        public static final int warrior_5=0x7f02002b;
        public static final int warrior_6=0x7f02002c;
        public static final int warrior_7=0x7f02002d;
        public static final int water_logo=0x7f02002e;
        public static final int water_mark=0x7f02002f;
        public static final int weibo_button=0x7f020030;
        public static final int weibo_icon=0x7f020031;
        public static final int weixin_icon=0x7f020032;
    }
    public static final class id {
        public static final int IntroViewPager=0x7f0a001b;
        public static final int action_settings=0x7f0a0043;
        public static final int album_btn=0x7f0a0011;
        public static final int album_btn_bg=0x7f0a000b;
        public static final int alpha_news_btn=0x7f0a0013;
        public static final int alpha_news_btn_bg=0x7f0a000d;
        public static final int arcamera_layout=0x7f0a0001;
        public static final int browsePhoto=0x7f0a0037;
        public static final int cardIdentify_btn=0x7f0a000e;
        public static final int cardIdentify_btn_bg=0x7f0a0006;
        public static final int cb_isShow=0x7f0a0042;
        public static final int dialog_view=0x7f0a0021;
        public static final int full_frame=0x7f0a0000;
        public static final int homePageBG=0x7f0a0004;
        public static final int home_page_logo=0x7f0a0005;
        public static final int imageView1=0x7f0a0025;
        public static final int infoBack_btn=0x7f0a0015;
        public static final int infopageBG=0x7f0a0014;
        public static final int introRlayout=0x7f0a001a;
        public static final int intro_back_btn=0x7f0a001c;
        public static final int introduction_btn=0x7f0a0012;
        public static final int introduction_btn_bg=0x7f0a000c;
        public static final int loadingImageView1=0x7f0a0023;
        public static final int loadingPage_Logo=0x7f0a0024;
        public static final int loadingpageBG=0x7f0a0022;
        public static final int locationMark=0x7f0a000a;
        public static final int midMark=0x7f0a0009;
        public static final int modelEffect_btn=0x7f0a000f;
        public static final int modelEffect_btn_bg=0x7f0a0007;
        public static final int modelbtn_1=0x7f0a002c;
        public static final int modelbtn_2=0x7f0a002b;
        public static final int modelbtn_3=0x7f0a002e;
        public static final int modelbtn_4=0x7f0a002d;
        public static final int modelbtn_5=0x7f0a002f;
        public static final int modelbtn_6=0x7f0a0030;
        public static final int modelbtn_7=0x7f0a0031;
        public static final int openWeibo_btn=0x7f0a0017;
        public static final int photoBack_btn=0x7f0a0027;
        public static final int photo_btn=0x7f0a0028;
        public static final int photopageBG=0x7f0a0026;
        public static final int qrcode_img=0x7f0a0018;
        public static final int screenShotView=0x7f0a0033;
        public static final int selectBack_btn=0x7f0a0032;
        public static final int selectLogo=0x7f0a002a;
        public static final int selectpageBG=0x7f0a0029;
        public static final int share2weibo=0x7f0a0035;
        public static final int share2weixin=0x7f0a0036;
        public static final int shareBack=0x7f0a0038;
        public static final int shareBackToParent=0x7f0a0039;
        public static final int sharePage_bg=0x7f0a0034;
        public static final int startBG=0x7f0a003a;
        public static final int stepView1=0x7f0a003b;
        public static final int stepView2=0x7f0a003c;
        public static final int stepView3=0x7f0a003d;
        public static final int stepView4=0x7f0a003e;
        public static final int stepView5=0x7f0a003f;
        public static final int stepView6=0x7f0a0040;
        public static final int takePhoto_btn=0x7f0a0010;
        public static final int takePhoto_btn_bg=0x7f0a0008;
        public static final int textView1=0x7f0a0016;
        public static final int textView2=0x7f0a0019;
        public static final int textView3=0x7f0a001d;
        public static final int textView4=0x7f0a001e;
        public static final int textView5=0x7f0a001f;
        public static final int textView6=0x7f0a0020;
        public static final int tv_tips_content=0x7f0a0041;
        public static final int viewPager=0x7f0a0003;
        public static final int view_loading=0x7f0a0002;
    }
    public static final class layout {
        public static final int activity_main=0x7f030000;
        public static final int ar_layout=0x7f030001;
        public static final int ar_tips_layout=0x7f030002;
        public static final int home_page=0x7f030003;
        public static final int info_page=0x7f030004;
        public static final int introduction_page=0x7f030005;
        public static final int loading_page=0x7f030006;
        public static final int photo_page=0x7f030007;
        public static final int select_page=0x7f030008;
        public static final int share_page=0x7f030009;
        public static final int start_layout=0x7f03000a;
        public static final int step1=0x7f03000b;
        public static final int step2=0x7f03000c;
        public static final int step3=0x7f03000d;
        public static final int step4=0x7f03000e;
        public static final int step5=0x7f03000f;
        public static final int step6=0x7f030010;
        public static final int tips_layout=0x7f030011;
    }
    public static final class menu {
        public static final int main=0x7f090000;
    }
    public static final class raw {
        public static final int camera=0x7f050000;
    }
    public static final class string {
        public static final int action_settings=0x7f070001;
        public static final int app_name=0x7f070000;
        public static final int hello_world=0x7f070002;
        public static final int login_name=0x7f070003;
    }
    public static final class style {
        public static final int AppBaseTheme=0x7f080000;
        public static final int AppTheme=0x7f080001;
        public static final int CustomDialog=0x7f080002;
        public static final int CustomProgressDialog=0x7f080003;
        public static final int MyAppTheme=0x7f080005;
        public static final int default_animation=0x7f080006;
        public static final int loading_dialog=0x7f080004;
    }
}
