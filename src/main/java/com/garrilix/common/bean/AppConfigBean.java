/*
 * Plain holder for the backend's app config, with private fields and only getters, named as the
 * fields are, so the boolean getters mix is and get forms (isVip, getIs_rta_target). A field the
 * config leaves out keeps its initializer: to_main_activity 1, reporting_interval 180 seconds,
 * yzsm empty, and the Java defaults false, 0 or null for the rest. The nested UserDataBean carries
 * the uid, token and new-user red packet.
 */
package com.garrilix.common.bean;

/**
 * The backend's app config, as UserConfigStore loads it.
 */
public class AppConfigBean {
    /**
     * Null when the config has no user data; getUserData returns it unchecked, so callers must
     * test it.
     */
    private UserDataBean user_data;
    /** 1 opens the store (H5 tool) page after the splash, 0 the main page. */
    private int to_main_activity = 1;
    /**
     * The splash switches stay false unless the config turns them on.
     */
    private boolean storeKpSwitch;
    private boolean xxlKpSwitch;
    private boolean is_today_need_splash;
    private boolean rta_is_tx;
    private boolean zfb_rta_switch;
    private boolean is_rta_target;
    /** Seconds between active-time reward ticks. */
    private long reporting_interval = 180;
    /**
     * Kept as two plain strings, which are null when absent.
     */
    private String liuliang_group_key;
    private String liuliang_group_value;
    private boolean ad_free;
    private boolean vip;
    private boolean dialog_bottom_ad_switch;
    /** 1: the new-user red packet is unlocked by a reward ad before the WeChat sign-in. */
    private int nuser_red_is_jili;
    /**
     * The login checkbox's default comes in two forms, a boolean and an int; both pass through
     * exactly as sent.
     */
    private boolean select_protocol_default;
    private int login_page_checkbox_ischeck;
    private String protocol_url;
    private String conceal_url;
    /** The verify dialog's text when a withdrawal brings none. */
    private String yzsm = "";
    /** Seconds before the lottery draws by itself (0: never). */
    private int auto_jump_time;
    /** 1: an interstitial ad after a lottery withdrawal. */
    private int cpad_switch_gbdz;

    public static class UserDataBean {
        private String uid;
        private String token;
        /**
         * Null when absent; getNew_user_red passes that null on.
         */
        private NewUserRed new_user_red;

        /** The new user's red packet. */
        public static class NewUserRed {
            /**
             * The amount as a public string that is never parsed here.
             */
            public String money;
        }

        public NewUserRed getNew_user_red() {
            return new_user_red;
        }

        public String getUid() {
            return uid;
        }

        public String getToken() {
            return token;
        }
    }

    public UserDataBean getUserData() {
        return user_data;
    }

    public int getTo_main_activity() {
        return to_main_activity;
    }

    public boolean isStoreKpSwitch() {
        return storeKpSwitch;
    }

    public boolean isXxlKpSwitch() {
        return xxlKpSwitch;
    }

    public boolean getIs_today_need_splash() {
        return is_today_need_splash;
    }

    public boolean isRta_is_tx() {
        return rta_is_tx;
    }

    public boolean isZfb_rta_switch() {
        return zfb_rta_switch;
    }

    public boolean getIs_rta_target() {
        return is_rta_target;
    }

    /**
     * The only setter in the class, so is_rta_target alone can change after loading.
     */
    public void setIs_rta_target(boolean is_rta_target) {
        this.is_rta_target = is_rta_target;
    }

    public long getReporting_interval() {
        return reporting_interval;
    }

    public String getLiuliang_group_key() {
        return liuliang_group_key;
    }

    public String getLiuliang_group_value() {
        return liuliang_group_value;
    }

    public boolean isAd_free() {
        return ad_free;
    }

    public boolean isDialog_bottom_ad_switch() {
        return dialog_bottom_ad_switch;
    }

    public int getNuser_red_is_jili() {
        return nuser_red_is_jili;
    }

    public boolean isSelect_protocol_default() {
        return select_protocol_default;
    }

    public int getLogin_page_checkbox_ischeck() {
        return login_page_checkbox_ischeck;
    }

    public String getProtocol_url() {
        return protocol_url;
    }

    public String getConceal_url() {
        return conceal_url;
    }

    public int getAuto_jump_time() {
        return auto_jump_time;
    }

    public int getCpad_switch_gbdz() {
        return cpad_switch_gbdz;
    }

    public String getYzsm() {
        return yzsm;
    }

    public boolean isVip() {
        return vip;
    }
}
