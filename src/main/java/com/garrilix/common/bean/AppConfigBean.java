package com.garrilix.common.bean;

/**
 * The backend's app config, as UserConfigStore loads it.
 */
public class AppConfigBean {
    private boolean is_rta_target;

    public boolean getIs_rta_target() {
        return is_rta_target;
    }

    public void setIs_rta_target(boolean is_rta_target) {
        this.is_rta_target = is_rta_target;
    }
}
