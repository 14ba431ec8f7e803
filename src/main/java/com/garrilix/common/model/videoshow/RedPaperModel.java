/*
 * Holds the wallet data for the red-paper page. Result carries both balances with their conversion
 * rates and rules links, the withdrawal limits, and LList, the cash and ingot tier lists. Every
 * list and most strings start non-null (empty lists, "0" or ""), so a payload that leaves them out
 * still gives callers something to read, while yzsm alone stays null. After loading, only select
 * changes, through setSelect, for the tier picked on screen. Each tier's toString is its Gson
 * JSON.
 */
package com.garrilix.common.model.videoshow;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

/**
 * The wallet's red-paper data: the cash (gold) and ingot (yb) balances, their withdraw tiers and
 * the rules that guard a withdrawal (captcha, phone, videos, daily payouts).
 */
public class RedPaperModel {

    public static class Result {
        /**
         * Starts empty, so getLList gives null only when a parsed payload sets it to null.
         */
        private LList lList = new LList();
        private boolean isVerifyCaptcha;
        /**
         * The rates and balances are strings defaulting to "0"; nothing here parses them.
         */
        private String goldToYuan = "0";
        private String userGoldNum = "0";
        private String glGuiZeUrl = "";
        private int tiXianTaDayNum;
        private boolean sjtxSwitch;
        private boolean sjtxToday;
        private int payNum1;
        private int payNum2;
        private String userYbNum = "0";
        private String ybToYuan = "0";
        private String ybGuiZeUrl = "";
        /**
         * The only string without a default, so it is null when left out.
         */
        private String yzsm;

        public LList getLList() { return lList; }
        public boolean isVerifyCaptcha() { return isVerifyCaptcha; }
        public String getGoldToYuan() { return goldToYuan; }
        public String getUserGoldNum() { return userGoldNum; }
        public String getGlGuiZeUrl() { return glGuiZeUrl; }
        public int getTiXianTaDayNum() { return tiXianTaDayNum; }
        public boolean getSjtxSwitch() { return sjtxSwitch; }
        public boolean getSjtxToday() { return sjtxToday; }
        public int getPayNum1() { return payNum1; }
        public int getPayNum2() { return payNum2; }
        public String getUserYbNum() { return userYbNum; }
        public String getYbToYuan() { return ybToYuan; }
        public String getYbGuiZeUrl() { return ybGuiZeUrl; }
        public String getYzsm() { return yzsm; }

        public static class LList {
            private List<UserGold> userGoldList = new ArrayList<>();
            private List<UserYb> userYbList = new ArrayList<>();

            public List<UserGold> getUserGoldList() { return userGoldList; }
            public List<UserYb> getUserYbList() { return userYbList; }

            /** A tier's content as text, so that two loads of the same tiers compare equal. */
            static String text(Object tier) {
                // Builds a new Gson on each call, and every field goes into the text, select
                // included, so selected and unselected copies of one tier give different text.
                return new Gson().toJson(tier);
            }

            /** A cash withdraw tier. */
            public static class UserGold {
                private String withdrawId = "";
                private String type = "";
                private double money;
                /**
                 * Defaults to true, so a tier shows its amount unless the payload says otherwise.
                 */
                private boolean showMoney = true;
                private String explText = "";
                private int isVerifyPhone;
                private String captchaId = "";
                private String verifyMode = "";
                private int dayVideo;
                private int needVideo;
                /**
                 * Screen state rather than backend data; setSelect is its only writer.
                 */
                private boolean select;
                /**
                 * Gson matches fields by name, so the JSON key is isBig, and isBig() returns it.
                 */
                private boolean isBig;

                public String getWithdrawId() { return withdrawId; }
                public String getType() { return type; }
                public double getMoney() { return money; }
                public boolean getShowMoney() { return showMoney; }
                public String getExplText() { return explText; }
                public int getIsVerifyPhone() { return isVerifyPhone; }
                public String getCaptchaId() { return captchaId; }
                public String getVerifyMode() { return verifyMode; }
                public int getDayVideo() { return dayVideo; }
                public int getNeedVideo() { return needVideo; }
                public boolean getSelect() { return select; }
                public void setSelect(boolean select) { this.select = select; }
                public boolean isBig() { return isBig; }

                @Override
                public String toString() { return text(this); }
            }

            /** An ingot withdraw tier. */
            public static class UserYb {
                /**
                 * Ingot tiers are keyed by an int id, while cash tiers use the string withdrawId.
                 */
                private int id;
                private double money;
                private String captchaId = "";
                private String verifyMode = "";
                private int isVerifyPhone;
                private boolean select;
                private boolean isBig;

                public int getId() { return id; }
                public double getMoney() { return money; }
                public String getCaptchaId() { return captchaId; }
                public String getVerifyMode() { return verifyMode; }
                public int getIsVerifyPhone() { return isVerifyPhone; }
                public boolean getSelect() { return select; }
                public void setSelect(boolean select) { this.select = select; }
                public boolean isBig() { return isBig; }

                @Override
                public String toString() { return text(this); }
            }
        }
    }
}
