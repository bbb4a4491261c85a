// Server stand-in for the app's SOAP web service: records joined into the "Virtual" shapes the app reads.
package soapstub;

import static soapstub.Store.b;
import static soapstub.Store.i;
import static soapstub.Store.s;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import com.google.gson.JsonObject;

class Views extends Methods
{
    static final long ONLINE_MILLIS = 120000L;

    Views(Store store)
    {
        super(store);
    }

    List<JsonObject> t(String table)
    {
        return db.table(table);
    }

    JsonObject user(int cmmUserID)
    {
        return db.find("CmmCommunityUsers", cmmUserID);
    }

    String name(int cmmUserID)
    {
        JsonObject u = user(cmmUserID);
        if (u == null)
            return null;
        String n = s(u, "UserRealName");
        return n == null || n.isEmpty() ? s(u, "UserAccount") : n;
    }

    String head(int cmmUserID)
    {
        return s(user(cmmUserID), "HeadImage");
    }

    String pickName(int sysID)
    {
        return s(db.find("StdPickList", sysID), "DisplayName");
    }

    /** The community and all below it. */
    Set<Integer> subtree(int communityID)
    {
        Set<Integer> ids = new LinkedHashSet<>();
        ids.add(communityID);
        for (boolean grew = true; grew; )
        {
            grew = false;
            for (JsonObject c : t("CmmCommunity"))
                if (ids.contains(i(c, "ParentID")) && ids.add(i(c, "SysID")))
                    grew = true;
        }
        return ids;
    }

    JsonObject communityView(JsonObject c)
    {
        JsonObject v = copy(c);
        v.addProperty("StatusKeyItem", String.valueOf(i(c, "Status")));
        v.addProperty("StatusName", i(c, "Status") == 2 ? "已发布" : "未发布");
        return v;
    }

    JsonObject userView(JsonObject u)
    {
        JsonObject v = copy(u);
        JsonObject community = db.find("CmmCommunity", i(u, "CommunityID"));
        v.addProperty("CommunityName", s(community, "CommunityName"));
        v.addProperty("CommunityCode", s(community, "CommunityCode"));
        v.addProperty("GenderName", pickName(i(u, "Gender")));
        v.addProperty("IDTypeName", pickName(i(u, "IDType")));
        return v;
    }

    /** CommunityUserDetailsVirtual {StdUsers, UserType, CmmCommunityUsers}. */
    JsonObject details(JsonObject u)
    {
        JsonObject std = copy(db.find("StdUsers", i(u, "UserID")));
        JsonObject d = new JsonObject();
        int type = 4;
        if (std != null)
        {
            type = i(std, "UserType") > 0 ? i(std, "UserType") : 4;
            for (String secret : new String[]{"Password", "PasswordExpired", "UserType"})
                std.remove(Store.key(std, secret));
        }
        d.add("StdUsers", std);
        d.addProperty("UserType", type);
        d.add("CmmCommunityUsers", userView(u));
        return d;
    }

    boolean isAdmin(int cmmUserID)
    {
        return b(db.find("StdUsers", i(user(cmmUserID), "UserID")), "IsAdmin");
    }

    // ---- campaigns ----

    JsonObject enrolment(int campaignID, int uid)
    {
        JsonObject last = null;
        for (JsonObject e : t("CmmEnrollUsersInCampaign"))
            if (i(e, "CampaignID") == campaignID && i(e, "Register") == uid && uid > 0)
                last = e;
        return last;
    }

    static boolean activeEnrolment(JsonObject e)
    {
        int st = i(e, "Status");
        return e != null && (st == 1 || st == 2 || st == 5);
    }

    List<JsonObject> children(String table, String key, int id)
    {
        return id <= 0 ? new ArrayList<JsonObject>() : db.where(table, key, id);
    }

    List<JsonObject> groupsOf(int uid)
    {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject g : t("CmmGroupsInCampaign"))
            if (uid > 0 && (i(g, "Manager") == uid || member(i(g, "SysID"), uid) != null))
                out.add(g);
        return out;
    }

    JsonObject member(int groupID, int uid)
    {
        for (JsonObject m : t("CmmUsersInGroup"))
            if (i(m, "CamGroupingID") == groupID && i(m, "ObjectID") == uid)
                return m;
        return null;
    }

    /** Is the user taking part in (or running) the campaign. */
    boolean mine(JsonObject camp, int uid)
    {
        if (uid <= 0)
            return false;
        int id = i(camp, "SysID");
        if (i(camp, "CampaignOwner") == uid || activeEnrolment(enrolment(id, uid)))
            return true;
        for (JsonObject content : children("CmmContentInCampaign", "CampaignID", id))
            if (i(content, "Trainer") == uid || i(content, "TrainingAssistant1") == uid || i(content, "TrainingAssistant2") == uid)
                return true;
        for (JsonObject g : groupsOf(uid))
            if (i(g, "CampaignID") == id)
                return true;
        return false;
    }

    /** The latest order line of the user for the campaign, in an order not cancelled. */
    JsonObject orderLine(int campaignID, int uid)
    {
        JsonObject found = null;
        for (JsonObject line : t("CmmProductInOrder"))
        {
            JsonObject order = db.find("CmmOrder", i(line, "OrderID"));
            if (i(line, "ProductID") == campaignID && order != null && i(order, "Purchaser") == uid && uid > 0 && i(order, "Status") != 4)
                found = line;
        }
        return found;
    }

    JsonObject signIn(int scheduleID, int uid)
    {
        for (JsonObject r : t("CmmSignInInCampaign"))
            if (i(r, "ContentScheduleSettingsInCampaignID") == scheduleID && i(r, "SignInUser") == uid && uid > 0)
                return r;
        return null;
    }

    static boolean signedIn(JsonObject r)
    {
        return r != null && s(r, "SignInTime") != null;
    }

    static boolean online(JsonObject r)
    {
        return r != null && after(s(r, "UpdatedTime"), System.currentTimeMillis() - ONLINE_MILLIS);
    }

    /** CmmCampaignVirtual with the per-user fields of uid. */
    JsonObject campaignView(JsonObject camp, int uid)
    {
        JsonObject v = copy(camp);
        int id = i(camp, "SysID");
        JsonObject community = db.find("CmmCommunity", i(camp, "UndertakerCommunity"));
        v.addProperty("CommunityName", s(community, "CommunityName"));
        v.addProperty("CommunityCode", s(community, "CommunityCode"));
        v.addProperty("UndertakerName", s(community, "CommunityName"));
        v.addProperty("CampaignOwnerName", name(i(camp, "CampaignOwner")));
        boolean trainer = false, assistant = false, manager = false;
        for (JsonObject content : children("CmmContentInCampaign", "CampaignID", id))
        {
            if (!v.has("Trainer"))
            {
                v.addProperty("Trainer", i(content, "Trainer"));
                v.addProperty("TrainerName", name(i(content, "Trainer")));
                v.addProperty("TrainerHeadImage", head(i(content, "Trainer")));
            }
            trainer |= uid > 0 && i(content, "Trainer") == uid;
            assistant |= uid > 0 && (i(content, "TrainingAssistant1") == uid || i(content, "TrainingAssistant2") == uid);
        }
        for (JsonObject g : children("CmmGroupsInCampaign", "CampaignID", id))
        {
            if (!v.has("ManagerName"))
                v.addProperty("ManagerName", name(i(g, "Manager")));
            manager |= uid > 0 && i(g, "Manager") == uid;
        }
        v.addProperty("IsOwner", uid > 0 && i(camp, "CampaignOwner") == uid);
        v.addProperty("IsTrainer", trainer);
        v.addProperty("IsAssistant", assistant);
        v.addProperty("IsGroupManager", manager);
        v.addProperty("IsParticipant", mine(camp, uid));
        JsonObject e = enrolment(id, uid);
        if (e != null)
        {
            v.addProperty("EnrolStatusKeyItem", String.valueOf(i(e, "Status")));
            v.addProperty("EnrolStatusName", ENROL_NAMES[Math.min(i(e, "Status"), 6)]);
            v.addProperty("IsJoinOnline", b(e, "IsJoinOnline"));
        }
        JsonObject line = orderLine(id, uid);
        if (line != null)
        {
            JsonObject order = db.find("CmmOrder", i(line, "OrderID"));
            v.addProperty("OrderID", i(order, "SysID"));
            v.addProperty("ProductInOrderID", i(line, "SysID"));
            v.addProperty("OrderPaymentStatus", i(order, "Status"));
            v.addProperty("OrderPaymentStatusKeyItem", String.valueOf(i(order, "Status")));
            v.addProperty("OrderPaymentStatusName", PAY_NAMES[Math.min(i(order, "Status"), 4)]);
            v.addProperty("RefundStatus", i(line, "RefundStatus"));
            v.addProperty("RefundStatusKeyItem", String.valueOf(i(line, "RefundStatus")));
            v.addProperty("RefundStatusName", REFUND_NAMES[Math.min(i(line, "RefundStatus"), 6)]);
        }
        if (!v.has("RefundEndDate"))
            v.addProperty("RefundEndDate", s(camp, "HoldingBeginTime"));
        for (JsonObject r : t("CmmSignInInCampaign"))
            if (i(r, "CampaignID") == id && i(r, "SignInUser") == uid && uid > 0 && signedIn(r))
            {
                v.addProperty("SignInInCampaignID", i(r, "SysID"));
                v.addProperty("SignInTime", s(r, "SignInTime"));
                v.addProperty("SignInUser", uid);
            }
        return v;
    }

    static final String[] ENROL_NAMES = {"", "待确认", "已报名", "报名失败", "已取消", "待支付", "已取消支付"};
    static final String[] PAY_NAMES = {"", "未支付", "支付中", "已支付", "已取消"};
    static final String[] REFUND_NAMES = {"", "已申请", "处理中", "退款中", "已拒绝", "已退款", "退款失败"};

    JsonObject contentView(JsonObject content)
    {
        JsonObject v = copy(content);
        v.addProperty("TrainerName", name(i(content, "Trainer")));
        v.addProperty("TrainerHeadImage", head(i(content, "Trainer")));
        v.addProperty("TrainingAssistantName1", name(i(content, "TrainingAssistant1")));
        v.addProperty("TrainingAssistantName2", name(i(content, "TrainingAssistant2")));
        return v;
    }

    JsonObject scheduleView(JsonObject sc, int uid)
    {
        JsonObject v = copy(sc);
        v.addProperty("ContentName", s(db.find("CmmContentInCampaign", i(sc, "ContentInCampaignID")), "ContentName"));
        v.addProperty("CampaignName", s(db.find("CmmCampaign", i(sc, "CampaignID")), "CampaignName"));
        JsonObject r = signIn(i(sc, "SysID"), uid);
        if (signedIn(r))
        {
            v.addProperty("SignInTime", s(r, "SignInTime"));
            v.addProperty("SignInUser", uid);
        }
        boolean fake = false;
        for (JsonObject a : children("CmmAttachmentsInCampaign", "ContentScheduleSettingsInCampaignID", i(sc, "SysID")))
            fake |= b(a, "IsLive");
        v.addProperty("IsFakeLive", fake);
        return v;
    }

    /** CmmCampaignDetailsVirtual; with scheduleID > 0 only that schedule and its content. */
    JsonObject campaignDetails(JsonObject camp, int uid, int scheduleID)
    {
        int id = i(camp, "SysID");
        JsonObject d = new JsonObject();
        JsonObject cv = campaignView(camp, uid);
        List<JsonObject> contents = new ArrayList<>(), schedules = new ArrayList<>(), attachments = new ArrayList<>(), groups = new ArrayList<>();
        JsonObject sc = db.find("CmmContentScheduleSettingsInCampaign", scheduleID);
        for (JsonObject s : children("CmmContentScheduleSettingsInCampaign", "CampaignID", id))
            if (sc == null || s == sc)
                schedules.add(scheduleView(s, uid));
        for (JsonObject content : children("CmmContentInCampaign", "CampaignID", id))
            if (sc == null || i(content, "SysID") == i(sc, "ContentInCampaignID"))
            {
                contents.add(contentView(content));
                if (sc != null)
                {
                    cv.addProperty("ContentInCampaignID", i(content, "SysID"));
                    cv.addProperty("ContentName", s(content, "ContentName"));
                    cv.addProperty("BroadcastAddress", s(content, "BroadcastAddress"));
                    cv.addProperty("LivePlatform", i(content, "LivePlatform"));
                    cv.addProperty("IsTrainer", uid > 0 && i(content, "Trainer") == uid);
                }
            }
        for (JsonObject a : children("CmmAttachmentsInCampaign", "CampaignID", id))
            if (sc == null || i(a, "ContentScheduleSettingsInCampaignID") == scheduleID || i(a, "ContentInCampaignID") == i(sc, "ContentInCampaignID"))
                attachments.add(copy(a));
        for (JsonObject g : children("CmmGroupsInCampaign", "CampaignID", id))
            groups.add(groupView(g, uid, scheduleID));
        if (sc != null)
        {
            cv.addProperty("ContentScheduleSettingsInCampaignID", scheduleID);
            for (String f : new String[]{"StartTime", "EndTime", "TrainingDate", "OfflineAddress"})
                cv.addProperty(f, s(sc, f));
            cv.addProperty("AllowChat", b(sc, "AllowChat"));
            JsonObject r = signIn(scheduleID, uid);
            cv.remove("SignInInCampaignID");
            cv.remove("SignInTime");
            if (r != null)
            {
                cv.addProperty("SignInInCampaignID", i(r, "SysID"));
                cv.addProperty("SignInTime", s(r, "SignInTime"));
            }
        }
        d.add("CmmCampaign", cv);
        d.add("CmmContentInCampaign", arr(contents));
        d.add("CmmContentScheduleSettingsInCampaign", arr(schedules));
        d.add("CmmAttachmentsInCampaign", arr(attachments));
        d.add("CmmGroupsInCampaign", arr(groups));
        d.add("CmmPaymentAccount", arr(accounts(i(camp, "UndertakerCommunity"))));
        return d;
    }

    /** Active payment accounts of the community or the nearest community above it. */
    List<JsonObject> accounts(int communityID)
    {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject c = db.find("CmmCommunity", communityID); c != null && out.isEmpty(); c = db.find("CmmCommunity", i(c, "ParentID")))
            for (JsonObject a : children("CmmPaymentAccount", "CommunityID", i(c, "SysID")))
                if (b(a, "Actived"))
                {
                    JsonObject v = copy(a);
                    for (String secret : new String[]{"MerchantAPISecret", "MerchantCertKeyFilePath", "MerchantCertPublicKeyFilePath"})
                        v.remove(secret);
                    v.addProperty("APPID", s(a, "MobileAppID"));
                    out.add(v);
                }
        return out;
    }

    // ---- groups ----

    JsonObject groupView(JsonObject g, int uid, int scheduleID)
    {
        JsonObject v = copy(g);
        int id = i(g, "SysID"), manager = i(g, "Manager");
        List<JsonObject> members = children("CmmUsersInGroup", "CamGroupingID", id);
        v.addProperty("GroupCount", members.size());
        v.addProperty("ManagerName", name(manager));
        v.addProperty("ManagerHeadImage", head(manager));
        v.addProperty("ManagerAccount", s(user(manager), "UserAccount"));
        v.addProperty("Mobile", s(user(manager), "Mobile"));
        v.addProperty("CampaignName", s(db.find("CmmCampaign", i(g, "CampaignID")), "CampaignName"));
        v.addProperty("IsInGroup", uid > 0 && (manager == uid || member(id, uid) != null));
        int unread = 0, signed = 0, on = 0;
        for (JsonObject m : t("CmmMessages"))
            if (i(m, "CommunityMessageType") == 3 && i(m, "FromID") == id && i(m, "Status") == 2)
                for (JsonObject r : children("CmmUserRelateToMessage", "MessageID", i(m, "SysID")))
                    if (i(r, "Reader") == uid && !b(r, "IsRead") && !b(r, "Deleted"))
                        unread++;
        for (JsonObject m : members)
        {
            JsonObject r = signIn(scheduleID, i(m, "ObjectID"));
            signed += signedIn(r) ? 1 : 0;
            on += online(r) ? 1 : 0;
        }
        v.addProperty("UnreadNoticeCount", unread);
        v.addProperty("SignInCount", signed);
        v.addProperty("OnlineCount", on);
        return v;
    }

    /** CmmUsersInGroupVirtual (also read as CmmUsersInGroupEntity). */
    JsonObject memberView(JsonObject m, int scheduleID)
    {
        JsonObject v = copy(m);
        int uid = i(m, "ObjectID");
        JsonObject g = db.find("CmmGroupsInCampaign", i(m, "CamGroupingID"));
        JsonObject u = user(uid);
        v.addProperty("GroupID", i(m, "CamGroupingID"));
        v.addProperty("CommunityUsersID", uid);
        v.addProperty("RegisterUserRealName", name(uid));
        v.addProperty("RegisterAccount", s(u, "UserAccount"));
        v.addProperty("RegisterName", s(u, "UserName"));
        v.addProperty("HeadImage", s(u, "HeadImage"));
        v.addProperty("Mobile", s(u, "Mobile"));
        v.addProperty("GenderName", pickName(i(u, "Gender")));
        v.addProperty("GroupName", s(g, "GroupName"));
        v.addProperty("CampaignID", i(g, "CampaignID"));
        v.addProperty("Manager", i(g, "Manager"));
        v.addProperty("ManagerName", name(i(g, "Manager")));
        v.addProperty("IsManager", i(g, "Manager") == uid);
        JsonObject r = signIn(scheduleID, uid);
        v.addProperty("IsSignIn", signedIn(r));
        v.addProperty("IsOnline", online(r));
        return v;
    }

    // ---- messages ----

    JsonObject messageView(JsonObject m, int uid)
    {
        JsonObject v = copy(m);
        int type = i(m, "CommunityMessageType"), status = i(m, "Status");
        v.addProperty("CommunityMessageTypeKeyItem", String.valueOf(type));
        v.addProperty("CommunityMessageTypeName", type == 1 ? "系统消息" : type == 2 ? "系统通知" : "小组通知");
        v.addProperty("CommunityMessageStatusKeyItem", String.valueOf(status));
        v.addProperty("CommunityMessageStatusName", status == 1 ? "草稿" : status == 2 ? "已发布" : "已失效");
        v.addProperty("PublisherName", name(i(m, "Publisher")));
        if (type == 3)
        {
            JsonObject g = db.find("CmmGroupsInCampaign", i(m, "FromID"));
            v.addProperty("FromSource", s(g, "GroupName"));
            v.addProperty("CampaignID", i(g, "CampaignID"));
            v.addProperty("CampaignName", s(db.find("CmmCampaign", i(g, "CampaignID")), "CampaignName"));
        }
        else
            v.addProperty("FromSource", s(db.find("CmmCommunity", i(m, "FromID")), "CommunityName"));
        int attachments = children("CmmAttachmentsInMessage", "MessageID", i(m, "SysID")).size();
        v.addProperty("AttachmentCount", attachments);
        v.addProperty("HasAttach", attachments > 0);
        JsonObject r = reader(i(m, "SysID"), uid);
        if (r != null)
        {
            v.addProperty("IsRead", b(r, "IsRead"));
            v.addProperty("ReadTime", s(r, "ReadTime"));
            v.addProperty("UserRelateToMessageID", i(r, "SysID"));
        }
        return v;
    }

    JsonObject reader(int messageID, int uid)
    {
        for (JsonObject r : children("CmmUserRelateToMessage", "MessageID", messageID))
            if (i(r, "Reader") == uid && uid > 0)
                return r;
        return null;
    }

    /** CmmMessageDetailVirtual {CmmMessages, CmmAttachmentsInMessage, CmmUserRelateToMessage}. */
    JsonObject messageDetail(JsonObject m, int uid)
    {
        JsonObject d = new JsonObject();
        d.add("CmmMessages", messageView(m, uid));
        d.add("CmmAttachmentsInMessage", arr(children("CmmAttachmentsInMessage", "MessageID", i(m, "SysID"))));
        List<JsonObject> readers = new ArrayList<>();
        for (JsonObject r : children("CmmUserRelateToMessage", "MessageID", i(m, "SysID")))
        {
            JsonObject v = copy(r);
            v.addProperty("ReaderName", name(i(r, "Reader")));
            v.addProperty("HeadImage", head(i(r, "Reader")));
            readers.add(v);
        }
        d.add("CmmUserRelateToMessage", arr(readers));
        return d;
    }

    /** May the user publish or manage this kind of message from that source. */
    boolean mayPublish(int uid, int type, int fromID)
    {
        if (type == 3)
        {
            JsonObject g = db.find("CmmGroupsInCampaign", fromID);
            return g != null && i(g, "Manager") == uid;
        }
        return isAdmin(uid) && (fromID <= 0 || subtree(i(user(uid), "CommunityID")).contains(fromID));
    }

    // ---- chats ----

    JsonObject chatView(JsonObject chat)
    {
        JsonObject v = copy(chat);
        if (s(v, "SenderName") == null)
            v.addProperty("SenderName", name(i(chat, "Sender")));
        if (s(v, "SenderHeadImage") == null)
            v.addProperty("SenderHeadImage", head(i(chat, "Sender")));
        if (s(v, "CommunityChatContentTypeKeyItem") == null)
            v.addProperty("CommunityChatContentTypeKeyItem", String.valueOf(i(chat, "ContentType")));
        return v;
    }

    /** The user's friend row for friendID, made (with the conversation id both sides share) if missing. */
    JsonObject friend(int uid, int friendID)
    {
        for (JsonObject f : t("CmmChatFriend"))
            if (i(f, "CommunityUserID") == uid && i(f, "FriendID") == friendID)
                return f;
        JsonObject other = null;
        int maxChat = 0;
        for (JsonObject f : t("CmmChatFriend"))
        {
            maxChat = Math.max(maxChat, i(f, "ChatRelatedID"));
            if (i(f, "CommunityUserID") == friendID && i(f, "FriendID") == uid)
                other = f;
        }
        JsonObject u = user(friendID);
        JsonObject f = new JsonObject();
        f.addProperty("CommunityUserID", uid);
        f.addProperty("FriendID", friendID);
        f.addProperty("FriendName", name(friendID));
        f.addProperty("FriendGender", i(u, "Gender"));
        f.addProperty("FriendHeadImage", s(u, "HeadImage"));
        f.addProperty("FriendCommunityID", i(u, "CommunityID"));
        f.addProperty("FriendCommunityName", s(db.find("CmmCommunity", i(u, "CommunityID")), "CommunityName"));
        f.addProperty("ChatRelatedID", other != null ? i(other, "ChatRelatedID") : maxChat + 1);
        f.addProperty("ChatStartTime", Store.now());
        f.addProperty("IsEmptyChat", other == null);
        f.addProperty("CreatedTime", Store.now());
        return db.insert("CmmChatFriend", f);
    }

    // ---- orders ----

    JsonObject orderDetails(JsonObject order)
    {
        JsonObject ov = copy(order);
        int status = i(order, "Status");
        ov.addProperty("StatusKeyItem", String.valueOf(status));
        ov.addProperty("StatusName", PAY_NAMES[Math.min(status, 4)]);
        JsonObject account = db.find("CmmPaymentAccount", i(order, "PaymentAccountID"));
        String mode = s(account, "PaymentModeName");
        if (s(ov, "PaymentModeName") == null)
            ov.addProperty("PaymentModeName", mode);
        ov.addProperty("PayModeName", mode);
        ov.addProperty("PayAccountName", s(account, "PayAccountName"));
        List<JsonObject> lines = new ArrayList<>();
        double refund = 0;
        for (JsonObject line : children("CmmProductInOrder", "OrderID", i(order, "SysID")))
        {
            lines.add(lineView(line));
            refund += i(line, "RefundStatus") == 5 ? parseAmount(s(line, "RefundAmount")) : 0;
        }
        ov.addProperty("ActivityTotal", lines.size());
        if (!lines.isEmpty())
        {
            ov.addProperty("CampaignName", s(lines.get(0), "ProductName"));
            ov.addProperty("CampaignCode", s(lines.get(0), "CampaignCode"));
        }
        ov.addProperty("PayTotalAmount", money(parseAmount(s(order, "Amount"))));
        ov.addProperty("RefundTotalAmount", money(refund));
        JsonObject d = new JsonObject();
        d.add("CmmOrder", ov);
        d.add("CmmProductInOrder", arr(lines));
        return d;
    }

    JsonObject lineView(JsonObject line)
    {
        JsonObject v = copy(line);
        JsonObject camp = db.find("CmmCampaign", i(line, "ProductID"));
        JsonObject order = db.find("CmmOrder", i(line, "OrderID"));
        JsonObject community = db.find("CmmCommunity", i(camp, "UndertakerCommunity"));
        v.addProperty("ProductName", s(camp, "CampaignName"));
        v.addProperty("CampaignID", i(camp, "SysID"));
        v.addProperty("CampaignCode", s(camp, "CampaignCode"));
        v.addProperty("CoverImage", s(camp, "CoverImage"));
        v.addProperty("CampaignCategoryName", s(camp, "CampaignCategoryName"));
        v.addProperty("CommunityID", i(community, "SysID"));
        v.addProperty("CommunityName", s(community, "CommunityName"));
        v.addProperty("CommunityCode", s(community, "CommunityCode"));
        v.addProperty("ProductTypeKeyItem", String.valueOf(Math.max(1, i(line, "ProductType"))));
        v.addProperty("RefundStatusKeyItem", String.valueOf(i(line, "RefundStatus")));
        v.addProperty("RefundStatusName", REFUND_NAMES[Math.min(i(line, "RefundStatus"), 6)]);
        v.addProperty("StatusKeyItem", String.valueOf(i(order, "Status")));
        if (s(v, "RefundEndDate") == null)
            v.addProperty("RefundEndDate", s(camp, "RefundEndDate") != null ? s(camp, "RefundEndDate") : s(camp, "HoldingBeginTime"));
        return v;
    }

    static double parseAmount(String v)
    {
        try
        {
            return v == null || v.isEmpty() ? 0 : Double.parseDouble(v);
        }
        catch (NumberFormatException e)
        {
            return 0;
        }
    }

    static String money(double v)
    {
        return String.format(java.util.Locale.ROOT, "%.2f", v);
    }
}
