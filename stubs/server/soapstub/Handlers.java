// Server stand-in for the app's SOAP web service: one public method per SOAP method, answered from the Store.
package soapstub;

import static soapstub.Store.b;
import static soapstub.Store.i;
import static soapstub.Store.s;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Date;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/**
 * Per-method behaviour. Queries filter by the SearchParams keys their callers send and page by
 * PageIndex/PageSize; writes change the Store. A method that needs the caller answers MessageCode -1
 * without a valid AccessTokenSoapHeader.
 */
public class Handlers extends Views
{
    Handlers(Store store)
    {
        super(store);
    }

    // ---- settings and static configuration ----

    public Reply GetServerTime(Call c)
    {
        Reply r = ok(null);
        r.plain = Store.now();
        return r;
    }

    public Object GetCommunityAndroidAppVersionInfo(Call c)
    {
        return db.config.get("AppVersionInfo");
    }

    public Object GetUmengTagPrefix(Call c)
    {
        return db.config.get("UmengTagPrefix");
    }

    public Object GetAppPermissionsDetail(Call c)
    {
        return db.config.get("AppPermissionsInfo");
    }

    public Object GetPasswordPolicyDescription(Call c)
    {
        return db.config.get("PasswordPolicy");
    }

    public Object GetCmmAppFindEntryDetailAllListWhere(Call c)
    {
        return db.config.get("AppFindEntryDetail");
    }

    public Object GetCmmAppFindCampaignDetailAllListWhere(Call c)
    {
        return db.config.get("AppFindCampaignContainer");
    }

    public Object GetCommunityContentFilterConditions(Call c)
    {
        JsonElement trees = db.config.getAsJsonObject("FilterConditions").get(String.valueOf(c.param("FilterContentType")));
        return trees == null ? new JsonArray() : trees;
    }

    public Object GetContentFilterConditions(Call c)
    {
        return GetCommunityContentFilterConditions(c);
    }

    public Object GetPickListAllListWhere(Call c)
    {
        return arr(db.where("StdPickList", "Category", String.valueOf(c.sp("CategoryName"))));
    }

    public Object GetMediaM3U8FilePath(Call c)
    {
        return c.sp("MediaFilePath");
    }

    // ---- accounts ----

    public Reply UserLogin(Call c)
    {
        String account = c.param("Account"), password = c.param("Password"), oauth = c.param("OAuthCode");
        JsonObject std = null;
        for (JsonObject u : t("StdUsers"))
            if (account != null && (account.equals(s(u, "Account")) || account.equals(s(u, "Mobile"))))
                std = u;
        JsonObject cu = std == null ? null : db.first("CmmCommunityUsers", "UserID", i(std, "SysID"));
        if (cu == null)
            return fail(NO_THIS_USER, "账号不存在");
        if (s(std, "Enabled") != null && i(std, "Enabled") == 0)
            return fail(4, "账号已被锁定");
        boolean byOAuth = oauth != null && !oauth.isEmpty() && oauth.equals(s(std, "UserLoginOAuthCode"));
        if (!byOAuth && (password == null || !password.equals(s(std, "Password"))))
            return fail(PASSWORD_ERROR, "密码错误");
        String token = UUID.randomUUID().toString().replace("-", "");
        db.sessions.put(token, i(cu, "SysID"));
        std.addProperty("LastVisit", Store.now());
        Reply r = ok(details(cu));
        r.message = "登录成功";
        if (b(std, "PasswordExpired"))
        {
            r.code = NEED_UPDATE_PASSWORD;
            r.message = "密码已过期，请先修改密码";
        }
        r.header = map("AccessToken", token, "LoginID", token, "UserID", s(std, "SysID"), "UserName", s(std, "Account"),
                "UserPassword", "", "UserRelatedToToSysID", s(cu, "SysID"), "UserType", String.valueOf(i(details(cu), "UserType")),
                "AccessDeviceInfo", c.param("AccessDevice") == null ? "" : c.param("AccessDevice"));
        return r;
    }

    public Reply VerifyUserLogin(Call c)
    {
        c.need();
        return ok(true);
    }

    public Reply RegisterCommunityUsers(Call c)
    {
        for (JsonObject e : c.entities())
        {
            String account = s(e, "UserAccount") != null ? s(e, "UserAccount") : s(e, "Mobile");
            String password = s(e, "Password");
            if (account == null || account.isEmpty() || password == null || password.isEmpty())
                return no("账号和密码不能为空");
            for (JsonObject u : t("StdUsers"))
                if (account.equals(s(u, "Account")) || account.equals(s(u, "Mobile")))
                    return no("该账号已注册");
            if (db.find("CmmCommunity", i(e, "CommunityID")) == null)
                return no("请选择所属社区");
            JsonObject std = new JsonObject();
            std.addProperty("Account", account);
            std.addProperty("Password", password);
            std.addProperty("Mobile", s(e, "Mobile") != null ? s(e, "Mobile") : account);
            std.addProperty("Enabled", 1);
            std.addProperty("CreateDate", Store.now());
            db.insert("StdUsers", std);
            JsonObject cu = new JsonObject();
            cu.addProperty("UserAccount", account);
            cu.addProperty("UserName", account);
            cu.addProperty("UserRealName", s(e, "UserRealName") != null ? s(e, "UserRealName") : "");
            cu.addProperty("Mobile", s(std, "Mobile"));
            cu.addProperty("CommunityID", i(e, "CommunityID"));
            cu.addProperty("UserID", i(std, "SysID"));
            cu.addProperty("CreatedTime", Store.now());
            db.insert("CmmCommunityUsers", cu);
        }
        return ok(true);
    }

    private JsonObject stdUser(Call c, String idParam)
    {
        String id = c.param(idParam);
        JsonObject std = id == null ? null : db.find("StdUsers", (int) parseAmount(id));
        return std != null ? std : db.find("StdUsers", i(c.need(), "UserID"));
    }

    private boolean policy(String password)
    {
        return password != null && password.matches(s(db.config, "PasswordPattern"));
    }

    public Reply VerifyUserPassword(Call c)
    {
        c.need();
        return policy(c.param("Password")) ? ok(true) : no(s(db.config, "PasswordPolicy"));
    }

    public Reply UpdateUserPassword(Call c)
    {
        c.need();
        JsonObject std = stdUser(c, "UserID");
        if (!String.valueOf(c.param("OldPassword")).equals(s(std, "Password")))
        {
            Reply r = no("原密码错误");
            r.code = OLD_PASSWORD_ERROR;
            return r;
        }
        if (!policy(c.param("NewPassword")))
            return no(s(db.config, "PasswordPolicy"));
        std.addProperty("Password", c.param("NewPassword"));
        std.remove(Store.key(std, "PasswordExpired"));
        return ok(true);
    }

    public Reply GetCommunityUsersDetail(Call c)
    {
        int id = c.id("CommunityUserID");
        JsonObject u = user(id > 0 ? id : Store.i(c.need(), "SysID"));
        return u == null ? fail(NO_THIS_USER, "用户不存在") : ok(details(u));
    }

    public Reply UpdateCommunityUsers(Call c)
    {
        int me = c.me();
        for (JsonObject e : c.entities())
        {
            int id = i(e, "SysID") > 0 ? i(e, "SysID") : me;
            if (id != me)
                return no("只能修改本人资料");
            JsonObject u = user(id);
            for (String f : new String[]{"UserName", "UserRealName", "Gender", "IDType", "IDCardNo", "Telephone", "Mobile", "Email",
                    "Address", "HeadImage", "Description", "CommunityID"})
                if (e.has(f))
                    u.add(f, e.get(f));
            u.addProperty("UpdatedTime", Store.now());
        }
        return ok(true);
    }

    public Object GetCmmUserToChatAllListWhere(Call c)
    {
        int me = c.me();
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject u : search(t("CmmCommunityUsers"), c.sp("Search"), "UserRealName", "UserAccount", "Mobile", "UserName"))
            if (i(u, "SysID") != me)
                out.add(userView(u));
        return ok(arr(out));
    }

    // ---- WeChat and Alipay (sign-in and billing stand-ins) ----

    /** The WeChat app config; a fresh State for each sign-in. */
    public Reply GetWeChatLoginAuthorizationInfo(Call c)
    {
        JsonObject info = db.config.getAsJsonObject("WeChatConfig").deepCopy();
        info.addProperty("State", UUID.randomUUID().toString().replace("-", ""));
        return ok(info);
    }

    /**
     * Exchanges a sign-in code for the WeChat user it belongs to (table WeChatUsers, column AuthCode) and
     * keeps that user under a new cache key; a bound user also gets a one-time login code for UserLogin.
     */
    public Reply GetWeChatOAuthUserInfo(Call c)
    {
        // The sign-in code is looked up in the WeChatUsers table instead of being exchanged with
        // WeChat's OAuth service, so only codes already stored in that table are accepted.
        JsonObject wx = c.sp("WeChatOAuthCode") == null ? null : db.first("WeChatUsers", "AuthCode", c.sp("WeChatOAuthCode"));
        if (wx == null)
            return fail(FAIL, "微信授权已失效，请重新登录");
        String key = UUID.randomUUID().toString().replace("-", "");
        wx.addProperty("CacheKey", key);
        JsonObject info = new JsonObject();
        info.addProperty("ConfigID", i(db.config.getAsJsonObject("WeChatConfig"), "ConfigID"));
        info.addProperty("WeChatOAuthCacheKey", key);
        info.addProperty("WeChatUserNickname", s(wx, "Nickname"));
        info.addProperty("WeChatUserHeadImgURL", s(wx, "HeadImgURL"));
        info.addProperty("WeChatUserSex", i(wx, "Sex"));
        JsonObject std = db.find("StdUsers", i(wx, "UserID"));
        if (std != null)
        {
            String code = UUID.randomUUID().toString().replace("-", "");
            std.addProperty("UserLoginOAuthCode", code);
            info.addProperty("UserID", i(std, "SysID"));
            info.addProperty("UserAccount", s(std, "Account"));
            info.addProperty("UserLoginOAuthCode", code);
        }
        return ok(info);
    }

    public Reply IsExistsWeChatRelatedToUser(Call c)
    {
        JsonObject std = null;
        for (JsonObject u : t("StdUsers"))
            if (c.sp("Account") != null && (c.sp("Account").equals(s(u, "Account")) || c.sp("Account").equals(s(u, "Mobile"))))
                std = u;
        if (std != null && db.first("WeChatUsers", "UserID", i(std, "SysID")) != null)
        {
            Reply r = ok(true);
            r.message = "该账号已绑定微信";
            return r;
        }
        return ok(false);
    }

    /** Binds (Update) or unbinds (Clear) the WeChat user held under the cache key. */
    public Reply SettingWeChatRelatedToUser(Call c)
    {
        c.need();
        for (JsonObject e : c.entities())
        {
            JsonObject wx = s(e, "WeChatOAuthCacheKey") == null ? null : db.first("WeChatUsers", "CacheKey", s(e, "WeChatOAuthCacheKey"));
            if (wx == null)
                return no("微信授权已失效，请重新登录");
            wx.addProperty("UserID", i(e, "SettingActionType") == 21 ? 0 : i(e, "UserID"));
        }
        return ok(true);
    }

    public Reply GetAlipayLoginAuthorizationInfo(Call c)
    {
        return fail(FAIL, "暂不支持支付宝");
    }

    /** A prepay record for the app's WeChat Pay call; the order stays unpaid. */
    public Reply GetWeChatPayPrePayAuthorizationInfo(Call c)
    {
        int me = c.me();
        JsonObject order = db.find("CmmOrder", c.id("MerchantOrderID") > 0 ? c.id("MerchantOrderID") : c.id("OrderID"));
        if (order == null || i(order, "Purchaser") != me)
            return fail(FAIL, "订单不存在");
        if (i(order, "Status") != 1 && i(order, "Status") != 2)
            return fail(FAIL, "订单不是待支付状态");
        JsonObject account = db.find("CmmPaymentAccount", i(order, "PaymentAccountID"));
        JsonObject p = new JsonObject();
        p.addProperty("AppID", s(account, "MobileAppID"));
        p.addProperty("PartnerID", s(account, "MerchantID"));
        // The prepay id is made up locally rather than issued by WeChat Pay's unified order, and
        // Sign below is a fixed string, not a signature over these fields with the merchant key.
        // WeChat's client checks that signature, so a real WeChat Pay call with this record does
        // not go through.
        p.addProperty("PrePayID", "prepay-" + s(order, "OrderNo") + "-" + System.currentTimeMillis());
        p.addProperty("Package", "Sign=WXPay");
        p.addProperty("Noncestr", UUID.randomUUID().toString().replace("-", ""));
        p.addProperty("Timestamp", String.valueOf(System.currentTimeMillis() / 1000));
        p.addProperty("Sign", "stand-in");
        return ok(p);
    }

    public Reply GetOrderPaymentStatus(Call c)
    {
        int me = c.me();
        JsonObject order = db.find("CmmOrder", c.id("OrderID"));
        if (order == null || i(order, "Purchaser") != me)
            return fail(FAIL, "订单不存在");
        return ok(String.valueOf(i(order, "Status")));
    }

    // ---- files and QR codes ----

    public Reply UploadFile(Call c)
    {
        c.need();
        String bytes = c.params.get("FileBytes");
        String ext = String.valueOf(c.param("FileName")).replaceAll("[^A-Za-z0-9.]", "");
        if (!ext.startsWith("."))
            ext = "." + ext;
        String name = "u" + UUID.randomUUID().toString().replace("-", "").substring(0, 12) + ext.toLowerCase();
        db.files.put(name, Base64.getMimeDecoder().decode(bytes == null ? "" : bytes));
        return ok(true, db.filesURL + name);
    }

    /**
     * The stand-in's own codes: text holding QRCodePageType=2&CampaignID=..&CampaignContentID=..
     * &CampaignContentScheduleSettingID=.. (sign-in; 3 = live).
     */
    public Reply AnalyzeQRCode(Call c)
    {
        String code = String.valueOf(c.param("QRCode"));
        JsonObject q = new JsonObject();
        for (String pair : code.substring(code.indexOf('?') + 1).split("&"))
            if (pair.contains("="))
                q.addProperty(pair.substring(0, pair.indexOf('=')), pair.substring(pair.indexOf('=') + 1));
        if (i(q, "QRCodePageType") <= 0 || db.find("CmmCampaign", i(q, "CampaignID")) == null)
            return no("无法识别的二维码");
        JsonObject params = new JsonObject();
        for (String f : new String[]{"CampaignID", "CampaignContentID", "CampaignContentScheduleSettingID"})
            params.addProperty(f, i(q, f));
        JsonObject extra = new JsonObject();
        extra.addProperty("QRCodePageType", i(q, "QRCodePageType"));
        extra.add("QRCodePageParams", params);
        extra.addProperty("Token", c.token);
        return ok(true, extra);
    }

    // ---- communities, news, carousels ----

    public Object GetCommunityAllListWhere(Call c)
    {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject community : t("CmmCommunity"))
        {
            JsonObject v = communityView(community);
            if (!c.flag("IsIncludeProfile"))
                v.remove("CommunityProfile");
            out.add(v);
        }
        return arr(filter(out, c, "IsIncludeProfile"));
    }

    public Object GetCommunityNewsCategoryAllListWhere(Call c)
    {
        return arr(sortBy(filter(t("CmmNewsCategory"), c), "SortOrder"));
    }

    private JsonObject newsView(JsonObject n)
    {
        JsonObject v = copy(n);
        v.addProperty("CommunityName", s(db.find("CmmCommunity", i(n, "CommunityID")), "CommunityName"));
        v.addProperty("CategoryName", s(db.find("CmmNewsCategory", i(n, "CategoryID")), "CategoryName"));
        v.addProperty("CreatedByName", name(i(n, "CreatedBy")));
        return v;
    }

    public Object GetCmmNewsPageListWhere(Call c)
    {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject n : newestFirst(search(filter(t("CmmNews"), c), c.sp("Search"), "Title", "Content")))
            out.add(newsView(n));
        return arr(page(out, c));
    }

    public Reply GetCmmNewsDetail(Call c)
    {
        JsonObject n = db.find("CmmNews", c.id("CmmNewID") > 0 ? c.id("CmmNewID") : c.id("CmmNewsID"));
        return n == null ? fail(FAIL, "新闻不存在") : ok(newsView(n));
    }

    public Object GetCarouselsAllListWhere(Call c)
    {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject r : sortBy(filter(t("CmmCarouselsInCommunity"), c), "SortOrder"))
            if (!r.has("Active") || b(r, "Active"))
            {
                JsonObject v = copy(r);
                v.addProperty("TypeKeyItem", String.valueOf(i(r, "Type")));
                v.addProperty("TypeName", i(r, "Type") == 205 ? "活动" : i(r, "Type") == 203 ? "新闻" : "链接");
                out.add(v);
            }
        return arr(out);
    }

    // ---- campaigns ----

    public Object GetCommunityCampaignPageListWhere(Call c)
    {
        int uid = c.uid();
        if (c.flag("OnlyMyCampaign"))
            uid = c.id("CmmUserID") > 0 ? uid : c.me();
        long now = System.currentTimeMillis();
        Set<Integer> communities = c.id("CommunityID") > 0 ? subtree(c.id("CommunityID")) : null;
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject camp : t("CmmCampaign"))
        {
            if (communities != null && !communities.contains(i(camp, "UndertakerCommunity")))
                continue;
            if (c.flag("OnlyMyCampaign") && !mine(camp, uid))
                continue;
            String progress = c.sp("CampaignProgress");
            boolean started = !after(s(camp, "HoldingBeginTime"), now), ended = !after(s(camp, "HoldingEndTime"), now);
            if (progress != null && !matches(!started ? "1" : ended ? "3" : "2", progress))
                continue;
            boolean open = b(camp, "IsOpenRegistration") && !after(s(camp, "RegistrationBeginTime"), now)
                    && after(s(camp, "RegistrationEndTime"), now);
            if (c.sp("CampaignStatus") != null && !matches(open ? "2" : "1", c.sp("CampaignStatus")))
                continue;
            out.add(campaignView(camp, uid));
        }
        out = filter(search(out, c.sp("Search"), "CampaignName", "CampaignCode", "Description"), c,
                "CommunityID", "CmmUserID", "OnlyMyCampaign", "CampaignProgress", "CampaignStatus");
        return arr(page(newestFirst(out), c));
    }

    public Reply GetCommunityCampaignDetails(Call c)
    {
        JsonObject camp = db.find("CmmCampaign", c.id("CampaignID"));
        return camp == null ? fail(FAIL, "活动不存在") : ok(campaignDetails(camp, c.uid(), 0));
    }

    /** One schedule of the campaign: the one asked for, else the current or next one, else the last. */
    public Reply GetCommunityLiveCampaignDetails(Call c)
    {
        JsonObject camp = db.find("CmmCampaign", c.id("CampaignID"));
        if (camp == null)
            return fail(FAIL, "活动不存在");
        int scheduleID = c.id("ScheduleID");
        if (scheduleID <= 0)
        {
            long now = System.currentTimeMillis();
            for (JsonObject sc : sortBy(children("CmmContentScheduleSettingsInCampaign", "CampaignID", i(camp, "SysID")), "SysID"))
                if (scheduleID <= 0 || !after(s(db.find("CmmContentScheduleSettingsInCampaign", scheduleID), "EndTime"), now))
                    scheduleID = i(sc, "SysID");
        }
        if (db.find("CmmContentScheduleSettingsInCampaign", scheduleID) == null)
            return fail(FAIL, "该活动没有直播安排");
        return ok(campaignDetails(camp, c.uid(), scheduleID));
    }

    public Object GetCmmUserScheduleAllListWhere(Call c)
    {
        int uid = c.id("CmmUserID") > 0 ? c.id("CmmUserID") : c.me();
        c.need();
        Date begin = Store.parse(c.sp("BeginDate")), end = Store.parse(c.sp("EndDate"));
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject sc : sortBy(t("CmmContentScheduleSettingsInCampaign"), "SysID"))
        {
            JsonObject camp = db.find("CmmCampaign", i(sc, "CampaignID"));
            Date start = d(sc, "StartTime");
            if (camp == null || !mine(camp, uid) || start == null || (begin != null && start.before(begin)) || (end != null && start.after(end)))
                continue;
            JsonObject v = campaignView(camp, uid);
            JsonObject sv = scheduleView(sc, uid);
            for (String f : new String[]{"StartTime", "EndTime", "TrainingDate", "ContentName", "OfflineAddress", "SignInTime"})
                if (sv.has(f))
                    v.add(f, sv.get(f));
            JsonObject content = db.find("CmmContentInCampaign", i(sc, "ContentInCampaignID"));
            v.addProperty("ContentInCampaignID", i(sc, "ContentInCampaignID"));
            v.addProperty("ContentScheduleSettingsInCampaignID", i(sc, "SysID"));
            v.addProperty("TrainerName", name(i(content, "Trainer")));
            v.addProperty("TrainerHeadImage", head(i(content, "Trainer")));
            out.add(v);
        }
        return ok(arr(out));
    }

    private static Date d(JsonObject o, String key)
    {
        return Store.d(o, key);
    }

    public Object GetUserCampaignScheduleSettingAllListWhere(Call c)
    {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject sc : children("CmmContentScheduleSettingsInCampaign", "CampaignID", c.id("CampaignID")))
            out.add(scheduleView(sc, c.uid()));
        return arr(search(out, c.sp("Search"), "ContentName", "CampaignName"));
    }

    public Object GetCommunityCampaignInformationPageListWhere(Call c)
    {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject n : newestFirst(search(filter(t("CmmInformationInCampaign"), c), c.sp("Search"), "Subject", "Content")))
        {
            JsonObject v = copy(n);
            v.addProperty("CampaignName", s(db.find("CmmCampaign", i(n, "CampaignID")), "CampaignName"));
            v.addProperty("CreateName", name(i(n, "CreatedBy")));
            out.add(v);
        }
        return arr(page(out, c));
    }

    public Object GetAttachmentsInCampaignAllListWhere(Call c)
    {
        return ok(arr(filter(t("CmmAttachmentsInCampaign"), c)));
    }

    // ---- enrolment, groups and live ----

    public Reply SettingCommunityEnrollUsersInCampaign(Call c)
    {
        int me = c.me();
        long now = System.currentTimeMillis();
        for (JsonObject e : c.entities())
        {
            JsonObject camp = db.find("CmmCampaign", i(e, "CampaignID"));
            int uid = i(e, "Register") > 0 ? i(e, "Register") : me;
            boolean online = b(e, "IsJoinOnline");
            String why = null;
            if (camp == null)
                why = "活动不存在";
            else if (!b(camp, "IsOpenRegistration") || after(s(camp, "RegistrationBeginTime"), now))
                why = "活动未开放报名";
            else if (!after(s(camp, "RegistrationEndTime"), now))
                why = "报名已截止";
            else if ("3".equals(s(camp, "JoinWayKeyItem")))
                why = "收费活动请先加入购物车并下单";
            else if (activeEnrolment(enrolment(i(camp, "SysID"), uid)))
                why = "您已报名该活动";
            else
            {
                int count = 0;
                for (JsonObject x : children("CmmEnrollUsersInCampaign", "CampaignID", i(camp, "SysID")))
                    count += activeEnrolment(x) && b(x, "IsJoinOnline") == online ? 1 : 0;
                int limit = i(camp, online ? "RegistrationLimit" : "OfflineRegistrationLimit");
                if (limit > 0 && count >= limit)
                    why = "报名人数已满";
            }
            if (why != null)
            {
                Reply r = no(why);
                r.extra = tree(enrolResult(0, why));
                return r;
            }
            JsonObject row = new JsonObject();
            row.addProperty("CampaignID", i(camp, "SysID"));
            row.addProperty("Register", uid);
            row.addProperty("RegistrationTime", Store.now());
            row.addProperty("Status", b(camp, "IsAutoComfirm") ? 2 : 1);
            row.addProperty("IsJoinOnline", online);
            row.addProperty("CreatedBy", me);
            row.addProperty("CreatedTime", Store.now());
            db.insert("CmmEnrollUsersInCampaign", row);
        }
        return ok(true, enrolResult(1, "报名成功"));
    }

    private static JsonObject enrolResult(int code, String message)
    {
        JsonObject x = new JsonObject();
        x.addProperty("ResultCode", code);
        x.addProperty("ResultMessage", message);
        x.addProperty("IsWaiting", false);
        x.addProperty("WaitingInterval", 0);
        return x;
    }

    public Reply CancelCommunityEnrollUsersInCampaign(Call c)
    {
        int me = c.me();
        for (JsonObject e : c.entities())
        {
            JsonObject row = enrolment(i(e, "CampaignID"), i(e, "Register") > 0 ? i(e, "Register") : me);
            if (!activeEnrolment(row))
                return no("您尚未报名该活动");
            if (i(row, "Status") == 5 || orderLine(i(e, "CampaignID"), i(row, "Register")) != null)
                return no("已下单的收费活动请取消订单或申请退款");
            row.addProperty("Status", 4);
            row.addProperty("UpdatedTime", Store.now());
        }
        return ok(true);
    }

    public Object GetCommunityUsersInCampaignGroupPageListWhere(Call c)
    {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject m : children("CmmUsersInGroup", "CamGroupingID", c.id("GroupID")))
            out.add(memberView(m, c.id("ScheduleID")));
        return arr(page(out, c));
    }

    public Object GetCommunityLiveGroupsAllListWhere(Call c)
    {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject g : children("CmmGroupsInCampaign", "CampaignID", c.id("CampaignID")))
            out.add(groupView(g, c.uid(), c.id("ScheduleID")));
        return arr(out);
    }

    /** Everyone taking part in the schedule's campaign: group members, enrolled users and those signed in. */
    private List<JsonObject> liveUsers(int scheduleID)
    {
        JsonObject sc = db.find("CmmContentScheduleSettingsInCampaign", scheduleID);
        int campaignID = i(sc, "CampaignID");
        Set<Integer> ids = new LinkedHashSet<>();
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject g : children("CmmGroupsInCampaign", "CampaignID", campaignID))
            for (JsonObject m : children("CmmUsersInGroup", "CamGroupingID", i(g, "SysID")))
                if (ids.add(i(m, "ObjectID")))
                    out.add(memberView(m, scheduleID));
        List<Integer> others = new ArrayList<>();
        for (JsonObject e : children("CmmEnrollUsersInCampaign", "CampaignID", campaignID))
            if (i(e, "Status") == 2)
                others.add(i(e, "Register"));
        for (JsonObject r : children("CmmSignInInCampaign", "ContentScheduleSettingsInCampaignID", scheduleID))
            others.add(i(r, "SignInUser"));
        for (int uid : others)
            if (user(uid) != null && ids.add(uid))
            {
                JsonObject m = new JsonObject();
                m.addProperty("SysID", 0);
                m.addProperty("ObjectID", uid);
                out.add(memberView(m, scheduleID));
            }
        return out;
    }

    public Object GetCommunityLiveUsersInCampaignGroupPageListWhere(Call c)
    {
        int scheduleID = c.id("ScheduleID");
        List<JsonObject> rows = new ArrayList<>();
        if (c.id("GroupID") > 0)
            for (JsonObject m : children("CmmUsersInGroup", "CamGroupingID", c.id("GroupID")))
                rows.add(memberView(m, scheduleID));
        else
            rows = liveUsers(scheduleID);
        boolean signed = c.flag("IsSignIn"), unsigned = c.flag("IsUnSignIn"), online = c.flag("IsOnline");
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject r : rows)
            if ((!signed || unsigned || b(r, "IsSignIn")) && (!unsigned || signed || !b(r, "IsSignIn")) && (!online || b(r, "IsOnline")))
                out.add(r);
        return arr(page(out, c));
    }

    public Object GetCommunityPublicCampaignLiveUsersSummary(Call c)
    {
        int total = 0, signed = 0, on = 0;
        for (JsonObject r : liveUsers(c.id("ScheduleID")))
        {
            total++;
            signed += b(r, "IsSignIn") ? 1 : 0;
            on += b(r, "IsOnline") ? 1 : 0;
        }
        JsonObject x = new JsonObject();
        x.addProperty("TotalCount", total);
        x.addProperty("SignInCount", signed);
        x.addProperty("OnlineCount", on);
        return x;
    }

    /** Action 1 signs in, 3/4 add watched live/playback seconds, 7 mutes or unmutes SignInUser. */
    public Reply SettingCommunitySignInInCampaign(Call c)
    {
        int me = c.me();
        for (JsonObject e : c.entities())
        {
            int action = i(e, "SignInSettingActionType");
            int scheduleID = i(e, "ContentScheduleSettingsInCampaignID");
            int uid = action == 7 ? i(e, "SignInUser") : me;
            JsonObject row = action != 7 && i(e, "SysID") > 0 ? db.find("CmmSignInInCampaign", i(e, "SysID")) : signIn(scheduleID, uid);
            JsonObject sc = db.find("CmmContentScheduleSettingsInCampaign", row != null ? i(row, "ContentScheduleSettingsInCampaignID") : scheduleID);
            if (sc == null)
                return no("日程不存在");
            if (row == null)
            {
                row = new JsonObject();
                row.addProperty("CampaignID", i(sc, "CampaignID"));
                row.addProperty("ContentInCampaignID", i(sc, "ContentInCampaignID"));
                row.addProperty("ContentScheduleSettingsInCampaignID", i(sc, "SysID"));
                row.addProperty("SignInUser", uid);
                row.addProperty("CreatedTime", Store.now());
                db.insert("CmmSignInInCampaign", row);
            }
            if (action == 1 && s(row, "SignInTime") == null)
            {
                row.addProperty("SignInTime", Store.now());
                row.addProperty("SignInBy", me);
                row.addProperty("IsTrainer", b(e, "IsTrainer"));
                row.addProperty("IsLiveSignIn", b(e, "IsLiveSignIn"));
            }
            String kind = action == 4 ? "Playback" : "Live";
            if (action == 3 || action == 4)
            {
                if (s(row, kind + "BeginTime") == null)
                    row.addProperty(kind + "BeginTime", s(e, kind + "BeginTime"));
                row.addProperty(kind + "EndTime", s(e, kind + "EndTime"));
                row.addProperty(kind + "Duration", i(row, kind + "Duration") + i(e, kind + "Duration"));
            }
            if (action == 7)
                row.addProperty("IsBannedChat", b(e, "IsBannedChat"));
            if (action != 7)
                row.addProperty("UpdatedTime", Store.now());
        }
        return ok(true);
    }

    private JsonObject liveView(JsonObject m)
    {
        JsonObject v = copy(m);
        JsonObject r = signIn(i(m, "ContentScheduleSettingsInCampaignID"), i(m, "Sender"));
        v.addProperty("SenderName", name(i(m, "Sender")));
        v.addProperty("IsBannedChat", b(r, "IsBannedChat"));
        v.addProperty("SignInInCampaignID", i(r, "SysID"));
        v.addProperty("MessageTypeKeyItem", String.valueOf(i(m, "MessageType")));
        return v;
    }

    public Object GetCommunityLiveIMInCampaignListWhere(Call c)
    {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject m : children("CmmLiveIMInCampaign", "ContentScheduleSettingsInCampaignID", c.id("ScheduleID")))
            if (!b(m, "Deleted") && (!c.flag("IsTop") || b(m, "IsTop")))
                rows.add(m);
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject m : c.flag("IsTop") ? rows : window(rows, c))
            out.add(liveView(m));
        return arr(out);
    }

    public Reply SettingCommunityLiveIMInCampaign(Call c)
    {
        int me = c.me();
        for (JsonObject e : c.entities())
        {
            JsonObject sc = db.find("CmmContentScheduleSettingsInCampaign", i(e, "ContentScheduleSettingsInCampaignID"));
            if (sc == null)
                return no("日程不存在");
            if (!b(sc, "AllowChat"))
                return no("当前已全员禁言");
            if (b(signIn(i(sc, "SysID"), me), "IsBannedChat"))
                return no("您已被禁言");
            JsonObject m = new JsonObject();
            m.addProperty("CampaignID", i(sc, "CampaignID"));
            m.addProperty("ContentInCampaignID", i(sc, "ContentInCampaignID"));
            m.addProperty("ContentScheduleSettingsInCampaignID", i(sc, "SysID"));
            m.addProperty("MessageType", i(e, "MessageType") > 0 ? i(e, "MessageType") : 1);
            for (String f : new String[]{"Message", "ObjectID", "FileName", "FilePath", "FileSize", "FileExtensionName"})
                if (e.has(f))
                    m.add(f, e.get(f));
            m.addProperty("Sender", me);
            m.addProperty("SendTime", Store.now());
            m.addProperty("IsTop", false);
            m.addProperty("IsRecall", false);
            m.addProperty("Deleted", false);
            db.insert("CmmLiveIMInCampaign", m);
        }
        return ok(true);
    }

    public Reply SettingCommunityCampaignIMTop(Call c)
    {
        c.need();
        for (JsonObject e : c.entities())
        {
            JsonObject m = db.find("CmmLiveIMInCampaign", i(e, "SysID"));
            if (m == null)
                return no("消息不存在");
            m.addProperty("IsTop", b(e, "IsTop"));
        }
        return ok(true);
    }

    public Reply SettingCommunityCampaignBannedAllChat(Call c)
    {
        c.need();
        for (JsonObject e : c.entities())
        {
            JsonObject sc = db.find("CmmContentScheduleSettingsInCampaign", i(e, "SysID"));
            if (sc == null)
                return no("日程不存在");
            sc.addProperty("AllowChat", b(e, "AllowChat"));
        }
        return ok(true);
    }

    // ---- study groups and group chat ----

    public Object GetCmmStudyGroupAllListWhere(Call c)
    {
        int uid = c.id("CmmUserID") > 0 ? c.id("CmmUserID") : c.me();
        c.need();
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject g : groupsOf(uid))
            out.add(groupView(g, uid, 0));
        return arr(out);
    }

    public Object GetUsersInStudyGroupAllListWhere(Call c)
    {
        c.need();
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject m : children("CmmUsersInGroup", "CamGroupingID", c.id("GroupID")))
            out.add(memberView(m, 0));
        return arr(search(out, c.sp("Search"), "RegisterUserRealName", "RegisterAccount", "Mobile"));
    }

    public Reply GetChatGroupDetail(Call c)
    {
        JsonObject g = db.find("CmmGroupsInCampaign", c.id("GroupID"));
        return g == null ? fail(FAIL, "小组不存在") : ok(groupView(g, c.me(), 0));
    }

    public Reply GetChatGroupNewestTopicWhere(Call c)
    {
        int me = c.me();
        JsonObject newest = null;
        for (JsonObject m : t("CmmMessages"))
            if (i(m, "CommunityMessageType") == 3 && i(m, "FromID") == c.id("GroupID") && i(m, "Status") == 2)
                newest = m;
        return ok(newest == null ? null : messageDetail(newest, me));
    }

    public Object GetChatGroupIMListWhere(Call c)
    {
        int me = c.me();
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject m : window(children("CmmGroupChat", "GroupsInCampaignID", c.id("GroupID")), c))
            out.add(chatView(m));
        JsonObject member = member(c.id("GroupID"), me);
        if (member != null && !out.isEmpty())
            member.addProperty("LastReadChatID", Math.max(i(member, "LastReadChatID"), maxID(out)));
        return arr(out);
    }

    private int maxID(List<JsonObject> rows)
    {
        return db.maxID(rows);
    }

    public Reply GetStudyGroupMemberBannedWhere(Call c)
    {
        c.need();
        return ok(b(member(c.id("GroupID"), c.id("MemberID")), "IsBannedChat"));
    }

    public Reply SettingChatGroupBanned(Call c)
    {
        int me = c.me();
        for (JsonObject e : c.entities())
        {
            JsonObject g = db.find("CmmGroupsInCampaign", i(e, "SysID"));
            if (g == null || i(g, "Manager") != me)
                return no("只有组长可以设置禁言");
            g.addProperty("IsBannedChat", b(e, "IsBannedChat"));
        }
        return ok(true);
    }

    public Reply SettingChatGroupMemberBanned(Call c)
    {
        int me = c.me();
        for (JsonObject e : c.entities())
        {
            JsonObject g = db.find("CmmGroupsInCampaign", i(e, "GroupID"));
            JsonObject m = member(i(e, "GroupID"), i(e, "CommunityUsersID"));
            if (g == null || i(g, "Manager") != me)
                return no("只有组长可以设置禁言");
            if (m == null)
                return no("该用户不在本组");
            m.addProperty("IsBannedChat", b(e, "IsBannedChat"));
        }
        return ok(true);
    }

    public Reply SettingGroupChatIM(Call c)
    {
        int me = c.me();
        for (JsonObject e : c.entities())
        {
            JsonObject g = db.find("CmmGroupsInCampaign", i(e, "GroupsInCampaignID"));
            if (g == null || (i(g, "Manager") != me && member(i(g, "SysID"), me) == null))
                return no("您不在该小组");
            if (i(g, "Manager") != me && (b(g, "IsBannedChat") || b(member(i(g, "SysID"), me), "IsBannedChat")))
                return no("您已被禁言");
            JsonObject m = copy(e);
            m.remove("SysID");
            m.remove("LocalAttachmentPath");
            m.addProperty("Sender", me);
            m.addProperty("SenderName", name(me));
            m.addProperty("SenderHeadImage", head(me));
            m.addProperty("SendTime", Store.now());
            m.addProperty("ContentType", (int) parseAmount(s(e, "CommunityChatContentTypeKeyItem")));
            m.addProperty("IsRecall", false);
            db.insert("CmmGroupChat", m);
        }
        return ok(true);
    }

    // ---- private chat and the message list ----

    public Reply GetChatFriendDetail(Call c)
    {
        int me = c.me();
        JsonObject f = db.find("CmmChatFriend", c.id("ChatFriendID"));
        if (f == null || i(f, "CommunityUserID") != me)
        {
            if (user(c.id("FriendID")) == null || c.id("FriendID") == me)
                return fail(FAIL, "聊天对象不存在");
            f = friend(me, c.id("FriendID"));
        }
        return ok(copy(f));
    }

    public Object GetPrivateChatIMListWhere(Call c)
    {
        int me = c.me();
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject m : window(children("CmmChat", "ChatRelatedID", c.id("ChatRelatedID")), c))
        {
            if (i(m, "Receiver") == me && !b(m, "IsRead"))
            {
                m.addProperty("IsRead", true);
                m.addProperty("ReadTime", Store.now());
            }
            out.add(chatView(m));
        }
        return arr(out);
    }

    public Reply SettingPrivateChatIM(Call c)
    {
        int me = c.me();
        for (JsonObject e : c.entities())
        {
            int receiver = i(e, "Receiver");
            if (user(receiver) == null)
                return no("聊天对象不存在");
            JsonObject mine = friend(me, receiver);
            JsonObject theirs = friend(receiver, me);
            mine.addProperty("IsEmptyChat", false);
            theirs.addProperty("IsEmptyChat", false);
            JsonObject m = copy(e);
            m.remove("SysID");
            m.remove("LocalAttachmentPath");
            m.addProperty("ChatRelatedID", i(mine, "ChatRelatedID"));
            m.addProperty("Sender", me);
            m.addProperty("SenderName", name(me));
            m.addProperty("SenderHeadImage", head(me));
            m.addProperty("SendTime", Store.now());
            m.addProperty("ContentType", (int) parseAmount(s(e, "CommunityChatContentTypeKeyItem")));
            m.addProperty("IsRead", false);
            m.addProperty("IsRecall", false);
            db.insert("CmmChat", m);
        }
        return ok(true);
    }

    /** One row per conversation: the community assistant (1), each study group (2), each friend (3). */
    public Object GetCmmUserMessagesGroupAllListWhere(Call c)
    {
        int uid = c.id("CmmUserID") > 0 ? c.id("CmmUserID") : c.me();
        c.need();
        List<JsonObject> out = new ArrayList<>();
        JsonObject helper = conversation(1, 0, "社区助手", null);
        int unread = 0;
        for (JsonObject m : t("CmmMessages"))
        {
            JsonObject r = reader(i(m, "SysID"), uid);
            if (i(m, "CommunityMessageType") <= 2 && i(m, "Status") == 2 && r != null && !b(r, "Deleted"))
            {
                unread += b(r, "IsRead") ? 0 : 1;
                last(helper, i(m, "SysID"), s(m, "Subject"), "1", s(m, "PublishTime"), name(i(m, "Publisher")));
            }
        }
        helper.addProperty("UnreadCount", unread);
        out.add(helper);
        for (JsonObject g : groupsOf(uid))
        {
            JsonObject row = conversation(2, i(g, "SysID"), s(g, "GroupName"), head(i(g, "Manager")));
            int readUpTo = i(member(i(g, "SysID"), uid), "LastReadChatID");
            unread = 0;
            for (JsonObject m : sortBy(children("CmmGroupChat", "GroupsInCampaignID", i(g, "SysID")), "SysID"))
            {
                unread += i(m, "SysID") > readUpTo && i(m, "Sender") != uid ? 1 : 0;
                last(row, i(m, "SysID"), s(m, "Content"), s(chatView(m), "CommunityChatContentTypeKeyItem"), s(m, "SendTime"), name(i(m, "Sender")));
            }
            row.addProperty("UnreadCount", unread);
            out.add(row);
        }
        for (JsonObject f : db.where("CmmChatFriend", "CommunityUserID", uid))
        {
            JsonObject row = conversation(3, i(f, "SysID"), s(f, "FriendName"), s(f, "FriendHeadImage"));
            row.addProperty("FriendID", i(f, "FriendID"));
            unread = 0;
            for (JsonObject m : sortBy(children("CmmChat", "ChatRelatedID", i(f, "ChatRelatedID")), "SysID"))
            {
                unread += i(m, "Receiver") == uid && !b(m, "IsRead") ? 1 : 0;
                last(row, i(m, "SysID"), s(m, "Content"), s(chatView(m), "CommunityChatContentTypeKeyItem"), s(m, "SendTime"), name(i(m, "Sender")));
            }
            row.addProperty("UnreadCount", unread);
            out.add(row);
        }
        return arr(out);
    }

    private static JsonObject conversation(int type, int id, String name, String headImage)
    {
        JsonObject row = new JsonObject();
        row.addProperty("GroupType", type);
        row.addProperty("GroupID", id);
        row.addProperty("GroupName", name);
        row.addProperty("HeadImage", headImage);
        return row;
    }

    private static void last(JsonObject row, int id, String content, String type, String time, String sender)
    {
        row.addProperty("LastMessageID", id);
        row.addProperty("LastMessageContent", content);
        row.addProperty("LastMessageContentTypeKeyItem", type);
        row.addProperty("LastMessageContentType", (int) parseAmount(type));
        row.addProperty("LastMessageSendTime", time);
        row.addProperty("LastMessageSenderName", sender);
    }

    // ---- notices and messages ----

    public Reply GetCmmUserPublishNoticeAuthority(Call c)
    {
        int me = c.me();
        boolean include = c.flag("IncludeFromSource");
        JsonObject a = new JsonObject();
        boolean system = c.flag("VerifySystemNotice") && isAdmin(me);
        a.addProperty("IsPublishSystemNotice", system);
        List<JsonObject> communities = new ArrayList<>(), groups = new ArrayList<>();
        if (system && include)
            for (int id : subtree(i(c.user, "CommunityID")))
                communities.add(communityView(db.find("CmmCommunity", id)));
        for (JsonObject g : t("CmmGroupsInCampaign"))
            if (i(g, "Manager") == me && include)
                groups.add(groupView(g, me, 0));
        boolean group = c.flag("VerifyGroupNotice") && db.first("CmmGroupsInCampaign", "Manager", me) != null;
        a.add("PublishCommunity", arr(communities));
        a.addProperty("IsPushishGroupNotice", group);
        a.add("PublishGroup", arr(group ? groups : new ArrayList<JsonObject>()));
        return ok(a);
    }

    public Object GetCommunityMessagePageListWhere(Call c)
    {
        int uid = c.id("CmmUserID") > 0 ? c.id("CmmUserID") : c.me();
        c.need();
        boolean manage = c.flag("IsManage");
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject m : newestFirst(t("CmmMessages")))
        {
            JsonObject r = reader(i(m, "SysID"), uid);
            boolean mineToManage = i(m, "Publisher") == uid || mayPublish(uid, i(m, "CommunityMessageType"), i(m, "FromID"));
            if (manage ? mineToManage : r != null && !b(r, "Deleted") && i(m, "Status") == 2)
                out.add(messageView(m, uid));
        }
        out = search(filter(out, c, "CmmUserID", "IsManage"), c.sp("Search"), "Subject", "Content");
        return arr(page(out, c));
    }

    public Reply GetCmmMessageDetail(Call c)
    {
        int me = c.me();
        JsonObject m = db.find("CmmMessages", c.id("MessageID"));
        if (m == null)
            return fail(FAIL, "消息不存在");
        JsonObject r = reader(i(m, "SysID"), me);
        if (r != null && !b(r, "IsRead"))
        {
            r.addProperty("IsRead", true);
            r.addProperty("ReadTime", Store.now());
        }
        return ok(messageDetail(m, me));
    }

    /** Saves a system (type 2) or group (type 3) notice; publishing it (status 2) sends it to its readers. */
    public Reply SettingCommunityNotice(Call c)
    {
        int me = c.me();
        for (JsonObject e : c.entities())
        {
            JsonObject in = e.getAsJsonObject("CmmMessages");
            if (in == null)
                return no("通知内容为空");
            int type = (int) parseAmount(s(in, "CommunityMessageTypeKeyItem"));
            type = type > 0 ? type : i(in, "CommunityMessageType");
            int status = (int) parseAmount(s(in, "CommunityMessageStatusKeyItem"));
            status = status > 0 ? status : 1;
            if (!mayPublish(me, type, i(in, "FromID")))
                return no("您没有发布该通知的权限");
            JsonObject m = db.find("CmmMessages", i(in, "SysID"));
            if (m == null)
            {
                m = new JsonObject();
                m.addProperty("Publisher", me);
                m.addProperty("CreatedBy", me);
                m.addProperty("CreatedTime", Store.now());
                db.insert("CmmMessages", m);
            }
            for (String f : new String[]{"Subject", "Content", "FromID", "ToID", "EffectiveTime", "IneffectiveTime"})
                if (in.has(f))
                    m.add(f, in.get(f));
            m.addProperty("CommunityMessageType", type);
            m.addProperty("Status", status);
            m.addProperty("UpdatedTime", Store.now());
            int id = i(m, "SysID");
            for (Iterator<JsonObject> it = t("CmmAttachmentsInMessage").iterator(); it.hasNext(); )
                if (i(it.next(), "MessageID") == id)
                    it.remove();
            JsonArray files = e.getAsJsonArray("CmmAttachmentsInMessage");
            if (files != null)
                for (JsonElement x : files)
                {
                    JsonObject a = copy(x.getAsJsonObject());
                    a.remove("LocalPath");
                    a.addProperty("MessageID", id);
                    db.insert("CmmAttachmentsInMessage", a);
                }
            if (status == 2 && s(m, "PublishTime") == null)
                publish(m, me);
        }
        return ok(true);
    }

    private void publish(JsonObject m, int me)
    {
        int id = i(m, "SysID"), type = i(m, "CommunityMessageType"), from = i(m, "FromID");
        m.addProperty("PublishTime", Store.now());
        Set<Integer> readers = new LinkedHashSet<>();
        if (type == 3)
        {
            JsonObject g = db.find("CmmGroupsInCampaign", from);
            readers.add(i(g, "Manager"));
            for (JsonObject x : children("CmmUsersInGroup", "CamGroupingID", from))
                readers.add(i(x, "ObjectID"));
            JsonObject chat = new JsonObject();
            chat.addProperty("GroupsInCampaignID", from);
            chat.addProperty("Sender", me);
            chat.addProperty("SenderName", name(me));
            chat.addProperty("SenderHeadImage", head(me));
            chat.addProperty("SendTime", Store.now());
            chat.addProperty("ContentType", 9);
            chat.addProperty("CommunityChatContentTypeKeyItem", "9");
            chat.addProperty("Content", s(m, "Subject"));
            chat.addProperty("ObjectID", id);
            chat.addProperty("IsRecall", false);
            db.insert("CmmGroupChat", chat);
        }
        else
        {
            Set<Integer> communities = subtree(from > 0 ? from : i(user(me), "CommunityID"));
            for (JsonObject u : t("CmmCommunityUsers"))
                if (communities.contains(i(u, "CommunityID")))
                    readers.add(i(u, "SysID"));
        }
        for (int reader : readers)
            if (reader > 0 && reader(id, reader) == null)
            {
                JsonObject r = new JsonObject();
                r.addProperty("MessageID", id);
                r.addProperty("Reader", reader);
                r.addProperty("IsRead", false);
                r.addProperty("Deleted", false);
                r.addProperty("CreatedTime", Store.now());
                db.insert("CmmUserRelateToMessage", r);
            }
    }

    public Reply SettingMessagePublishStatus(Call c)
    {
        int me = c.me();
        for (JsonObject e : c.entities())
        {
            JsonObject m = db.find("CmmMessages", i(e, "SysID"));
            if (m == null)
                return no("消息不存在");
            if (i(m, "Publisher") != me && !mayPublish(me, i(m, "CommunityMessageType"), i(m, "FromID")))
                return no("您没有管理该通知的权限");
            int status = (int) parseAmount(s(e, "CommunityMessageStatusKeyItem"));
            m.addProperty("Status", status > 0 ? status : 3);
            m.addProperty("UpdatedTime", Store.now());
            if (status == 2 && s(m, "PublishTime") == null)
                publish(m, me);
        }
        return ok(true);
    }

    public Reply RemoveCmmMessages(Call c)
    {
        int me = c.me();
        for (JsonObject e : c.entities())
        {
            JsonObject m = db.find("CmmMessages", i(e, "SysID"));
            if (m == null)
                continue;
            if (i(m, "Publisher") != me && !mayPublish(me, i(m, "CommunityMessageType"), i(m, "FromID")))
                return no("您没有删除该通知的权限");
            int id = i(m, "SysID");
            t("CmmMessages").remove(m);
            for (String table : new String[]{"CmmAttachmentsInMessage", "CmmUserRelateToMessage"})
                for (Iterator<JsonObject> it = t(table).iterator(); it.hasNext(); )
                    if (i(it.next(), "MessageID") == id)
                        it.remove();
        }
        return ok(true);
    }

    // ---- shopping cart ----

    public Object GetShoppingCartAllListWhere(Call c)
    {
        int uid = c.id("CmmUserID") > 0 ? c.id("CmmUserID") : c.me();
        c.need();
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject row : db.where("CmmShoppingCart", "CommunityUserID", uid))
        {
            JsonObject v = copy(row);
            JsonObject camp = db.find("CmmCampaign", i(row, "ProductID"));
            for (String f : new String[]{"CampaignName", "CampaignCode", "CoverImage", "CampaignCategoryName", "CampaignCategoryKeyItem",
                    "HoldingBeginTime", "HoldingEndTime"})
                v.addProperty(f, s(camp, f));
            v.addProperty("ProductTypeKeyItem", String.valueOf(Math.max(1, i(row, "ProductType"))));
            v.addProperty("ReceiptCommunityName", s(db.find("CmmCommunity", i(camp, "UndertakerCommunity")), "CommunityName"));
            List<JsonObject> accounts = accounts(i(camp, "UndertakerCommunity"));
            for (JsonObject a : accounts)
                a.addProperty("ShoppingCartID", i(row, "SysID"));
            v.add("CmmPaymentAccount", arr(accounts));
            out.add(v);
        }
        return arr(out);
    }

    public Reply SettingShoppingCart(Call c)
    {
        int me = c.me();
        for (JsonObject e : c.entities())
        {
            JsonObject camp = db.find("CmmCampaign", i(e, "ProductID"));
            if (camp == null)
                return no("活动不存在");
            JsonObject line = orderLine(i(camp, "SysID"), me);
            if (line != null && i(db.find("CmmOrder", i(line, "OrderID")), "Status") == 3 && i(line, "RefundStatus") != 5)
                return no("您已购买该活动");
            JsonObject row = null;
            for (JsonObject r : db.where("CmmShoppingCart", "CommunityUserID", me))
                if (i(r, "ProductID") == i(camp, "SysID"))
                    row = r;
            if (row == null)
            {
                row = new JsonObject();
                row.addProperty("ProductID", i(camp, "SysID"));
                row.addProperty("CommunityUserID", me);
                row.addProperty("CreatedBy", me);
                row.addProperty("CreatedTime", Store.now());
                db.insert("CmmShoppingCart", row);
            }
            boolean online = b(e, "IsJoinOnline");
            row.addProperty("ProductType", Math.max(1, (int) parseAmount(s(e, "ProductTypeKeyItem"))));
            row.addProperty("IsJoinOnline", online);
            row.addProperty("Price", s(e, "Price") != null ? s(e, "Price") : s(camp, online ? "OnlineCharge" : "OfflineCharge"));
            row.addProperty("AddTime", Store.now());
        }
        return ok(true);
    }

    public Reply RemoveShoppingCart(Call c)
    {
        int me = c.me();
        for (JsonObject e : c.entities())
        {
            JsonObject row = db.find("CmmShoppingCart", i(e, "SysID"));
            if (row != null && i(row, "CommunityUserID") == me)
                t("CmmShoppingCart").remove(row);
        }
        return ok(true);
    }

    public Reply ClearShoppingCart(Call c)
    {
        int me = c.me();
        t("CmmShoppingCart").removeAll(db.where("CmmShoppingCart", "CommunityUserID", me));
        return ok(true);
    }

    // ---- orders and bills ----

    public Object GetCommunityOrderPageListWhere(Call c)
    {
        int uid = c.id("CmmUserID") > 0 ? c.id("CmmUserID") : c.me();
        c.need();
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject o : newestFirst(db.where("CmmOrder", "Purchaser", uid)))
        {
            JsonObject d = orderDetails(o);
            String status = c.sp("CommunityOrderPaymentStatus");
            if (status != null && !matches(s(d.getAsJsonObject("CmmOrder"), "StatusKeyItem"), status))
                continue;
            String text = c.sp("Search");
            if (text != null && !d.toString().contains(text))
                continue;
            out.add(d);
        }
        return arr(page(out, c));
    }

    private JsonObject myOrder(Call c, int orderID)
    {
        JsonObject o = db.find("CmmOrder", orderID);
        return o != null && i(o, "Purchaser") == c.me() ? o : null;
    }

    public Reply GetCommunityOrderDetail(Call c)
    {
        JsonObject o = myOrder(c, c.id("OrderID"));
        return o == null ? fail(FAIL, "订单不存在") : ok(orderDetails(o));
    }

    public Reply GetOrderPaymentAccountAllListWhere(Call c)
    {
        JsonObject o = myOrder(c, c.id("OrderID"));
        if (o == null)
            return fail(FAIL, "订单不存在");
        JsonObject line = db.first("CmmProductInOrder", "OrderID", i(o, "SysID"));
        return ok(arr(accounts(i(db.find("CmmCampaign", i(line, "ProductID")), "UndertakerCommunity"))));
    }

    /** Books an order (status 1, unpaid) for the lines; each campaign's enrolment waits for payment (5). */
    public Reply SettingOrderBooking(Call c)
    {
        int me = c.me();
        long now = System.currentTimeMillis();
        JsonArray result = new JsonArray();
        boolean failed = false;
        List<JsonObject> entities = c.entities();
        for (JsonObject e : entities)
        {
            JsonObject in = e.has("CmmOrder") && e.get("CmmOrder").isJsonObject() ? e.getAsJsonObject("CmmOrder") : new JsonObject();
            JsonArray lines = e.has("CmmProductInOrder") && e.get("CmmProductInOrder").isJsonArray() ? e.getAsJsonArray("CmmProductInOrder") : new JsonArray();
            JsonObject back = new JsonObject();
            back.add("CmmOrder", in);
            JsonArray backLines = new JsonArray();
            for (JsonElement x : lines)
            {
                JsonObject l = x.getAsJsonObject();
                JsonObject camp = db.find("CmmCampaign", i(l, "ProductID"));
                JsonObject had = camp == null ? null : orderLine(i(camp, "SysID"), me);
                String why = null;
                if (camp == null)
                    why = "活动不存在";
                else if (!b(camp, "IsOpenRegistration") || after(s(camp, "RegistrationBeginTime"), now) || !after(s(camp, "RegistrationEndTime"), now))
                    why = "活动不在报名时间内";
                else if (had != null && i(db.find("CmmOrder", i(had, "OrderID")), "Status") == 3 && i(had, "RefundStatus") != 5)
                    why = "您已购买该活动";
                else if (had != null && i(db.find("CmmOrder", i(had, "OrderID")), "Status") <= 2 && i(had, "OrderID") != i(in, "SysID"))
                    why = "该活动已有待支付的订单";
                if (why != null)
                {
                    l.addProperty("ErrorMessage", why);
                    failed = true;
                }
                backLines.add(l);
            }
            back.add("CmmProductInOrder", backLines);
            result.add(back);
        }
        if (failed || entities.isEmpty())
        {
            Reply r = no(entities.isEmpty() ? "订单为空" : "部分活动无法下单");
            r.extra = result;
            return r;
        }
        JsonArray booked = new JsonArray();
        for (JsonObject e : entities)
            booked.add(orderDetails(book(me, e)));
        return ok(true, booked);
    }

    private JsonObject book(int me, JsonObject e)
    {
        JsonObject in = e.getAsJsonObject("CmmOrder");
        JsonObject order = db.find("CmmOrder", i(in, "SysID"));
        if (order == null || i(order, "Purchaser") != me || i(order, "Status") > 2)
        {
            order = new JsonObject();
            order.addProperty("Purchaser", me);
            order.addProperty("OrderTime", Store.now());
            order.addProperty("Status", 1);
            order.addProperty("CreatedBy", me);
            order.addProperty("CreatedTime", Store.now());
            db.insert("CmmOrder", order);
            order.addProperty("OrderNo", new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()) + String.format("%04d", i(order, "SysID")));
        }
        if (i(in, "PaymentAccountID") > 0)
            order.addProperty("PaymentAccountID", i(in, "PaymentAccountID"));
        if (s(in, "PaymentModeName") != null)
            order.addProperty("PaymentModeName", s(in, "PaymentModeName"));
        int id = i(order, "SysID");
        for (Iterator<JsonObject> it = t("CmmProductInOrder").iterator(); it.hasNext(); )
            if (i(it.next(), "OrderID") == id)
                it.remove();
        double total = 0;
        for (JsonElement x : e.getAsJsonArray("CmmProductInOrder"))
        {
            JsonObject l = x.getAsJsonObject();
            JsonObject camp = db.find("CmmCampaign", i(l, "ProductID"));
            boolean online = b(l, "IsJoinOnline");
            String amount = s(camp, online ? "OnlineCharge" : "OfflineCharge");
            JsonObject line = new JsonObject();
            line.addProperty("OrderID", id);
            line.addProperty("ProductID", i(camp, "SysID"));
            line.addProperty("ProductType", 1);
            line.addProperty("Amount", amount);
            line.addProperty("IsJoinOnline", online);
            line.addProperty("RefundStatus", 0);
            line.addProperty("CreatedTime", Store.now());
            db.insert("CmmProductInOrder", line);
            total += parseAmount(amount);
            JsonObject en = enrolment(i(camp, "SysID"), me);
            if (!activeEnrolment(en))
            {
                en = new JsonObject();
                en.addProperty("CampaignID", i(camp, "SysID"));
                en.addProperty("Register", me);
                en.addProperty("RegistrationTime", Store.now());
                db.insert("CmmEnrollUsersInCampaign", en);
            }
            en.addProperty("Status", 5);
            en.addProperty("IsJoinOnline", online);
        }
        order.addProperty("Amount", Double.parseDouble(money(total)));
        return order;
    }

    /** Settles an existing unpaid order (payment account, lines) or books a new one. */
    public Reply SettingOrder(Call c)
    {
        return SettingOrderBooking(c);
    }

    /** Payment is confirmed only by the data (Status 3); nothing here marks an order paid. */
    public Reply SettingOrderFinishPay(Call c)
    {
        for (JsonObject e : c.entities())
        {
            JsonObject in = e.has("CmmOrder") ? e.getAsJsonObject("CmmOrder") : e;
            JsonObject o = myOrder(c, i(in, "SysID") > 0 ? i(in, "SysID") : i(in, "OrderID"));
            if (o == null)
                return no("订单不存在");
            if (i(o, "Status") != 3)
                return no("订单尚未支付");
        }
        c.need();
        return ok(true);
    }

    public Reply CancelOrder(Call c)
    {
        for (JsonObject e : c.entities())
        {
            JsonObject o = myOrder(c, i(e, "SysID"));
            if (o == null)
                return no("订单不存在");
            if (i(o, "Status") != 1 && i(o, "Status") != 2)
                return no("该订单不能取消");
            o.addProperty("Status", 4);
            o.addProperty("UpdatedTime", Store.now());
            for (JsonObject line : db.where("CmmProductInOrder", "OrderID", i(o, "SysID")))
            {
                JsonObject en = enrolment(i(line, "ProductID"), i(o, "Purchaser"));
                if (en != null && i(en, "Status") == 5)
                    en.addProperty("Status", 6);
            }
        }
        c.need();
        return ok(true);
    }

    public Reply SettingOrderApplyRefund(Call c)
    {
        long now = System.currentTimeMillis();
        for (JsonObject e : c.entities())
        {
            JsonObject line = db.find("CmmProductInOrder", i(e, "SysID"));
            JsonObject o = line == null ? null : myOrder(c, i(line, "OrderID"));
            if (o == null)
                return no("订单不存在");
            if (i(o, "Status") != 3)
                return no("订单尚未支付，不能退款");
            int refund = i(line, "RefundStatus");
            if (refund != 0 && refund != 4)
                return no("该活动已申请退款");
            if (!after(s(lineView(line), "RefundEndDate"), now))
                return no("已超过退款期限");
            line.addProperty("RefundStatus", 1);
            line.addProperty("RefundApplyTime", Store.now());
            for (String f : new String[]{"RefundApplyUserName", "RefundMobileNo", "RefundReson"})
                line.addProperty(f, s(e, f));
        }
        c.need();
        return ok(true);
    }

    private List<JsonObject> billLines(int uid)
    {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject o : newestFirst(db.where("CmmOrder", "Purchaser", uid)))
            if (i(o, "Status") == 3)
                for (JsonObject line : db.where("CmmProductInOrder", "OrderID", i(o, "SysID")))
                {
                    JsonObject v = lineView(line);
                    if (s(v, "PayTime") == null)
                        v.addProperty("PayTime", s(o, "PayTime"));
                    out.add(v);
                }
        return out;
    }

    public Reply GetCmmUserBillSummary(Call c)
    {
        int uid = c.id("CmmUserID") > 0 ? c.id("CmmUserID") : c.me();
        c.need();
        double paid = 0, refunded = 0;
        for (JsonObject v : billLines(uid))
        {
            paid += parseAmount(s(v, "Amount"));
            refunded += i(v, "RefundStatus") == 5 ? parseAmount(s(v, "RefundAmount")) : 0;
        }
        JsonObject x = new JsonObject();
        x.addProperty("TotalExpenditureAmount", money(paid));
        x.addProperty("TotalRefundAmount", money(refunded));
        return ok(x);
    }

    public Object GetCmmUserBillDetailPageListWhere(Call c)
    {
        int uid = c.id("CmmUserID") > 0 ? c.id("CmmUserID") : c.me();
        c.need();
        return arr(page(billLines(uid), c));
    }
}
