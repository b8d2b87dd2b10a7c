package cn.galdatix;

public final class R {

    public static final class attr {
        public static final int animatorDuration = 2130771972;
        public static final int color_background = 2130771976;
        public static final int color_border = 2130771975;
        public static final int fruitDrawable = 2130771973;
        public static final int fruitHeight = 2130771970;
        public static final int fruitWidth = 2130771971;
        public static final int maxHeight = 2130771969;
        public static final int ratio = 2130771977;
        public static final int sapcing = 2130771978;
        public static final int shadowColor = 2130771968;
        public static final int showLines = 2130771979;
        public static final int size = 2130771974;
    }

    public static final class dimen {
        public static final int activity_horizontal_margin = 2131099648;
        public static final int activity_vertical_margin = 2131099649;
    }

    public static final class drawable {
        public static final int banner_default = 2130837513;
        public static final int bctp = 2130837516;
        public static final int btn_back = 2130837598;
        public static final int fanhuijian = 2130837658;
        public static final int fd_more = 2130837661;
        public static final int fuzhi = 2130837669;
        public static final int load_failed = 2130837807;
        public static final int load_succeed = 2130837808;
        public static final int loading = 2130837809;
        public static final int pull_icon_big = 2130838002;
        public static final int pullup_icon_big = 2130838003;
        public static final int refresh_failed = 2130838094;
        public static final int refresh_succeed = 2130838095;
        public static final int refreshing = 2130838096;
        public static final int reverse_anim = 2130838097;
        public static final int rotating = 2130838098;
        public static final int shouqi = 2130838142;
        public static final int title_back = 2130838160;
        public static final int title_back_click = 2130838161;
    }

    public static final class id {
        public static final int action_settings = 2131428327;
        public static final int btn_content = 2131427944;
        public static final int btn_image = 2131427943;
        public static final int contentText = 2131427951;
        public static final int exp = 2131427940;
        public static final int head_view = 2131428253;
        public static final int hint = 2131427501;
        public static final int image = 2131428309;
        public static final int layout_nine_grid = 2131427942;
        public static final int loadmore_view = 2131428258;
        public static final int lv_bbs = 2131427761;
        public static final int refresh_view = 2131427719;
        public static final int save = 2131427502;
        public static final int textPlus = 2131427952;
        public static final int top = 2131427357;
        public static final int tv_artiCount = 2131427939;
        public static final int tv_content = 2131427941;
        public static final int tv_month = 2131427936;
        public static final int tv_time = 2131427937;
        public static final int tv_times = 2131427938;
        public static final int tv_title = 2131427708;
        public static final int viewPager = 2131427500;
        public static final int pull_icon = 2131428254;
        public static final int refreshing_icon = 2131428255;
        public static final int state_tv = 2131428256;
        public static final int state_iv = 2131428257;
        public static final int loading_icon = 2131428260;
        public static final int loadstate_tv = 2131428261;
        public static final int loadstate_iv = 2131428262;
        public static final int btn_back = 2131427347;
        public static final int pullup_icon = 2131428259;
    }

    public static final class layout {
        public static final int activity_image_browse = 2130903058;
        public static final int activity_recycler_view_example = 2130903088;
        public static final int item_bbs_nine_grid = 2130903124;
        public static final int layout_magic_text = 2130903126;
        public static final int vp_item_image = 2130903217;
        public static final int refresh_head = 2130903202;
        public static final int refresh_more = 2130903203;
    }

    public static final class menu {
        public static final int main = 2131492865;
    }

    public static final class string {
        public static final int action_settings = 2131165186;
        public static final int app_name = 2131165184;
        public static final int hello_world = 2131165185;
        public static final int release_to_load = 2131165194;
        public static final int release_to_refresh = 2131165189;
        public static final int pull_to_refresh = 2131165188;
        public static final int refresh_succeed = 2131165191;
        public static final int loading = 2131165187;
        public static final int refreshing = 2131165190;
        public static final int load_succeed = 2131165195;
        public static final int pullup_to_load = 2131165193;
        public static final int load_fail = 2131165196;
        public static final int refresh_fail = 2131165192;
    }

    public static final class style {
        public static final int AppBaseTheme = 2131230720;
        public static final int AppTheme = 2131230721;
    }

    public static final class styleable {
        public static final int[] CheckBox_Sample = {2130771974, 2130771975, 2130771976};
        public static final int[] ExpandTextView = {2130771979};
        public static final int[] FruitLoadView = {2130771968, 2130771969, 2130771970, 2130771971, 2130771972, 2130771973};
        public static final int[] NineGridLayout = {2130771978};
        public static final int[] RatioImageView = {2130771977};
        public static final int ExpandTextView_showLines = 0;
        public static final int FruitLoadView_animatorDuration = 4;
        public static final int FruitLoadView_maxHeight = 1;
        public static final int FruitLoadView_shadowColor = 0;
        public static final int FruitLoadView_fruitHeight = 2;
        public static final int FruitLoadView_fruitDrawable = 5;
        public static final int FruitLoadView_fruitWidth = 3;
        public static final int NineGridLayout_sapcing = 0;
        public static final int RatioImageView_ratio = 0;
        public static final int CheckBox_Sample_color_background = 2;
        public static final int CheckBox_Sample_color_border = 1;
        public static final int CheckBox_Sample_size = 0;
    }
}
