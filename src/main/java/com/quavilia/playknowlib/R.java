package com.quavilia.playknowlib;

public final class R {
    public static final class dimen {
        public static final int activity_horizontal_margin = 2131099648;
        public static final int activity_vertical_margin = 2131099649;
    }

    public static final class drawable {
        public static final int ic_launcher = 2130837567;
    }

    public static final class id {
        public static final int action_settings = 2131296446;
        public static final int buttonLogin = 2131296352;
        public static final int buttonRegister = 2131296353;
        public static final int editPassword = 2131296351;
        public static final int editPhoneNo = 2131296357;
        public static final int editUserName = 2131296350;
    }

    public static final class layout {
        public static final int activity_login = 2130903044;
        public static final int activity_main = 2130903045;
        public static final int activity_register = 2130903048;
    }

    public static final class menu {
        public static final int main = 2131558401;
    }

    public static final class string {
        public static final int action_settings = 2131165186;
        public static final int app_name = 2131165184;
        public static final int hello_world = 2131165185;
        public static final int title_activity_login = 2131165187;
        public static final int title_activity_main = 2131165188;
    }

    public static final class style {
        public static final int AppBaseTheme = 2131230720;
        public static final int AppTheme = 2131230721;
    }
}
