package com.lantevan.numbertips;

public final class R {
    public static final class anim {
        public static final int cycle_7=0x7f040000;
        public static final int fade=0x7f040001;
        public static final int push_left_out=0x7f040002;
        public static final int push_up_in=0x7f040003;
        public static final int push_up_out=0x7f040004;
        public static final int scale_rotate=0x7f040005;
        public static final int shake=0x7f040006;
        public static final int slide_left=0x7f040007;
        public static final int slide_right=0x7f040008;
    }
    public static final class attr {
    }
    public static final class color {
        public static final int black=0x7f050007;
        public static final int blue=0x7f050002;
        public static final int grey=0x7f050003;
        public static final int red=0x7f050004;
        public static final int green=0x7f050005;
        public static final int light_grey=0x7f050006;
        public static final int transparency=0x7f050001;
        public static final int white=0x7f050000;
    }
    public static final class dimen {
        public static final int activity_horizontal_margin=0x7f060000;
        public static final int activity_vertical_margin=0x7f060001;
    }
    public static final class drawable {
        public static final int add=0x7f020000;
        public static final int add_clicked=0x7f020001;
        public static final int add_selector=0x7f020002;
        public static final int appico=0x7f020003;
        public static final int bg=0x7f020004;
        public static final int circle=0x7f020005;
        public static final int circle_clicked=0x7f020006;
        public static final int circle_selector=0x7f020007;
        public static final int ic_launcher=0x7f020008;
        public static final int lena=0x7f020009;
        public static final int normal_shape=0x7f02000a;
    }
    public static final class id {
        public static final int action_settings=0x7f0a000b;
        public static final int Button_loadPic=0x7f0a0004;
        public static final int Button_openPic=0x7f0a0007;
        public static final int Button_savePic=0x7f0a0006;
        public static final int Button_setNumber=0x7f0a0005;
        public static final int EditText_modifyNumber=0x7f0a000a;
        public static final int EditText_setName=0x7f0a0009;
        public static final int FrameLayout_all=0x7f0a0000;
        public static final int FrameLayout_updateNumber=0x7f0a0002;
        public static final int linearlayout_setNumber=0x7f0a0008;
        public static final int MyImageView_picture=0x7f0a0001;
        public static final int TextView_number=0x7f0a0003;
    }
    public static final class layout {
        public static final int activity_main=0x7f030000;
        public static final int layout_setname=0x7f030001;
        public static final int layout_setnumber=0x7f030002;
    }
    public static final class menu {
        public static final int main=0x7f090000;
    }
    public static final class string {
        public static final int app_name=0x7f070000;
        public static final int action_settings=0x7f070001;
        public static final int hello_world=0x7f070002;
        public static final int loadPic=0x7f070003;
        public static final int setNumber=0x7f070004;
        public static final int savePic=0x7f070005;
        public static final int openPic=0x7f070006;
        public static final int hintInputNumber=0x7f070007;
        public static final int hintInputName=0x7f070008;
    }
    public static final class style {
        public static final int AppTheme=0x7f080001;
        public static final int AppBaseTheme=0x7f080000;
    }
}
