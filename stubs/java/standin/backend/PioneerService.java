/*
 * Stand-in for the app's backend services (not reachable here): the first service,
 * https://api.example/restapi/soa2/11265/<name>.json. The caller is the user whose
 * EncryptedSaleUID (handed out by LXCheckMobile) the request carries; without a known, enabled
 * one the answer is Ack "Failure" with LoginStatus -1. Rule failures answer RetCode != 0 with
 * RetMessage; a request that cannot be answered at all gets Ack "Failure" with Errors[].Message.
 */
package standin.backend;

import standin.backend.BackendServer.Fail;
import standin.backend.BackendServer.Body;
import standin.backend.Store.Claim;
import standin.backend.Store.ContractType;
import standin.backend.Store.Coupon;
import standin.backend.Store.Fact;
import standin.backend.Store.Follow;
import standin.backend.Store.Group;
import standin.backend.Store.Merchant;
import standin.backend.Store.NewUser;
import standin.backend.Store.Order;
import standin.backend.Store.Province;
import standin.backend.Store.Region;
import standin.backend.Store.Registration;
import standin.backend.Store.Resource;
import standin.backend.Store.SignIn;
import standin.backend.Store.User;

import java.io.UnsupportedEncodingException;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.time.DayOfWeek;
import java.time.Duration;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.YearMonth;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.function.Function;
import java.util.function.Predicate;

import static standin.backend.BackendServer.map;

class PioneerService {
    /** Farthest a sale user may stand from a resource to sign in or out there. */
    static final double SIGN_IN_METERS = 2000;
    static final DateTimeFormatter SLASH_DAY = DateTimeFormatter.ofPattern("yyyy/MM/dd");

    interface Handler {
        void answer(User me, Body q, Map<String, Object> out);
    }

    private final Store d;
    /** Endpoints used before login (me may be null) and those that need the caller. */
    private final Map<String, Handler> open = new HashMap<>(), auth = new HashMap<>();

    PioneerService(Store d) {
        this.d = d;
        open.put("LXCheckMobile.json", this::checkMobile);
        open.put("LXGetCityProvinceList.json", (me, q, out) -> out.put("ProvinceInfos", d.ProvinceInfos));
        open.put("LXRegisterAppSaleUser.json", this::register);
        open.put("LXGetRegisterStatusOfAppSaleUser.json", this::registerStatus);
        open.put("LXGetChannelMerchantOnSpecialCity.json", this::merchants);
        open.put("LXGetChannelGroupOnSpecialCity.json", this::groupsOfCity);
        auth.put("LXResourceList.json", this::resourceList);
        auth.put("LXSearchResource.json", this::searchResource);
        auth.put("LXFollowup.json", this::followup);
        auth.put("LXResourceDetail.json", this::resourceDetail);
        auth.put("LXResourceDetailCount.json", (me, q, out) -> counts(me, resource(q), out, true));
        auth.put("LXConfirmClaimList.json", (me, q, out) -> out.put("ClaimList", claimRows(me, resource(q))));
        auth.put("LXConfirmClaim.json", this::confirmClaim);
        auth.put("LXMyList.json", this::myList);
        auth.put("LXMyDetailList.json", this::myDetailList);
        auth.put("LXMyListDetailOfDateOrMonth.json", this::myListDetail);
        auth.put("LXMyListByMember.json", this::myListByMember);
        auth.put("LXSaleUserCouponList.json", this::couponList);
        auth.put("LXRankList.json", this::rankList);
        auth.put("LXSignin.json", this::signin);
        auth.put("LXUploadLonAndLat.json", this::uploadLocation);
        auth.put("LXMyListOfTradeAmount.json", this::tradeAmountList);
        auth.put("LXMyListOfTradeAmountByMember.json", this::tradeAmountByMember);
        auth.put("LXGetRegisteringAppSaleUser.json", (me, q, out) -> out.put("AppSaleUserInfo", registrationRows(me)));
        auth.put("LXGetAllAppCompanyType.json", (me, q, out) -> {
            out.put("CompanyTypeLst", d.companyTypes);
            out.put("RecruitFromLst", d.recruitFrom);
            out.put("WorkTypeLst", d.workTypes);
        });
        auth.put("LXAuditRegisteringAppSaleUser.json", this::audit);
        auth.put("LXGetModuleList.json", this::moduleList);
        auth.put("LXGetNumOfRegisteringAppSaleUser.json", (me, q, out) -> out.put("Num", registrationRows(me).size()));
        auth.put("LXGetMyInfo.json", this::myInfo);
        auth.put("LXAddParttimeAppSaleUser.json", this::addPartTimeUser);
        auth.put("LXUpdateParttimeAppSaleUser.json", this::updateMyBankData);
        auth.put("LXDisableOrEnableParttimeAppSaleUser.json", this::enableMember);
        auth.put("LXGetParttimeAppSaleUser.json", this::partTimeMembers);
        auth.put("SearchHotelName.json", this::searchHotel);
        auth.put("LXMyListDisplayData.json", this::commissionStatement);
        auth.put("LXMyListByMemberCommission.json", this::commissionByMember);
        auth.put("LXMyListCommissionOrders.json", this::commissionOrders);
        auth.put("LXGetFilterGeoRange.json", this::geoRange);
        auth.put("LXGetFilterChannelRange.json", this::channelRange);
        auth.put("LXBonusList.json", this::bonusList);
        auth.put("LXGetAppcontracttype.json", this::contractTypes);
    }

    /** The answer to one request, or null for an unknown endpoint. */
    Map<String, Object> answer(String name, Body q) {
        Handler h = open.get(name);
        User me = d.userByUid(q.raw("EncryptedSaleUID"));
        if (me != null && !me.enabled()) me = null;
        if (h == null) {
            h = auth.get(name);
            if (h == null) return null;
            if (me == null) {
                return map("ResponseStatus", status("Failure", "NotLogin", "登录已失效，请重新登录"), "LoginStatus", -1);
            }
        }
        Map<String, Object> out = map("ResponseStatus", status("Success", null, null), "LoginStatus", 0,
                "RetCode", 0, "RetMessage", "");
        try {
            h.answer(me, q, out);
        } catch (Fail f) {
            return map("ResponseStatus", status("Failure", "Failure", f.getMessage()), "LoginStatus", 0);
        }
        return out;
    }

    private static Map<String, Object> status(String ack, String code, String message) {
        List<Object> errors = new ArrayList<>();
        if (message != null) errors.add(map("ErrorCode", code, "Message", message));
        return map("Ack", ack, "Errors", errors);
    }

    private static void ret(Map<String, Object> out, int code, String message) {
        out.put("RetCode", code);
        out.put("RetMessage", message);
    }

    // ---- login and home

    private void checkMobile(User ignored, Body q, Map<String, Object> out) {
        User u = d.userByPhone(q.s("MobilePhone"));
        if (u == null || !u.enabled()) {
            out.put("IsExist", false);
            out.put("RetMessage", u != null ? "该账号已停用，请联系主管"
                    : pendingRegistration(q.s("MobilePhone")) != null ? "注册信息正在审核中，请耐心等待" : "该手机号尚未开通销售账号");
            return;
        }
        double lat = q.d("LAT", Double.NaN), lon = q.d("LON", Double.NaN);
        if (!Double.isNaN(lat) && !Double.isNaN(lon)) {
            u.LoginLAT = lat;
            u.LoginLON = lon;
        }
        u.LoginTime = LocalDateTime.now().format(Store.SECOND);
        out.putAll(map("IsExist", true, "Token2", u.Token2, "EncryptedSaleUID", u.EncryptedSaleUID,
                "CityName", d.cityName(u.CityID), "RoleType", u.RoleType, "AccountType", u.AccountType,
                "DistrictArea", u.DistrictArea, "InitPage", u.InitPage, "PartRoleType", u.PartRoleType,
                "AlertBankInput", u.RoleType == 0 && blank(u.AccountCardNo) && blank(u.AliPayNo)));
    }

    private void moduleList(User me, Body q, Map<String, Object> out) {
        List<Object> list = new ArrayList<>();
        for (String code : d.moduleCodes(me)) list.add(map("ModuleCode", code, "ModuleName", d.modules.get(code)));
        out.put("ModuleList", list);
    }

    private void myInfo(User me, Body q, Map<String, Object> out) {
        Group g = d.group(me.GroupID);
        out.putAll(map("AID", me.AID, "AccountBank", me.AccountBank, "AccountBankCity", me.AccountBankCity,
                "AccountBankCityName", me.AccountBankCityName, "AccountCardNo", me.AccountCardNo,
                "AccountName", me.AccountName, "AccountanterPhone", me.AccountanterPhone, "AliPayNo", me.AliPayNo,
                "CityName", d.cityName(me.CityID), "CompanyName", me.CompanyName,
                "ContractType", me.ContractType, "ContractTypeName", d.contractName(me.ContractType, 0),
                "ContractType2", me.ContractType2, "ContractType2Name", d.contractName(me.ContractType, me.ContractType2),
                "GroupName", g == null ? "" : g.ChannelGroupName, "HotelName", me.HotelName, "IDCardNo", me.IDCardNo,
                "MobilePhone", me.MobilePhone, "RegisterDate", me.RegisterDate, "RoleName", me.RoleName, "SID", me.SID,
                "SaleName", me.SaleName, "SaleNo", me.SaleNo, "WechatAID", me.WechatAID, "WechatSID", me.WechatSID));
    }

    // ---- resources, follows, claims, sign-in

    private Resource resource(Body q) {
        Resource r = d.resource(q.s("ResourceId"));
        if (r == null) throw new Fail("资源不存在");
        return r;
    }

    private Follow follow(User me, String resourceId) {
        for (Follow f : d.follows) if (f.User == me.SaleUserInfoID && f.ResouceId.equals(resourceId)) return f;
        return null;
    }

    /** Kilometres from the sent position, 0 when none was sent. */
    private static double km(double lat, double lon, Resource r) {
        if (Double.isNaN(lat) || Double.isNaN(lon)) return 0;
        return Math.round(Store.meters(lat, lon, r.LAT, r.LON) / 10) / 100.0;
    }

    private List<Object> resourceRows(User me, List<Resource> list, double lat, double lon) {
        List<Resource> sorted = new ArrayList<>(list);
        sorted.sort(Comparator.comparingDouble(r -> km(lat, lon, r)));
        List<Object> rows = new ArrayList<>();
        for (Resource r : sorted) {
            Follow f = follow(me, r.ResouceId);
            rows.add(map("ResouceName", r.ResouceName, "Address", r.Address, "ResouceId", r.ResouceId,
                    "ResourceType", r.ResourceType, "Distances", km(lat, lon, r), "IsFollowed", f != null,
                    "MyFollowupID", f == null ? "" : f.MyFollowupID, "TicketGifts", r.TicketGifts));
        }
        return rows;
    }

    private void resourceList(User me, Body q, Map<String, Object> out) {
        String type = q.s("SearchType");
        List<Resource> list = new ArrayList<>();
        for (Resource r : d.resources) {
            if (type.equals("M") ? follow(me, r.ResouceId) != null
                    : type.equals("H") ? r.ResourceType.equals("0") : !type.equals("S") || r.ResourceType.equals("1")) {
                list.add(r);
            }
        }
        List<Object> rows = resourceRows(me, list, q.d("GDLAT", Double.NaN), q.d("GDLON", Double.NaN));
        out.put("ResourceList", page(rows, Math.max(1, q.i("PageIndex", 1)) - 1, q.i("PageSize", 20)));
    }

    private void searchResource(User me, Body q, Map<String, Object> out) {
        String key;
        try {
            key = URLDecoder.decode(q.s("KeyWord"), "UTF-8").trim().toLowerCase();
        } catch (UnsupportedEncodingException | IllegalArgumentException e) {
            key = q.s("KeyWord").toLowerCase();
        }
        List<Resource> list = new ArrayList<>();
        for (Resource r : d.resources) {
            if (!key.isEmpty() && (r.ResouceName.toLowerCase().contains(key) || r.Address.toLowerCase().contains(key)
                    || r.ResouceId.equals(key))) list.add(r);
        }
        out.put("ResourceList", resourceRows(me, list, q.d("GDLAT", Double.NaN), q.d("GDLON", Double.NaN)));
    }

    private void followup(User me, Body q, Map<String, Object> out) {
        Resource r = d.resource(q.s("ResourceId"));
        if (q.s("FollowType").equals("Y")) {
            if (r == null) {
                ret(out, 1, "资源不存在");
                return;
            }
            Follow f = follow(me, r.ResouceId);
            if (f == null) {
                f = new Follow();
                f.MyFollowupID = d.nextKey("F");
                f.User = me.SaleUserInfoID;
                f.ResouceId = r.ResouceId;
                f.ResourceType = r.ResourceType;
                f.stamp();
                d.follows.add(f);
            }
            out.put("MyFollowupID", f.MyFollowupID);
            out.put("RetMessage", "关注成功");
        } else if (q.s("FollowType").equals("N")) {
            Follow gone = null;
            for (Follow f : d.follows) {
                if (f.User == me.SaleUserInfoID && (q.has("MyFollowupID") ? f.MyFollowupID.equals(q.s("MyFollowupID"))
                        : r != null && f.ResouceId.equals(r.ResouceId))) gone = f;
            }
            if (gone == null) {
                ret(out, 1, "您未关注该资源");
                return;
            }
            d.follows.remove(gone);
            out.put("MyFollowupID", "");
            out.put("RetMessage", "已取消关注");
        } else {
            ret(out, 1, "关注类型无效");
        }
    }

    private SignIn openSignIn(User me, Resource r) {
        for (SignIn s : d.signins) {
            if (s.User == me.SaleUserInfoID && s.ResouceId.equals(r.ResouceId) && s.out == null
                    && s.at.toLocalDate().equals(LocalDate.now())) return s;
        }
        return null;
    }

    private List<Claim> pendingClaims(User me, Resource r) {
        List<Claim> list = new ArrayList<>();
        for (Claim c : d.claims) {
            if (!c.Confirmed && c.User == me.SaleUserInfoID && c.ResouceId.equals(r.ResouceId)) list.add(c);
        }
        list.sort(Comparator.comparing(c -> c.at));
        return list;
    }

    private List<Object> claimRows(User me, Resource r) {
        List<Object> rows = new ArrayList<>();
        for (Claim c : pendingClaims(me, r)) {
            rows.add(map("EncryptClaimID", c.EncryptClaimID, "CutCustomerUID", c.CutCustomerUID,
                    "LocalClaimTime", c.at.format(Store.MINUTE)));
        }
        return rows;
    }

    /** Today's orders and coupons of the caller at the resource and the claims waiting for them. */
    private void counts(User me, Resource r, Map<String, Object> out, boolean withClaims) {
        LocalDate today = LocalDate.now();
        int orders = 0, coupons = 0;
        for (Order o : d.orders) {
            if (o.User == me.SaleUserInfoID && o.ResouceId.equals(r.ResouceId) && !o.cancelled()
                    && o.at.toLocalDate().equals(today)) orders++;
        }
        for (Coupon c : d.coupons) {
            if (c.User == me.SaleUserInfoID && c.ResouceId.equals(r.ResouceId) && c.at.toLocalDate().equals(today)) coupons++;
        }
        List<Object> claims = claimRows(me, r);
        out.put("TodayOrderCount", orders);
        out.put("TodayGetCount", coupons);
        out.put("ConfirmClaimCount", claims.size());
        if (withClaims) out.put("ClaimList", claims);
    }

    private void resourceDetail(User me, Body q, Map<String, Object> out) {
        Resource r = resource(q);
        List<Object> details = new ArrayList<>();
        String page = "https://m.example/promo?sid=" + me.SID + "&rid=" + r.ResouceId;
        for (Store.Gift g : r.TicketGifts) {
            details.add(map("Items", r.Items, "QRUrl", page + "&gift=" + g.PlatformPromotionID,
                    "CodeDesc", "扫码领取" + g.TicketGiftsName, "TicketGift", g));
        }
        if (details.isEmpty()) {
            details.add(map("Items", r.Items, "PicUrl", page + "&reg=1", "CodeDesc", "扫码注册，入住享优惠"));
        }
        Follow f = follow(me, r.ResouceId);
        out.putAll(map("ResourceName", r.ResouceName, "ResourceType", r.ResourceType, "ResouceId", r.ResouceId,
                "SignStatus", openSignIn(me, r) == null ? 0 : 1, "Details", details, "IsFollowed", f != null,
                "MyFollowupID", f == null ? "" : f.MyFollowupID));
        counts(me, r, out, false);
    }

    private void confirmClaim(User me, Body q, Map<String, Object> out) {
        Claim claim = null;
        for (Claim c : d.claims) if (c.EncryptClaimID.equals(q.s("EncryptClaimID"))) claim = c;
        if (claim == null || claim.User != me.SaleUserInfoID) {
            ret(out, 1, "认领记录不存在");
        } else if (claim.Confirmed) {
            ret(out, 2, "该认领已确认");
        } else {
            claim.Confirmed = true;
            claim.confirmed = LocalDateTime.now();
            double lat = q.d("GDLAT", Double.NaN), lon = q.d("GDLON", Double.NaN);
            claim.ConfirmLAT = Double.isNaN(lat) ? null : lat;
            claim.ConfirmLON = Double.isNaN(lon) ? null : lon;
            out.put("RetMessage", "确认成功");
        }
    }

    private void signin(User me, Body q, Map<String, Object> out) {
        Resource r = d.resource(q.s("ResourceId"));
        double lat = q.d("LAT", Double.NaN), lon = q.d("LON", Double.NaN);
        boolean in = q.s("SignType").equals("0");
        out.put("RetTitle", in ? "签到失败" : "签退失败");
        if (r == null) {
            ret(out, 1, "资源不存在");
            return;
        }
        if (!in && !q.s("SignType").equals("1")) {
            ret(out, 1, "签到类型无效");
            return;
        }
        if (Double.isNaN(lat) || Double.isNaN(lon)) {
            ret(out, 2, "未获取到您的位置");
            return;
        }
        long far = Math.round(Store.meters(lat, lon, r.LAT, r.LON));
        if (far > SIGN_IN_METERS) {
            ret(out, 3, "您距离" + r.ResouceName + far + "米，不在签到范围内");
            return;
        }
        SignIn open = openSignIn(me, r);
        LocalDateTime now = LocalDateTime.now();
        if (in) {
            if (open != null) {
                ret(out, 4, "今天已在" + r.ResouceName + "签到，请勿重复签到");
                return;
            }
            SignIn s = new SignIn();
            s.User = me.SaleUserInfoID;
            s.ResouceId = r.ResouceId;
            s.ResourceType = r.ResourceType;
            s.LAT = lat;
            s.LON = lon;
            s.stamp();
            d.signins.add(s);
            out.put("RetTitle", "签到成功");
            out.put("RetMessage", "签到时间 " + now.format(DateTimeFormatter.ofPattern("HH:mm")));
        } else {
            if (open == null) {
                ret(out, 5, "您今天尚未在" + r.ResouceName + "签到");
                return;
            }
            open.out = now;
            open.OutTime = now.format(DateTimeFormatter.ofPattern("HH:mm"));
            open.OutLAT = lat;
            open.OutLON = lon;
            out.put("RetTitle", "签退成功");
            out.put("RetMessage", "本次在店时长 " + duration(Duration.between(open.at, now).toMinutes()));
        }
    }

    static String duration(long minutes) {
        return minutes >= 60 ? minutes / 60 + "小时" + minutes % 60 + "分钟" : Math.max(1, minutes) + "分钟";
    }

    private void uploadLocation(User me, Body q, Map<String, Object> out) {
        double lat = q.d("LAT", Double.NaN), lon = q.d("LON", Double.NaN);
        if (Double.isNaN(lat) || Double.isNaN(lon)) {
            ret(out, 1, "位置无效");
            return;
        }
        Store.Track t = new Store.Track();
        t.User = me.SaleUserInfoID;
        t.LAT = lat;
        t.LON = lon;
        t.stamp();
        d.track.add(t);
    }

    // ---- counts: orders, confirmed claims, new users, trade amounts

    static class Tally {
        int orders, claims, users;
        BigDecimal trade = BigDecimal.ZERO, commission = BigDecimal.ZERO;

        boolean any() {
            return orders + claims + users > 0;
        }

        void add(Tally t) {
            orders += t.orders;
            claims += t.claims;
            users += t.users;
            trade = trade.add(t.trade);
            commission = commission.add(t.commission);
        }

        Map<String, Object> counts(Object... head) {
            Map<String, Object> m = map(head);
            m.putAll(map("OrderCount", orders, "ClaimCount", claims, "LXUserCount", users));
            return m;
        }
    }

    private static boolean hit(Fact f, LocalDateTime when, Collection<Long> who, Predicate<LocalDateTime> period, int channel) {
        return who.contains(f.User) && period.test(when) && (channel == 0 || f.Channel == channel);
    }

    /** Counts of the users' orders, confirmed claims and new users in the period, per key. */
    private Map<String, Tally> tallyBy(Collection<Long> who, Predicate<LocalDateTime> period, int channel,
                                       Function<Fact, String> key) {
        Map<String, Tally> m = new LinkedHashMap<>();
        for (Order o : d.orders) {
            if (o.cancelled() || !hit(o, o.at, who, period, channel)) continue;
            Tally t = m.computeIfAbsent(key.apply(o), k -> new Tally());
            t.orders++;
            t.trade = t.trade.add(o.Amount);
            t.commission = t.commission.add(o.Commission);
        }
        for (Claim c : d.claims) {
            if (c.confirmed != null && hit(c, c.confirmed, who, period, channel)) m.computeIfAbsent(key.apply(c), k -> new Tally()).claims++;
        }
        for (NewUser n : d.newUsers) {
            if (hit(n, n.at, who, period, channel)) m.computeIfAbsent(key.apply(n), k -> new Tally()).users++;
        }
        return m;
    }

    private Tally tally(Collection<Long> who, Predicate<LocalDateTime> period, int channel) {
        Tally t = tallyBy(who, period, channel, f -> "").get("");
        return t == null ? new Tally() : t;
    }

    /** Date filter codes: D today, W this week (from Monday), M/TM this month, LM last month, Y this year, BY last year. */
    static Predicate<LocalDateTime> period(String code) {
        YearMonth month = YearMonth.now();
        int year = month.getYear();
        switch (code) {
            case "W":
                return t -> !t.toLocalDate().isBefore(LocalDate.now().with(DayOfWeek.MONDAY));
            case "M":
            case "TM":
                return t -> YearMonth.from(t).equals(month);
            case "LM":
                return t -> YearMonth.from(t).equals(month.minusMonths(1));
            case "Y":
                return t -> t.getYear() == year;
            case "BY":
                return t -> t.getYear() == year - 1;
            default:
                return t -> t.toLocalDate().equals(LocalDate.now());
        }
    }

    /** A day ("yyyy-MM-dd") or a month ("yyyy-MM"). */
    static Predicate<LocalDateTime> dateOrMonth(String date) {
        try {
            if (date.length() <= 7) {
                YearMonth m = YearMonth.parse(date);
                return t -> YearMonth.from(t).equals(m);
            }
            LocalDate day = LocalDate.parse(date.substring(0, 10));
            return t -> t.toLocalDate().equals(day);
        } catch (java.time.DateTimeException e) {
            throw new Fail("日期格式不正确");
        }
    }

    /** Users passing the request's city, group, group type and work type filters. */
    private Predicate<User> userFilter(Body q) {
        List<Integer> cities = q.ints("FilterCityList"), groups = q.ints("FilterGroupList");
        int workType = q.i("SearchWorktype", 0);
        String groupType = q.s("SearchGroupType");
        return u -> (cities == null || cities.contains(u.CityID))
                && (groups == null || groups.contains((int) u.GroupID))
                && (workType == 0 || u.WorkType == workType)
                && (groupType.isEmpty() || groupType.equals("全部") || groupTypeOf(u).equals(groupType));
    }

    private String groupTypeOf(User u) {
        Group g = d.group(u.GroupID);
        if (g == null) return "";
        for (Store.GroupType t : d.groupTypes) if (t.GrouptypeName.equals(g.GroupType)) return String.valueOf(t.GrouptypeID);
        return g.GroupType;
    }

    private Set<Long> only(Collection<Long> ids, Predicate<User> filter) {
        Set<Long> set = new LinkedHashSet<>();
        for (long id : ids) if (filter.test(d.user(id))) set.add(id);
        return set;
    }

    /** The user named by SubId/sid/SaleUID, who must be the caller or under them. */
    private User member(User me, String id) {
        User u = null;
        try {
            u = d.user(Long.parseLong(id));
        } catch (NumberFormatException ignored) {
        }
        if (u == null || !d.subtree(me.SaleUserInfoID).contains(u.SaleUserInfoID)) throw new Fail("无权查看该成员");
        return u;
    }

    private void myList(User me, Body q, Map<String, Object> out) {
        Set<Long> who = only(d.subtree(me.SaleUserInfoID), userFilter(q));
        Tally total = new Tally();
        List<Object> rows = new ArrayList<>();
        for (int i = 0; i <= 30; i++) {
            LocalDate day = LocalDate.now().minusDays(i);
            Tally t = tally(who, at -> at.toLocalDate().equals(day), 0);
            if (!t.any()) continue;
            total.add(t);
            Map<String, Object> row = t.counts("DateTime", day.format(Store.DAY));
            // The caller's own orders of that day can be listed (LXMyDetailList).
            row.put("ShowDetail", tally(Collections.singleton(me.SaleUserInfoID), at -> at.toLocalDate().equals(day), 0).orders > 0);
            rows.add(row);
        }
        out.putAll(total.counts());
        out.put("CountList", rows);
    }

    private void myDetailList(User me, Body q, Map<String, Object> out) {
        Set<Long> who = d.subtree(me.SaleUserInfoID);
        Predicate<LocalDateTime> day = dateOrMonth(date(q.s("DateTime")));
        List<Object> rows = new ArrayList<>();
        for (Order o : d.orders) {
            if (!who.contains(o.User) || !day.test(o.at)) continue;
            LocalDateTime first = o.at;
            for (Order x : d.orders) if (x.CustomerUID.equals(o.CustomerUID) && x.at.isBefore(first)) first = x.at;
            Resource r = d.resource(o.ResouceId);
            rows.add(map("ResourceName", r.ResouceName, "CustomerUID", o.CustomerUID,
                    "FirstOrderDate", first.format(Store.DAY), "OrderStatus", o.OrderStatus,
                    "TicketGiftName", r.TicketGifts.isEmpty() ? "" : r.TicketGifts.get(0).TicketGiftsName));
        }
        out.put("DetailList", rows);
    }

    private static String date(String s) {
        if (s.isEmpty()) throw new Fail("请选择日期");
        return s;
    }

    private void myListDetail(User me, Body q, Map<String, Object> out) {
        Set<Long> who = only(d.subtree(me.SaleUserInfoID), userFilter(q));
        Function<Fact, String> key = q.i("DetailType", 0) == 1 ? f -> f.Channel == 2 ? "小程序" : "APP" : f -> f.Source;
        List<Object> rows = new ArrayList<>();
        for (Map.Entry<String, Tally> e : tallyBy(who, dateOrMonth(date(q.s("SearchDate"))), 0, key).entrySet()) {
            rows.add(e.getValue().counts("Source", e.getKey()));
        }
        out.put("CountList", rows);
    }

    /** A line of the by-member lists: the root itself or one of its direct reports with everyone under them. */
    private static class Member {
        final User user;
        final boolean self;
        final Set<Long> who;

        Member(User user, boolean self, Set<Long> who) {
            this.user = user;
            this.self = self;
            this.who = who;
        }
    }

    private List<Member> members(User root, Predicate<User> filter) {
        List<Member> list = new ArrayList<>();
        if (root.RoleType == 0 && filter.test(root)) list.add(new Member(root, true, Collections.singleton(root.SaleUserInfoID)));
        for (User c : d.children(root.SaleUserInfoID)) {
            Set<Long> who = only(d.subtree(c.SaleUserInfoID), filter);
            if (!who.isEmpty()) list.add(new Member(c, false, who));
        }
        return list;
    }

    /** Top level: members grouped by their channel group (or area); drill-down: one group. */
    private String groupName(User root, Member m, boolean drill) {
        if (drill) return root.SaleName + "团队";
        Group g = d.group(m.user.GroupID);
        return g != null ? g.ChannelGroupName : m.user.DistrictArea;
    }

    private void myListByMember(User me, Body q, Map<String, Object> out) {
        boolean drill = q.has("SubId");
        User root = drill ? member(me, q.s("SubId")) : me;
        Predicate<LocalDateTime> when = period(q.has("FiltType") ? q.s("FiltType") : "D");
        int channel = q.i("SearchChannel", 0);
        Map<String, Tally> groupTotals = new LinkedHashMap<>();
        Map<String, List<Object>> groupChildren = new LinkedHashMap<>();
        Tally total = new Tally();
        for (Member m : members(root, userFilter(q))) {
            Tally t = tally(m.who, when, channel);
            String g = groupName(root, m, drill);
            groupTotals.computeIfAbsent(g, k -> new Tally()).add(t);
            total.add(t);
            boolean leaf = d.children(m.user.SaleUserInfoID).isEmpty();
            groupChildren.computeIfAbsent(g, k -> new ArrayList<>()).add(t.counts(
                    "ChildName", m.user.SaleName + (m.self ? "(本人)" : ""), "SubId", String.valueOf(m.user.SaleUserInfoID),
                    "IsNeedDetail", !m.self && !leaf ? "1" : "0", "NeedShowCoupon", m.user.RoleType == 0 && (m.self || leaf)));
        }
        List<Object> rows = new ArrayList<>();
        for (String g : groupTotals.keySet()) {
            Map<String, Object> row = groupTotals.get(g).counts("GroupName", g);
            row.put("Childs", groupChildren.get(g));
            rows.add(row);
        }
        out.putAll(total.counts());
        out.put("CountList", rows);
    }

    private void couponList(User me, Body q, Map<String, Object> out) {
        User u = member(me, q.s("SaleUID"));
        LocalDate today = LocalDate.now();
        List<Object> rows = new ArrayList<>();
        for (Coupon c : d.coupons) {
            if (c.User != u.SaleUserInfoID || !c.at.toLocalDate().equals(today)) continue;
            rows.add(map("OrderNo", c.OrderNo, "ConfirmTime", c.at.format(Store.SECOND),
                    "Interval", String.valueOf(c.ValidDays - (int) (today.toEpochDay() - c.at.toLocalDate().toEpochDay()))));
        }
        out.put("CouponList", rows);
    }

    /** RankType 0 today's orders, 1 this month's new users, 2 this month's trade amount. */
    private void rankList(User me, Body q, Map<String, Object> out) {
        int type = q.i("RankType", 0), channel = q.i("SearchChannel", 0);
        Predicate<User> filter = userFilter(q);
        List<Map<String, Object>> rows = new ArrayList<>();
        for (User u : d.users) {
            if (u.RoleType != 0 || !u.enabled() || !filter.test(u)) continue;
            Set<Long> who = Collections.singleton(u.SaleUserInfoID);
            Tally today = tally(who, period("D"), channel), month = tally(who, period("M"), channel);
            rows.add(map("Rank", 0, "SaleName", u.SaleName, "CityName", d.cityName(u.CityID), "OrderCount", today.orders,
                    "PullNewCount", month.users, "TradeAmount", month.trade));
        }
        String metric = type == 1 ? "PullNewCount" : type == 2 ? "TradeAmount" : "OrderCount";
        rows.sort((a, b) -> new BigDecimal(b.get(metric).toString()).compareTo(new BigDecimal(a.get(metric).toString())));
        for (int i = 0; i < rows.size(); i++) rows.get(i).put("Rank", i + 1);
        out.put("RankItemList", rows);
    }

    private void tradeAmountList(User me, Body q, Map<String, Object> out) {
        Set<Long> who = only(d.subtree(me.SaleUserInfoID), userFilter(q));
        List<Object> rows = new ArrayList<>();
        for (int i = 0; i < 12; i++) {
            YearMonth m = YearMonth.now().minusMonths(i);
            Tally t = tally(who, at -> YearMonth.from(at).equals(m), 0);
            if (t.orders > 0) rows.add(map("DateTime", m.format(Store.MONTH), "TradeAmount", t.trade));
        }
        out.put("TradeAmountList", rows);
    }

    private void tradeAmountByMember(User me, Body q, Map<String, Object> out) {
        boolean drill = q.has("SubId");
        User root = drill ? member(me, q.s("SubId")) : me;
        String code = q.has("FiltType") ? q.s("FiltType") : "TM";
        Predicate<LocalDateTime> when = period(code);
        int channel = q.i("SearchChannel", 0);
        Map<String, BigDecimal> groupTotals = new LinkedHashMap<>();
        Map<String, List<Object>> groupChildren = new LinkedHashMap<>();
        BigDecimal total = BigDecimal.ZERO;
        for (Member m : members(root, userFilter(q))) {
            BigDecimal amount = tally(m.who, when, channel).trade;
            String g = groupName(root, m, drill);
            groupTotals.put(g, groupTotals.getOrDefault(g, BigDecimal.ZERO).add(amount));
            total = total.add(amount);
            boolean leaf = d.children(m.user.SaleUserInfoID).isEmpty();
            groupChildren.computeIfAbsent(g, k -> new ArrayList<>()).add(map(
                    "ChildName", m.user.SaleName + (m.self ? "(本人)" : ""), "TradeAmount", amount,
                    "SubId", String.valueOf(m.user.SaleUserInfoID), "IsNeedDetail", !m.self && !leaf ? "1" : "0"));
        }
        List<Object> rows = new ArrayList<>();
        for (String g : groupTotals.keySet()) {
            rows.add(map("GroupName", g, "TradeAmount", groupTotals.get(g), "Childs", groupChildren.get(g)));
        }
        YearMonth month = code.equals("LM") ? YearMonth.now().minusMonths(1)
                : code.equals("BY") ? YearMonth.now().minusYears(1) : YearMonth.now();
        out.putAll(map("Year", month.getYear(), "Month", month.getMonthValue(), "TotalTradeAmount", total, "CountList", rows));
    }

    // ---- commission and bonus

    private void commissionStatement(User me, Body q, Map<String, Object> out) {
        List<Object> rows = new ArrayList<>();
        for (int i = 0; i < 6; i++) {
            YearMonth m = YearMonth.now().minusMonths(i);
            BigDecimal earned = BigDecimal.ZERO, settled = BigDecimal.ZERO, withdrawn = BigDecimal.ZERO;
            for (Order o : d.orders) {
                if (o.User != me.SaleUserInfoID || !o.done()) continue;
                if (!o.successDate().isAfter(m.atEndOfMonth())) earned = earned.add(o.Commission);
                if (o.successDate().isBefore(m.atDay(1))) settled = settled.add(o.Commission);
            }
            for (Store.Withdrawal w : d.withdrawals) if (w.User == me.SaleUserInfoID && w.Month <= -i) withdrawn = withdrawn.add(w.Amount);
            withdrawn = withdrawn.min(settled); // no more can be paid out than was settled
            if (earned.signum() == 0) continue;
            rows.add(map("Period", m.format(Store.MONTH), "Col1", money(earned), "Col2", money(settled),
                    "Col3", money(withdrawn), "Col4", money(settled.subtract(withdrawn))));
        }
        out.put("CountList", rows);
    }

    private static String money(BigDecimal v) {
        return v.setScale(2, RoundingMode.HALF_UP).toPlainString();
    }

    /** This month's estimated commission of everyone in the caller's team, per channel group. */
    private void commissionByMember(User me, Body q, Map<String, Object> out) {
        Predicate<LocalDateTime> month = period("M");
        Map<String, Map<String, Object>> groups = new LinkedHashMap<>();
        for (long id : d.subtree(me.SaleUserInfoID)) {
            User u = d.user(id);
            Tally t = tally(Collections.singleton(id), month, 0);
            if (t.orders == 0) continue;
            Group g = d.group(u.GroupID);
            String name = g == null ? u.DistrictArea : g.ChannelGroupName;
            Map<String, Object> row = groups.computeIfAbsent(name, k -> map("GroupName", k,
                    "sid", g == null ? "" : String.valueOf(g.ChannelGroupID), "CommissionAmount", BigDecimal.ZERO,
                    "OrderCount", 0, "Childs", new ArrayList<Object>()));
            row.put("CommissionAmount", ((BigDecimal) row.get("CommissionAmount")).add(t.commission));
            row.put("OrderCount", (Integer) row.get("OrderCount") + t.orders);
            @SuppressWarnings("unchecked") List<Object> childs = (List<Object>) row.get("Childs");
            childs.add(map("ChildName", u.SaleName, "sid", String.valueOf(id), "CommissionAmount", t.commission,
                    "OrderCount", t.orders));
        }
        out.put("CountList", new ArrayList<Object>(groups.values()));
    }

    private void commissionOrders(User me, Body q, Map<String, Object> out) {
        User u = member(me, q.s("sid"));
        Predicate<LocalDateTime> month = period("M");
        List<Object> rows = new ArrayList<>();
        for (Order o : d.orders) {
            if (o.User != u.SaleUserInfoID || o.cancelled() || !month.test(o.at)) continue;
            rows.add(map("OrderNo", o.OrderNo, "OrderDate", o.at.format(SLASH_DAY), "RoomCount", o.RoomCount,
                    "OrderAmount", o.Amount, "SuccessDate", o.done() ? o.successDate().format(SLASH_DAY) : ""));
        }
        out.put("CountList", rows);
    }

    private void bonusList(User me, Body q, Map<String, Object> out) {
        List<Store.Bonus> mine = new ArrayList<>();
        for (Store.Bonus b : d.bonuses) if (b.User == me.SaleUserInfoID) mine.add(b);
        mine.sort((a, b) -> b.Month - a.Month);
        List<Object> rows = new ArrayList<>();
        for (Store.Bonus b : mine) rows.add(map("Mon", YearMonth.now().plusMonths(b.Month).format(Store.MONTH), "Bonus", b.Bonus));
        out.put("BonusItemList", rows);
    }

    // ---- filters

    /** Cities a filter may offer: the team's cities, or every sale user's city for supervisors and sales (ranking). */
    private Set<Integer> filterCities(User me, int place) {
        Set<Integer> cities = new LinkedHashSet<>();
        if (me.RoleType <= 1) {
            for (User u : d.users) if (u.RoleType == 0 && u.enabled()) cities.add(u.CityID);
        } else {
            cities.addAll(d.scopeCities(me));
        }
        if (place == 0) {
            for (int cid : new ArrayList<>(cities)) for (Store.City c : d.provinceOf(cid).CityInfos) cities.add(c.Cid);
        }
        return cities;
    }

    private List<Object> cityRows(Province p, Set<Integer> cities) {
        List<Object> rows = new ArrayList<>();
        for (Store.City c : p.CityInfos) if (cities.contains(c.Cid)) rows.add(map("CityID", c.Cid, "Name", c.Name));
        return rows;
    }

    /** City managers and below get cities; area managers provinces; national directors regions. */
    private void geoRange(User me, Body q, Map<String, Object> out) {
        Set<Integer> cities = filterCities(me, q.i("SearchPlace", 1));
        List<Object> area1 = new ArrayList<>(), area2 = new ArrayList<>(), area3 = new ArrayList<>();
        if (me.RoleType == 5) {
            for (Region r : d.regions) {
                List<Object> provinces = new ArrayList<>();
                for (Province p : d.ProvinceInfos) {
                    List<Object> rows = cityRows(p, cities);
                    if (r.Pids.contains(p.Pid) && !rows.isEmpty()) provinces.add(map("Name", p.Name, "FilterCityList", rows));
                }
                if (!provinces.isEmpty()) area3.add(map("Name", r.Name, "ProList", provinces));
            }
        } else if (me.RoleType == 3 || me.RoleType == 4 || me.RoleType == 25) {
            for (Province p : d.ProvinceInfos) {
                List<Object> rows = cityRows(p, cities);
                if (!rows.isEmpty()) area2.add(map("Name", p.Name, "FilterCityList", rows));
            }
        } else {
            for (Province p : d.ProvinceInfos) area1.addAll(cityRows(p, cities));
        }
        out.putAll(map("Area1List", area1, "Area2List", area2, "Area3List", area3));
    }

    /** Channel groups of the chosen cities: departments with sites, and departments without. */
    private void channelRange(User me, Body q, Map<String, Object> out) {
        Set<Integer> allowed = filterCities(me, q.i("SearchPlace", 1));
        List<Integer> chosen = q.ints("FilterCityList");
        Map<String, Map<String, List<Object>>> withSites = new LinkedHashMap<>();
        Map<String, List<Object>> withoutSites = new LinkedHashMap<>();
        for (Group g : d.groups) {
            if (!allowed.contains(g.CityID) || (chosen != null && !chosen.contains(g.CityID))) continue;
            Object row = map("GroupID", g.ChannelGroupID, "Name", g.ChannelGroupName);
            if (blank(g.Site)) {
                withoutSites.computeIfAbsent(g.Dept, k -> new ArrayList<>()).add(row);
            } else {
                withSites.computeIfAbsent(g.Dept, k -> new LinkedHashMap<>()).computeIfAbsent(g.Site, k -> new ArrayList<>()).add(row);
            }
        }
        List<Object> level3 = new ArrayList<>(), level2 = new ArrayList<>();
        for (Map.Entry<String, Map<String, List<Object>>> dept : withSites.entrySet()) {
            List<Object> sites = new ArrayList<>();
            for (Map.Entry<String, List<Object>> s : dept.getValue().entrySet()) sites.add(map("Name", s.getKey(), "GroupList", s.getValue()));
            level3.add(map("Name", dept.getKey(), "SiteList", sites));
        }
        for (Map.Entry<String, List<Object>> dept : withoutSites.entrySet()) level2.add(map("Name", dept.getKey(), "GroupList", dept.getValue()));
        out.putAll(map("FilterChannel3List", level3, "FilterChannel2List", level2));
    }

    // ---- registration and review

    private Registration pendingRegistration(String phone) {
        for (Registration r : d.registrations) if (r.Status == 0 && r.MobilePhone.equals(phone)) return r;
        return null;
    }

    private static boolean mobile(String s) {
        return s.matches("1\\d{10}");
    }

    private static boolean blank(String s) {
        return s == null || s.trim().isEmpty();
    }

    private void registerStatus(User ignored, Body q, Map<String, Object> out) {
        String phone = q.s("MobilePhone");
        int status = d.userByPhone(phone) != null ? 1 : pendingRegistration(phone) != null ? 2 : 0;
        out.putAll(map("RegisterStatus", status, "IsEnableRegister", status == 0,
                "RetMessage", status == 1 ? "该手机号已注册" : status == 2 ? "该手机号已提交注册，正在审核中" : ""));
    }

    private void register(User ignored, Body q, Map<String, Object> out) {
        Body info = q.q("AppSaleUserInfo");
        String phone = info.s("MobilePhone");
        Group g = d.group(info.q("ChannelGroupInfo").l("ChannelGroupID", 0));
        Merchant m = d.merchant(info.q("ChannelMerchantInfo").l("ChannelMerchantID", 0));
        int city = info.i("CityID", 0);
        String problem = !mobile(phone) ? "手机号格式不正确"
                : d.userByPhone(phone) != null ? "该手机号已注册"
                : pendingRegistration(phone) != null ? "该手机号已提交注册，正在审核中"
                : info.s("SaleName").length() < 2 ? "请填写真实姓名"
                : info.s("IDCardNo").length() != 18 ? "身份证号格式不正确"
                : d.city(city) == null ? "请选择所在城市"
                : info.s("AccountCardNo").isEmpty() || info.s("AccountBank").isEmpty() ? "请填写银行卡信息"
                : m == null || m.CityID != city ? "请选择所在城市的商户"
                : g == null || g.CityID != city ? "请选择所在城市的团队" : null;
        if (problem != null) {
            ret(out, 1, problem);
            return;
        }
        Registration r = new Registration();
        long id = 9000;
        for (Registration x : d.registrations) id = Math.max(id, x.SaleUserInfoID);
        r.SaleUserInfoID = id + 1;
        r.SaleUID = info.s("SaleUID");
        r.SaleName = info.s("SaleName");
        r.MobilePhone = phone;
        r.CityID = city;
        r.CityName = d.cityName(city);
        r.AccountCardNo = info.s("AccountCardNo").replace(" ", "");
        r.AccountBank = info.s("AccountBank");
        r.AccountBankCity = info.i("AccountBankCity", 0);
        r.AccountBankCityName = info.s("AccountBankCityName");
        r.AliPayNo = info.s("AliPayNo");
        r.AccountType = info.i("AccountType", 1);
        r.IDCardNo = info.s("IDCardNo");
        r.ChannelGroupID = g.ChannelGroupID;
        r.ChannelMerchantID = m.ChannelMerchantID;
        r.stamp();
        d.registrations.add(r);
        out.put("RetMessage", "注册信息已提交，请等待审核");
    }

    /** Pending registrations in the cities of a manager's team, newest first; none for sales. */
    private List<Registration> pendingFor(User me) {
        List<Registration> list = new ArrayList<>();
        if (me.RoleType == 0) return list;
        Set<Integer> cities = d.scopeCities(me);
        for (Registration r : d.registrations) if (r.Status == 0 && cities.contains(r.CityID)) list.add(r);
        list.sort((a, b) -> b.at.compareTo(a.at));
        return list;
    }

    private List<Object> registrationRows(User me) {
        List<Object> rows = new ArrayList<>();
        for (Registration r : pendingFor(me)) {
            Group g = d.group(r.ChannelGroupID);
            Merchant m = d.merchant(r.ChannelMerchantID);
            rows.add(map("SaleUserInfoID", r.SaleUserInfoID, "SaleUID", r.SaleUID, "SaleName", r.SaleName,
                    "MobilePhone", r.MobilePhone, "CityID", r.CityID, "CityName", r.CityName,
                    "AccountCardNo", r.AccountCardNo, "AccountBank", r.AccountBank, "AccountBankCity", r.AccountBankCity,
                    "AccountBankCityName", r.AccountBankCityName, "AliPayNo", r.AliPayNo, "AccountType", r.AccountType,
                    "IDCardNo", r.IDCardNo, "RegisterDate", r.at.format(Store.MINUTE),
                    "ChannelGroupInfo", map("ChannelGroupID", r.ChannelGroupID, "GroupSupName", g == null ? "" : g.GroupSupName,
                            "ChannelGroupName", g == null ? "" : g.ChannelGroupName, "GroupType", g == null ? "" : g.GroupType),
                    "ChannelMerchantInfo", map("ChannelMerchantID", r.ChannelMerchantID,
                            "ChannelMerchantName", m == null ? "" : m.ChannelMerchantName)));
        }
        return rows;
    }

    private void merchants(User ignored, Body q, Map<String, Object> out) {
        List<Object> rows = new ArrayList<>();
        for (Merchant m : d.merchants) {
            if (m.CityID == q.i("CityID", 0)) rows.add(map("ChannelMerchantID", m.ChannelMerchantID, "ChannelMerchantName", m.ChannelMerchantName));
        }
        out.put("ChannelMerchantEntityLst", rows);
    }

    private void groupsOfCity(User ignored, Body q, Map<String, Object> out) {
        List<Object> rows = new ArrayList<>();
        for (Group g : d.groups) {
            if (g.CityID == q.i("CityID", 0)) rows.add(map("ChannelGroupID", g.ChannelGroupID, "GroupSupName", g.GroupSupName,
                    "ChannelGroupName", g.ChannelGroupName, "GroupType", g.GroupType));
        }
        out.put("ChannelGroupEntityLst", rows);
    }

    private boolean listed(com.google.gson.JsonArray list, String key, int value) {
        for (com.google.gson.JsonElement e : list) if (e.getAsJsonObject().get(key).getAsInt() == value) return true;
        return false;
    }

    private String nameIn(com.google.gson.JsonArray list, String key, int value, String nameKey) {
        for (com.google.gson.JsonElement e : list) {
            if (e.getAsJsonObject().get(key).getAsInt() == value) return e.getAsJsonObject().get(nameKey).getAsString();
        }
        return "";
    }

    /** AuditAction 0 approves (the registration becomes an enabled sale user), 1 refuses. */
    private void audit(User me, Body q, Map<String, Object> out) {
        Registration r = null;
        for (Registration x : pendingFor(me)) if (x.SaleUserInfoID == q.l("SaleUserInfoID", -1)) r = x;
        int action = q.i("AuditAction", -1), work = q.i("WorkType", 0);
        int company = q.i("CompanyType", 0), recruit = q.i("RecruitFrom", 0);
        if (r == null) {
            ret(out, 1, "该注册信息不存在或已处理");
        } else if (action == 1) {
            r.Status = 2;
            r.AuditedBy = me.SaleUserInfoID;
            out.put("RetMessage", "已拒绝");
        } else if (action != 0) {
            ret(out, 2, "审核操作无效");
        } else if (work == 1 && (!listed(d.companyTypes, "CompanyType", company) || !listed(d.recruitFrom, "RecruitFrom", recruit))) {
            ret(out, 3, "兼职人员请选择公司类型和招聘渠道");
        } else if (d.userByPhone(r.MobilePhone) != null) {
            ret(out, 4, "该手机号已注册");
        } else {
            User u = newUser(me, r.SaleName, r.MobilePhone, r.CityID, r.AccountType);
            User lead = null;
            for (User x : d.users) if (x.RoleType > 0 && x.GroupID == r.ChannelGroupID && x.enabled()) lead = x;
            u.ParentID = lead != null ? lead.SaleUserInfoID : me.SaleUserInfoID;
            u.GroupID = r.ChannelGroupID;
            u.WorkType = work == 0 ? 1 : 2;
            u.PartRoleType = work == 0 ? 20 : 0;
            u.RoleName = work == 0 ? "销售" : "兼职销售";
            u.CompanyType = company;
            u.CompanyName = nameIn(d.companyTypes, "CompanyType", company, "CompanyName");
            u.RecruitFrom = recruit;
            u.IDCardNo = r.IDCardNo;
            u.AccountName = r.SaleName;
            u.AccountCardNo = r.AccountCardNo;
            u.AccountBank = r.AccountBank;
            u.AccountBankCity = r.AccountBankCity;
            u.AccountBankCityName = r.AccountBankCityName;
            u.AliPayNo = r.AliPayNo;
            u.AccountanterPhone = r.MobilePhone;
            r.Status = 1;
            r.AuditedBy = me.SaleUserInfoID;
            out.put("RetMessage", "审核通过");
        }
    }

    /** A new enabled sale user (ids and keys filled in), added to the store. */
    private User newUser(User creator, String name, String phone, int city, int accountType) {
        User u = new User();
        long id = 0;
        for (User x : d.users) id = Math.max(id, x.SaleUserInfoID);
        u.SaleUserInfoID = id + 1;
        String key = UUID.randomUUID().toString().replace("-", "").substring(0, 8).toUpperCase();
        u.EncryptedSaleUID = "EU" + u.SaleUserInfoID + key;
        u.Token2 = "T2" + u.SaleUserInfoID + key;
        u.MobilePhone = phone;
        u.SaleName = name;
        u.SaleNo = "S" + (10000 + u.SaleUserInfoID);
        u.SID = String.valueOf(880000 + u.SaleUserInfoID);
        u.AID = String.valueOf(660000 + u.SaleUserInfoID);
        u.WechatAID = "";
        u.WechatSID = "";
        u.UserStatus = 1;
        u.CityID = city;
        u.AccountType = accountType;
        u.DistrictArea = creator.DistrictArea;
        u.CompanyName = "";
        u.HotelName = "";
        u.IDCardNo = "";
        u.AccountName = "";
        u.AccountCardNo = "";
        u.AccountBank = "";
        u.AccountBankCityName = "";
        u.AliPayNo = "";
        u.AccountanterPhone = "";
        u.RegisterDate = LocalDate.now().format(Store.DAY);
        d.users.add(u);
        return u;
    }

    // ---- part-time members

    private void addPartTimeUser(User me, Body q, Map<String, Object> out) {
        String phone = q.s("MobilePhone");
        int[] fixed = hotelContract(q.l("HotelID", 0));
        int role = q.i("PartRoleType", -1), type = fixed[0] != 0 ? fixed[0] : q.i("ContractType", 0);
        int type2 = fixed[1] != 0 ? fixed[1] : q.i("ContractType2", 0);
        Resource hotel = d.resource(q.s("HotelID"));
        ContractType t = d.contractType(d.contractTypes, type);
        String problem = me.RoleType != 0 || (me.PartRoleType != 20 && me.PartRoleType != 10) ? "您没有添加成员的权限"
                : q.s("SaleName").isEmpty() ? "请填写姓名"
                : !mobile(phone) ? "手机号格式不正确"
                : d.userByPhone(phone) != null || pendingRegistration(phone) != null ? "该手机号已注册"
                : hotel == null || !hotel.ResourceType.equals("0") ? "请选择酒店"
                : role != 0 && role != 10 ? "请选择角色"
                : role == 10 && me.PartRoleType == 10 ? "兼职主管只能添加兼职销售"
                : t == null || d.contractType(t.type2List, type2) == null ? "请选择签约类型" : null;
        if (problem != null) {
            ret(out, 1, problem);
            return;
        }
        User u = newUser(me, q.s("SaleName"), phone, hotel.CityID, me.AccountType);
        u.ParentID = me.SaleUserInfoID;
        u.GroupID = me.GroupID;
        u.WorkType = 2;
        u.PartRoleType = role;
        u.RoleName = role == 10 ? "兼职主管" : "兼职销售";
        u.CompanyName = "合作酒店";
        u.HotelID = q.l("HotelID", 0);
        u.HotelName = hotel.ResouceName;
        u.ContractType = type;
        u.ContractType2 = type2;
        out.put("RetMessage", "添加成功");
    }

    private void updateMyBankData(User me, Body q, Map<String, Object> out) {
        String problem = q.s("AccountName").isEmpty() ? "请填写开户名"
                : q.has("IDCardNo") && q.s("IDCardNo").length() != 18 ? "身份证号格式不正确"
                : q.has("AccountanterPhone") && !mobile(q.s("AccountanterPhone")) ? "结算手机号格式不正确"
                : q.s("AccountCardNo").isEmpty() && q.s("AliPayNo").isEmpty() ? "请填写银行卡号或支付宝账号" : null;
        if (problem != null) {
            ret(out, 1, problem);
            return;
        }
        me.AccountName = q.s("AccountName");
        if (q.has("IDCardNo")) me.IDCardNo = q.s("IDCardNo");
        if (q.raw("AccountBank") != null) me.AccountBank = q.s("AccountBank");
        if (q.raw("AccountBankCity") != null) me.AccountBankCity = q.i("AccountBankCity", 0);
        if (q.raw("AccountBankCityName") != null) me.AccountBankCityName = q.s("AccountBankCityName");
        if (q.raw("AccountCardNo") != null) me.AccountCardNo = q.s("AccountCardNo").replace(" ", "");
        if (q.raw("AliPayNo") != null) me.AliPayNo = q.s("AliPayNo");
        if (q.has("AccountanterPhone")) me.AccountanterPhone = q.s("AccountanterPhone");
        out.put("RetMessage", "保存成功");
    }

    private void enableMember(User me, Body q, Map<String, Object> out) {
        User u = d.user(q.l("SaleUserInfoID", -1));
        int status = q.i("UserStatus", -1);
        if (u == null || u == me || !d.subtree(me.SaleUserInfoID).contains(u.SaleUserInfoID)) {
            ret(out, 1, "该成员不在您的团队中");
        } else if (status != 0 && status != 1) {
            ret(out, 2, "状态无效");
        } else {
            u.UserStatus = status;
            out.put("RetMessage", status == 1 ? "已启用" : "已停用");
        }
    }

    private void partTimeMembers(User me, Body q, Map<String, Object> out) {
        String key = q.s("keyword");
        List<Object> rows = new ArrayList<>();
        for (long id : d.subtree(me.SaleUserInfoID)) {
            User u = d.user(id);
            if (u == me || u.WorkType != 2 || !(u.SaleName.contains(key) || u.MobilePhone.contains(key))) continue;
            rows.add(map("SaleUserInfoID", u.SaleUserInfoID, "SID", u.SID, "SaleNo", u.SaleNo, "SaleName", u.SaleName,
                    "AID", u.AID, "MobilePhone", u.MobilePhone, "UserStatus", u.UserStatus, "HotelID", u.HotelID,
                    "HotelName", u.HotelName, "RoleName", u.RoleName, "ContractType", u.ContractType,
                    "ContractType2", u.ContractType2, "ContractTypeName", d.contractName(u.ContractType, 0),
                    "ContractType2Name", d.contractName(u.ContractType, u.ContractType2)));
        }
        out.put("AppSaleUserInfo", rows);
    }

    /** Hotels by name or id; the name is HTML with the keyword marked, URL-encoded. */
    private void searchHotel(User me, Body q, Map<String, Object> out) {
        String key = q.s("keyword");
        List<Object> rows = new ArrayList<>();
        for (Resource r : d.resources) {
            if (key.isEmpty() || !r.ResourceType.equals("0") || !(r.ResouceName.contains(key) || r.ResouceId.equals(key))) continue;
            String html = r.ResouceName.replace(key, "<font color=\"#FF6600\">" + key + "</font>");
            try {
                rows.add(map("HotelID", Long.parseLong(r.ResouceId), "HotelName", URLEncoder.encode(html, "UTF-8")));
            } catch (UnsupportedEncodingException e) {
                throw new IllegalStateException(e);
            }
        }
        out.put("HotelNameIDList", rows);
    }

    /** Contract types of a hotel's members so far: {0, 0} when it has none. */
    private int[] hotelContract(long hotelId) {
        for (User u : d.users) if (hotelId != 0 && u.HotelID == hotelId && u.ContractType != 0) return new int[]{u.ContractType, u.ContractType2};
        return new int[]{0, 0};
    }

    private void contractTypes(User me, Body q, Map<String, Object> out) {
        int[] fixed = hotelContract(q.l("hotelID", 0));
        out.putAll(map("typeList", d.contractTypes, "ContractType", fixed[0], "ContractType2", fixed[1]));
    }

    private static <T> List<T> page(List<T> list, int index, int size) {
        int from = Math.min(list.size(), index * Math.max(1, size));
        return new ArrayList<>(list.subList(from, Math.min(list.size(), from + Math.max(1, size))));
    }
}
