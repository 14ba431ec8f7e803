package server;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.math.BigInteger;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.util.Map;
import java.util.TreeMap;
import java.util.UUID;

/**
 * Stand-in for the app's backend, which can't be had here: a small HTTP server on 127.0.0.1.
 * Its state (users, balances, config, tasks, envelopes) is loaded from a JSON data file
 * (stubs/server/backend.json). Each POST /{prefix}/{endpoint} carries the app's form parameters;
 * the server checks their signature and token, then answers from its state as the app's
 * QdResponse: {status, msg, result, data}, where data is the user's balance summary. POST /ad/reward
 * is the ad network's notice of a granted reward (uid, position). The state's maintenance flag
 * makes it answer 503, and delay_ms makes it answer late.
 */
public class BackendServer {

    private final File dataFile;
    private JsonObject state;
    private HttpServer http;

    public BackendServer(File dataFile) throws IOException {
        this.dataFile = dataFile;
        reset();
    }

    /** Reloads the state from the data file. */
    public synchronized void reset() throws IOException {
        state = JsonParser.parseString(new String(Files.readAllBytes(dataFile.toPath()), StandardCharsets.UTF_8)).getAsJsonObject();
    }

    public synchronized JsonObject state() {
        return state;
    }

    /** The user with that uid, or null. */
    public synchronized JsonObject user(String uid) {
        return find("uid", uid);
    }

    public int start(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        http.createContext("/", this::handle);
        http.start();
        return http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        String path = exchange.getRequestURI().getPath();
        String endpoint = path.substring(path.lastIndexOf('/') + 1);
        int code;
        String reply;
        long delay;
        synchronized (this) {
            delay = state.get("delay_ms").getAsLong();
        }
        // A slow backend answers after delay_ms.
        try {
            Thread.sleep(delay);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        synchronized (this) {
            if (path.startsWith("/sns/")) {
                JsonObject answer = wechat(endpoint, form(exchange.getRequestURI().getRawQuery()));
                // WeChat answers a bad code with HTTP 200 and the errcode in the body; here the
                // HTTP status is 400.
                code = answer == null ? 400 : 200;
                reply = answer == null ? "{\"errcode\":40029,\"errmsg\":\"invalid code\"}" : answer.toString();
            } else if (state.get("maintenance").getAsBoolean()) {
                code = 503;
                reply = "";
            } else if (path.startsWith("/ad/")) {
                code = 200;
                reply = rewardNotice(form(body)).toString();
            } else {
                code = 200;
                reply = answer(endpoint, form(body)).toString();
            }
        }
        byte[] bytes = reply.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(code, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private JsonObject answer(String endpoint, TreeMap<String, String> params) {
        String sign = params.remove("sign");
        if (sign == null || !sign.equals(sign(params))) {
            return reply(80001, "签名错误", null, null);
        }
        String token = params.getOrDefault("token", "");
        JsonObject user = token.isEmpty() ? null : find("token", token);
        if (endpoint.equals("requestConfig") && user == null) {
            user = deviceUser(params.getOrDefault("did", ""));
        }
        if (user == null) {
            return reply(80001, "登录已过期，请重新登录", null, null);
        }
        String uid = params.getOrDefault("uid", "");
        if (!uid.isEmpty() && !uid.equals(user.get("uid").getAsString())) {
            return reply(40004, "用户不存在", null, null);
        }
        switch (endpoint) {
            case "requestConfig": {
                JsonObject config = state.getAsJsonObject("config").deepCopy();
                JsonObject userData = new JsonObject();
                userData.add("uid", user.get("uid"));
                userData.add("token", user.get("token"));
                JsonObject newUserRed = new JsonObject();
                newUserRed.add("money", user.get("new_user_red"));
                userData.add("new_user_red", newUserRed);
                config.add("user_data", userData);
                config.add("is_rta_target", user.get("rta_target"));
                return reply(200, "", config, user);
            }
            case "fetchUserInfo":
                return reply(200, "", user, user);
            case "doubleGold": {
                JsonElement gold = state.getAsJsonObject("tasks").get(params.getOrDefault("task_id", ""));
                if (gold == null) {
                    return reply(40010, "任务不存在", null, user);
                }
                user.addProperty("gold", user.get("gold").getAsInt() + gold.getAsInt());
                JsonObject result = new JsonObject();
                result.add("gold", gold);
                result.addProperty("msg", "翻倍成功");
                return reply(200, "", result, user);
            }
            case "fetchEnvelopeWithdrawInfo": {
                String id = params.getOrDefault("hongbao_id", "");
                JsonObject envelope = state.getAsJsonObject("envelopes").getAsJsonObject(id);
                if (envelope == null) {
                    return reply(40020, "红包不存在", null, user);
                }
                if (envelope.has("withdrawn")) {
                    return reply(200, "已提现", null, null);
                }
                int money = envelope.get("money").getAsInt();
                JsonObject result = new JsonObject();
                result.addProperty("hongbao_id", id);
                result.addProperty("money", String.format("%.2f", money / 100.0));
                result.addProperty("can_withdraw", user.get("money").getAsInt() >= money);
                return reply(200, "", result, user);
            }
            case "requestAliPayAuth": {
                JsonObject result = new JsonObject();
                // Alipay's auth string carries more fields, such as method, scope, auth_type and
                // sign_type, and is signed with the merchant's RSA key; here the sign is the first
                // 16 hex digits of this request's MD5 signature.
                result.addProperty("authStr", "apiname=com.alipay.account.auth&app_id=2021000000000000&target_id="
                        + user.get("uid").getAsString() + "&sign=" + sign(params).substring(0, 16));
                return reply(200, "", result, user);
            }
            case "fetchLoginInfo": {
                // Binds the WeChat account of a code WeChat issued.
                String code = params.getOrDefault("code", "");
                if (!code.startsWith("wxcode_")) {
                    return reply(40040, "微信授权码无效", null, user);
                }
                user.addProperty("wechat_openid", "openid_" + code.substring(7));
                JsonObject bean = new JsonObject();
                bean.add("openid", user.get("wechat_openid"));
                bean.add("nickname", user.get("nickname"));
                return reply(200, "", bean, user);
            }
            case "fetchWithdrawPage":
                return reply(200, "", withdrawPage(user), user);
            case "fetchWithdrawInfo": {
                JsonObject tier = tier(params.getOrDefault("id", ""));
                return tier == null ? reply(40054, "提现档位不存在", null, user) : reply(200, "", tixian(tier, user), user);
            }
            case "submitWithdraw":
            case "submitWithdrawPayment":
                return withdraw(user, params.getOrDefault("code", ""));
            case "bindAlipayInfo":
                user.addProperty("alipay_user_id", params.getOrDefault("user_id", ""));
                break;
            case "bindWechatInfo":
                user.addProperty("wechat_openid", params.getOrDefault("openid", ""));
                break;
            case "fetchRedPaper":
                return reply(200, "", redPaper(user), user);
            case "withdrawRedPaper":
                return withdrawRedPaper(user, params);
            case "submitCaptchaValidation": {
                // The captcha's token for its id, as the captcha service issues it.
                String id = params.getOrDefault("captcha_id", "");
                boolean pass = params.getOrDefault("validate", "").equals("validate_" + Integer.toHexString(id.hashCode()));
                user.addProperty("captcha_ok", pass);
                JsonObject result = new JsonObject();
                result.addProperty("result", pass);
                return reply(200, "", result, user);
            }
            case "fetchBindInfo":
                // The one-click phone auth's token pair.
                if (!params.getOrDefault("bind_token", "").startsWith("yd_")) return reply(40060, "一键登录失败", null, user);
                user.addProperty("phone_ok", true);
                break;
            case "reportLottery":
                return lottery(user, params);
            case "withdrawLottery":
                return withdrawLottery(user, params.getOrDefault("withdraw_id", ""));
            case "fetchCategory": {
                JsonObject categories = new JsonObject();
                categories.add("list", state.getAsJsonArray("drama_categories"));
                return reply(200, "", categories, user);
            }
            case "fetchDramaCircle": {
                JsonObject circle = state.getAsJsonObject("drama_circle").deepCopy();
                circle.addProperty("start", user.get("circle_start").getAsString());
                return reply(200, "", circle, user);
            }
            case "reportDramaRed":
                return reportDramaRed(user, params);
            case "fetchDramaTask": {
                JsonObject tasks = state.getAsJsonObject("drama_tasks").deepCopy();
                int won = 0;
                for (JsonElement task : tasks.getAsJsonArray("task_list")) {
                    won += task.getAsJsonObject().get("done").getAsBoolean() ? 1 : 0;
                }
                int used = user.get("used_pass").getAsInt();
                tasks.addProperty("win_pass_num", won);
                tasks.addProperty("use_pass_num", used);
                tasks.addProperty("residue_pass_num", won - used);
                return reply(200, "", tasks, user);
            }
            default:
                break;
        }
        if (endpoint.startsWith("fetch") || endpoint.startsWith("request")) {
            return reply(200, "", state.getAsJsonObject("data").get(endpoint), user);
        }
        // Reports, submissions and binds are recorded on the user; the reply counts them.
        JsonObject records = user.getAsJsonObject("records");
        if (!records.has(endpoint)) {
            records.add(endpoint, new JsonArray());
        }
        records.getAsJsonArray(endpoint).add(new Gson().toJsonTree(params));
        JsonObject result = new JsonObject();
        result.addProperty("count", records.getAsJsonArray(endpoint).size());
        return reply(200, "", result, user);
    }

    /**
     * The ad network's notice of a reward granted to a user: a video watched today; a reward at
     * one of the wallet's unlock positions unlocks today's withdrawal (sjtx_today).
     */
    private JsonObject rewardNotice(TreeMap<String, String> params) {
        JsonObject user = find("uid", params.getOrDefault("uid", ""));
        if (user == null) return reply(40004, "用户不存在", null, null);
        user.addProperty("day_video", user.get("day_video").getAsInt() + 1);
        for (JsonElement position : state.getAsJsonObject("red_paper").getAsJsonArray("unlock_positions")) {
            if (position.getAsString().equals(params.get("position"))) user.addProperty("sjtx_today", true);
        }
        return reply(200, "", null, user);
    }

    /**
     * A watched ad opens a red packet (red_id "0"): the circle moves one step and the packet waits
     * under a new id to be claimed; claiming it pays gold by the ad's ecpm and one ingot.
     */
    private JsonObject reportDramaRed(JsonObject user, TreeMap<String, String> params) {
        JsonObject reds = user.getAsJsonObject("reds");
        String redId = params.getOrDefault("red_id", "");
        JsonObject result = new JsonObject();
        if (redId.equals("0")) {
            int end = state.getAsJsonObject("drama_circle").get("end").getAsInt();
            user.addProperty("circle_start", Math.min(end, user.get("circle_start").getAsInt() + 1));
            String id = "red-" + user.get("uid").getAsString() + "-" + (reds.size() + 1);
            reds.addProperty(id, params.getOrDefault("ad_ecpm", "0"));
            result.addProperty("getRedId", true);
            result.addProperty("red_id", id);
            result.addProperty("adEcpm", params.getOrDefault("ad_ecpm", "0"));
            return reply(200, "", result, user);
        }
        if (!reds.has(redId)) {
            return reply(40030, "红包不存在", null, user);
        }
        int gold = (int) Math.round(Double.parseDouble(reds.remove(redId).getAsString()) * 100);
        user.addProperty("gold", user.get("gold").getAsInt() + gold);
        user.addProperty("yb", user.get("yb").getAsInt() + 1);
        result.addProperty("getRedId", false);
        result.addProperty("gold", String.valueOf(gold));
        result.addProperty("yb", "1");
        return reply(200, "", result, user);
    }

    /**
     * WeChat's OAuth API: a code WeChat issued ("wxcode_...") gives a token and open id, and the
     * token gives the profile; anything else is refused (null).
     */
    private JsonObject wechat(String endpoint, TreeMap<String, String> query) {
        JsonObject answer = new JsonObject();
        // WeChat's access_token call also needs the app's appid, secret and grant_type, and it
        // returns refresh_token and scope as well; here only the code's prefix is checked, and
        // neither of those fields is returned.
        if (endpoint.equals("access_token") && query.getOrDefault("code", "").startsWith("wxcode_")) {
            String id = query.get("code").substring(7);
            answer.addProperty("access_token", "at_" + id);
            answer.addProperty("openid", "openid_" + id);
            answer.addProperty("expires_in", 7200);
            return answer;
        }
        // WeChat's userinfo call checks that the token belongs to the openid given; here any token
        // starting with at_ answers for any openid.
        if (endpoint.equals("userinfo") && query.getOrDefault("access_token", "").startsWith("at_")) {
            String openid = query.getOrDefault("openid", "");
            answer.addProperty("nickname", "微信用户" + openid.substring(Math.max(0, openid.length() - 4)));
            answer.addProperty("headimgurl", "");
            answer.addProperty("sex", 1);
            answer.addProperty("country", "中国");
            answer.addProperty("province", "广东");
            answer.addProperty("openid", openid);
            answer.addProperty("unionid", "union_" + openid);
            return answer;
        }
        return null;
    }

    private JsonObject tier(String id) {
        for (JsonElement tier : state.getAsJsonObject("withdraw").getAsJsonArray("tiers")) {
            if (tier.getAsJsonObject().get("id").getAsString().equals(id)) return tier.getAsJsonObject();
        }
        return null;
    }

    private static String yuan(int cents) {
        return new java.math.BigDecimal(cents).movePointLeft(2).stripTrailingZeros().toPlainString();
    }

    /** What the user still lacks for a tier: experience (type 3) or levels (type 1). */
    private static int[] missing(JsonObject tier, JsonObject user) {
        if (tier.has("need_exp")) return new int[]{Math.max(0, tier.get("need_exp").getAsInt() - user.get("exp").getAsInt()), 3};
        if (tier.has("need_level")) return new int[]{Math.max(0, tier.get("need_level").getAsInt() - user.get("level").getAsInt()), 1};
        return new int[]{0, 0};
    }

    private JsonObject tixian(JsonObject tier, JsonObject user) {
        JsonObject withdraw = state.getAsJsonObject("withdraw");
        int payType = tier.get("pay_type").getAsInt();
        boolean big = tier.has("big");
        JsonObject tixian = new JsonObject();
        tixian.add("withdraw_id", tier.get("id"));
        tixian.addProperty("money", yuan(tier.get("money").getAsInt()));
        tixian.addProperty("payType", payType);
        tixian.addProperty("isBig", big);
        tixian.addProperty("bigVerifyContent", big ? withdraw.get("big_verify").getAsString() : "");
        tixian.addProperty("bound", user.has(payType == 2 ? "alipay_user_id" : "wechat_openid"));
        return tixian;
    }

    private JsonObject withdrawPage(JsonObject user) {
        JsonObject withdraw = state.getAsJsonObject("withdraw");
        JsonArray list = new JsonArray();
        for (JsonElement element : withdraw.getAsJsonArray("tiers")) {
            JsonObject tier = element.getAsJsonObject();
            int[] missing = missing(tier, user);
            JsonObject item = new JsonObject();
            item.addProperty("money", yuan(tier.get("money").getAsInt()));
            item.addProperty("isAllMoney", tier.has("all"));
            item.addProperty("status", tier.has("status") ? tier.get("status").getAsInt() : 0);
            item.addProperty("txTipsVal", missing[0]);
            item.addProperty("txTipsType", missing[1]);
            item.add("tixian", tixian(tier, user));
            list.add(item);
        }
        JsonObject page = new JsonObject();
        page.add("moneyList", list);
        page.addProperty("userMoney", yuan(user.get("money").getAsInt()));
        page.add("userExp", user.get("exp"));
        page.add("upgradeExp", withdraw.get("upgrade_exp"));
        page.add("actTips", withdraw.get("act_tips"));
        page.add("withdrawDetailUrl", withdraw.get("detail_url"));
        page.add("moneyDetailUrl", withdraw.get("money_detail_url"));
        return page;
    }

    /** A withdrawal: refused above the balance, past the day's count or short of the tier's needs. */
    private JsonObject withdraw(JsonObject user, String id) {
        JsonObject withdraw = state.getAsJsonObject("withdraw");
        JsonObject tier = tier(id);
        if (tier == null) return reply(40054, "提现档位不存在", null, user);
        int money = tier.get("money").getAsInt();
        if (money > user.get("money").getAsInt()) return reply(40050, "余额不足", null, user);
        int today = user.get("withdraw_today").getAsInt();
        int limit = withdraw.get("day_limit").getAsInt();
        if (today >= limit) return reply(40051, "今日提现次数已用完", null, user);
        if (missing(tier, user)[0] > 0) return reply(40053, "未达到提现条件", null, user);
        int payType = tier.get("pay_type").getAsInt();
        if (!user.has(payType == 2 ? "alipay_user_id" : "wechat_openid")) return reply(40052, "微信打款失败", null, user);
        user.addProperty("money", user.get("money").getAsInt() - money);
        user.addProperty("withdraw_today", today + 1);
        JsonObject result = new JsonObject();
        result.addProperty("money", yuan(money));
        result.addProperty("payType", payType);
        result.addProperty("is_big", tier.has("big"));
        result.add("withdraw_tips2", withdraw.get("withdraw_tips"));
        result.addProperty("detx_btn_text", "继续提现");
        result.add("waiter_url", withdraw.get("waiter_url"));
        result.addProperty("today_left_times", limit - today - 1);
        return reply(200, "", result, user);
    }

    private JsonObject redPaper(JsonObject user) {
        JsonObject config = state.getAsJsonObject("red_paper");
        JsonArray gold = new JsonArray();
        for (JsonElement element : config.getAsJsonArray("gold_tiers")) {
            JsonObject tier = element.getAsJsonObject().deepCopy();
            tier.add("dayVideo", user.get("day_video"));
            gold.add(tier);
        }
        JsonObject list = new JsonObject();
        list.add("userGoldList", gold);
        list.add("userYbList", config.getAsJsonArray("yb_tiers"));
        int yb = user.get("yb").getAsInt();
        int perYuan = config.get("yb_per_yuan").getAsInt();
        JsonObject result = new JsonObject();
        result.add("lList", list);
        result.add("isVerifyCaptcha", config.get("verify_captcha"));
        result.addProperty("goldToYuan", yuan(user.get("money").getAsInt()));
        result.addProperty("userGoldNum", user.get("gold").getAsString());
        result.add("glGuiZeUrl", config.get("gold_rule_url"));
        result.add("tiXianTaDayNum", config.get("today_count"));
        result.add("sjtxSwitch", config.get("sjtx_switch"));
        result.add("sjtxToday", user.get("sjtx_today"));
        result.add("payNum1", user.get("pay_num1"));
        result.add("payNum2", user.get("pay_num2"));
        result.addProperty("userYbNum", String.valueOf(yb));
        result.addProperty("ybToYuan", yuan(yb * 100 / perYuan));
        result.add("ybGuiZeUrl", config.get("yb_rule_url"));
        result.add("yzsm", config.get("yzsm"));
        return result;
    }

    /**
     * A wallet withdrawal (kind 1 cash, 2 ingots): refused above the balance, past the day's
     * payouts, short of videos, without the captcha or phone check it asks for, or to an unbound
     * account.
     */
    private JsonObject withdrawRedPaper(JsonObject user, TreeMap<String, String> params) {
        JsonObject config = state.getAsJsonObject("red_paper");
        boolean cash = params.getOrDefault("kind", "1").equals("1");
        String id = params.getOrDefault("withdraw_id", "");
        JsonObject tier = null;
        for (JsonElement element : config.getAsJsonArray(cash ? "gold_tiers" : "yb_tiers")) {
            JsonObject candidate = element.getAsJsonObject();
            if ((cash ? candidate.get("withdrawId") : candidate.get("id")).getAsString().equals(id)) tier = candidate;
        }
        if (tier == null) return reply(40054, "提现档位不存在", null, user);
        int cents = (int) Math.round(tier.get("money").getAsDouble() * 100);
        int perYuan = config.get("yb_per_yuan").getAsInt();
        int balance = cash ? user.get("money").getAsInt() : user.get("yb").getAsInt() * 100 / perYuan;
        if (cents > balance) return reply(40050, cash ? "红包不足" : "元宝不足", null, user);
        String count = cash ? "pay_num1" : "pay_num2";
        if (user.get(count).getAsInt() <= 0) return reply(40051, "今日付款次数超过限制，请明日再来！", null, user);
        if (tier.has("needVideo") && user.get("day_video").getAsInt() < tier.get("needVideo").getAsInt()) return reply(40055, "观看视频次数不足", null, user);
        JsonObject unverified = unverified(user, config.get("verify_captcha").getAsBoolean(), tier.has("isVerifyPhone"));
        if (unverified != null) return unverified;
        boolean wechat = params.getOrDefault("pay_type", "1").equals("1");
        if (!user.has(wechat ? "wechat_openid" : "alipay_user_id")) return reply(40052, "请先绑定提现账户", null, user);
        if (cash) user.addProperty("money", user.get("money").getAsInt() - cents);
        else user.addProperty("yb", user.get("yb").getAsInt() - cents * perYuan / 100);
        user.addProperty(count, user.get(count).getAsInt() - 1);
        spendChecks(user);
        JsonObject result = new JsonObject();
        result.addProperty("money", yuan(cents));
        return reply(200, "", result, user);
    }

    /**
     * The nine-grid lottery. Action "2" draws: one of the draws left (an ad-paid one when the
     * request carries the ad's result); the prize comes from the data file's pick order. Experience
     * is added at once; cash waits as a withdrawal with the checks the lottery asks for.
     */
    private JsonObject lottery(JsonObject user, TreeMap<String, String> params) {
        JsonObject config = state.getAsJsonObject("lottery");
        JsonArray prizes = config.getAsJsonArray("prizes");
        JsonObject bean = new JsonObject();
        if (params.getOrDefault("action", "1").equals("2")) {
            if (user.get("lottery_left").getAsInt() <= 0) return reply(40070, "今日抽奖次数已用完", null, user);
            if (!params.getOrDefault("ad_result", "").isEmpty()) {
                user.addProperty("lottery_ad_left", Math.max(0, user.get("lottery_ad_left").getAsInt() - 1));
            }
            user.addProperty("lottery_left", user.get("lottery_left").getAsInt() - 1);
            int count = user.get("lottery_count").getAsInt();
            user.addProperty("lottery_count", count + 1);
            JsonArray order = config.getAsJsonArray("pick_order");
            int win = order.get(count % order.size()).getAsInt();
            JsonObject prize = prizes.get(win).getAsJsonObject();
            bean.addProperty("win", win);
            if (prize.has("exp")) {
                user.addProperty("exp", user.get("exp").getAsInt() + prize.get("exp").getAsInt());
                bean.addProperty("result_exp", prize.get("exp").getAsString());
            } else {
                String id = "lw-" + user.get("uid").getAsString() + "-" + (count + 1);
                user.getAsJsonObject("lottery_pending").add(id, prize.get("cash"));
                JsonObject tixian = new JsonObject();
                tixian.addProperty("money", yuan(prize.get("cash").getAsInt()));
                tixian.addProperty("withdrawId", id);
                tixian.addProperty("type", "lottery");
                tixian.add("captchaId", config.get("captcha_id"));
                tixian.addProperty("verifyMode", "MODE_CAPTCHA");
                tixian.addProperty("bindWx", user.has("wechat_openid"));
                tixian.addProperty("bindZfb", user.has("alipay_user_id"));
                tixian.add("isVerifyCaptcha", config.get("verify_captcha"));
                tixian.add("isVerifyPhone", config.get("verify_phone"));
                bean.add("tixian", tixian);
            }
        }
        bean.add("remainNum", user.get("lottery_left"));
        JsonArray names = new JsonArray();
        for (JsonElement prize : prizes) {
            JsonObject item = new JsonObject();
            item.add("name", prize.getAsJsonObject().get("name"));
            item.addProperty("type", prize.getAsJsonObject().has("cash") ? "cash" : "exp");
            names.add(item);
        }
        JsonObject jlsp = new JsonObject();
        jlsp.addProperty("jlspNum", user.get("lottery_ad_left").getAsString());
        jlsp.add("cjData", names);
        JsonObject result = new JsonObject();
        result.add("jlsp", jlsp);
        result.add("bean", bean);
        return reply(200, "", result, user);
    }

    /** A lottery prize paid out, once its captcha and phone checks are done and WeChat is bound. */
    private JsonObject withdrawLottery(JsonObject user, String id) {
        JsonObject config = state.getAsJsonObject("lottery");
        JsonObject pending = user.getAsJsonObject("lottery_pending");
        if (!pending.has(id)) return reply(40054, "奖品不存在", null, user);
        JsonObject unverified = unverified(user, config.get("verify_captcha").getAsBoolean(), config.get("verify_phone").getAsBoolean());
        if (unverified != null) return unverified;
        if (!user.has("wechat_openid")) return reply(40052, "请先绑定微信", null, user);
        int cents = pending.remove(id).getAsInt();
        user.addProperty("lottery_paid", (user.has("lottery_paid") ? user.get("lottery_paid").getAsInt() : 0) + cents);
        spendChecks(user);
        JsonObject result = new JsonObject();
        result.addProperty("money", yuan(cents));
        result.addProperty("payType", 1);
        result.add("today_left_times", user.get("lottery_left"));
        return reply(200, "", result, user);
    }

    /** The refusal for a check the withdrawal needs and the user has not passed, or null. */
    private static JsonObject unverified(JsonObject user, boolean captcha, boolean phone) {
        if (captcha && !(user.has("captcha_ok") && user.get("captcha_ok").getAsBoolean())) return reply(40056, "请先完成验证", null, user);
        if (phone && !user.has("phone_ok")) return reply(40057, "请先完成手机验证", null, user);
        return null;
    }

    /** A withdrawal uses up the checks passed for it. */
    private static void spendChecks(JsonObject user) {
        user.remove("captcha_ok");
        user.remove("phone_ok");
    }

    /** The user of this device, created from the data file's defaults on its first config load. */
    private JsonObject deviceUser(String did) {
        JsonObject user = find("did", did);
        if (user == null) {
            int uid = state.get("next_uid").getAsInt();
            state.addProperty("next_uid", uid + 1);
            user = state.getAsJsonObject("new_user").deepCopy();
            user.addProperty("uid", String.valueOf(uid));
            user.addProperty("token", UUID.randomUUID().toString());
            user.addProperty("did", did);
            state.getAsJsonArray("users").add(user);
        }
        return user;
    }

    private JsonObject find(String key, String value) {
        for (JsonElement element : state.getAsJsonArray("users")) {
            if (element.getAsJsonObject().get(key).getAsString().equals(value)) {
                return element.getAsJsonObject();
            }
        }
        return null;
    }

    private static JsonObject reply(int status, String msg, JsonElement result, JsonObject user) {
        JsonObject reply = new JsonObject();
        reply.addProperty("status", status);
        reply.addProperty("msg", msg);
        reply.add("result", result);
        if (user != null) {
            JsonObject summary = new JsonObject();
            summary.add("uid", user.get("uid"));
            summary.add("money", user.get("money"));
            summary.add("gold", user.get("gold"));
            reply.add("data", summary);
        }
        return reply;
    }

    private String sign(TreeMap<String, String> params) {
        StringBuilder text = new StringBuilder();
        for (Map.Entry<String, String> entry : params.entrySet()) {
            text.append(entry.getKey()).append('=').append(entry.getValue()).append('&');
        }
        text.append("key=").append(state.get("sign_key").getAsString());
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.toString().getBytes(StandardCharsets.UTF_8));
            return String.format("%032x", new BigInteger(1, digest));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static TreeMap<String, String> form(String body) {
        TreeMap<String, String> params = new TreeMap<>();
        for (String pair : (body == null ? "" : body).split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            params.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                    URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
        }
        return params;
    }
}
