/*
 * Stand-in for the app's backend services (not reachable here): the second (alliance customer)
 * service, https://service.example/restful/soa2/12407/<name>.bjjson. The caller is the user whose
 * Token2 (handed out by LXCheckMobile) arrives as appHead.token2; without a known, enabled one the
 * answer is Ack "Failure" with appResponse.loginStatus -1. Rule failures answer retCode != 0 with
 * retMessage.
 */
package standin.backend;

import standin.backend.BackendServer.Fail;
import standin.backend.BackendServer.Body;
import standin.backend.Store.Customer;
import standin.backend.Store.User;
import standin.backend.Store.Visit;

import java.time.Duration;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.function.Predicate;

import static standin.backend.BackendServer.map;

class AllianceService {
    static final int PAGE_SIZE = 10;
    /** Customer status codes: got, online, cannot cooperate. */
    static final int GOT = 1, ONLINE = 2, CANNOT = 3;

    interface Handler {
        void answer(User me, Body q, Map<String, Object> out);
    }

    private final Store d;
    private final Map<String, Handler> handlers = new HashMap<>();

    AllianceService(Store d) {
        this.d = d;
        handlers.put("allianceSearchCustomerList.bjjson", this::searchCustomers);
        handlers.put("allianceCustomerDetail.bjjson", this::customerDetail);
        handlers.put("allianceSearchFollowList.bjjson", this::visitList);
        handlers.put("allianceAcceptCustomer.bjjson", this::accept);
        handlers.put("allianceChangeCustomerInfo.bjjson", this::change);
        handlers.put("allianceSignIn.bjjson", this::signIn);
        handlers.put("allianceSignOut.bjjson", this::signOut);
        handlers.put("allianceSearchWorkReport.bjjson", this::workReport);
    }

    /** The answer to one request, or null for an unknown endpoint. */
    Map<String, Object> answer(String name, Body q) {
        Handler h = handlers.get(name);
        if (h == null) return null;
        User me = d.userByToken2(q.q("appHead").raw("token2"));
        if (me == null || !me.enabled()) {
            return map("ResponseStatus", status("Failure", "TokenEmpty", "token is empty"), "appResponse", map("loginStatus", -1));
        }
        Map<String, Object> out = map("ResponseStatus", status("Success", null, null), "appResponse", map("loginStatus", 0),
                "retCode", 0, "retMessage", "");
        try {
            h.answer(me, q, out);
        } catch (Fail f) {
            return map("ResponseStatus", status("Failure", "Failure", f.getMessage()), "appResponse", map("loginStatus", 0));
        }
        return out;
    }

    private static Map<String, Object> status(String ack, String code, String message) {
        List<Object> errors = new ArrayList<>();
        if (message != null) errors.add(map("ErrorCode", code, "Message", message));
        return map("Ack", ack, "Errors", errors, "Extension", new ArrayList<Object>());
    }

    private static void ret(Map<String, Object> out, int code, String message) {
        out.put("retCode", code);
        out.put("retMessage", message);
    }

    private static <T> List<T> page(List<T> list, int index, Map<String, Object> out) {
        int from = Math.min(list.size(), Math.max(0, index) * PAGE_SIZE), to = Math.min(list.size(), from + PAGE_SIZE);
        out.put("isLastPage", to >= list.size());
        return new ArrayList<>(list.subList(from, to));
    }

    /** Metres from the sent position; 0 when either position is unknown. */
    private static long distance(Customer c, double lat, double lon) {
        if (c.LAT == null || c.LON == null || Double.isNaN(lat) || Double.isNaN(lon) || (lat == 0 && lon == 0)) return 0;
        return Math.round(Store.meters(lat, lon, c.LAT, c.LON));
    }

    /** searchType 0 public pool, 1 mine; sortType 0 last updated, 1 last added, 2 nearest. */
    private void searchCustomers(User me, Body q, Map<String, Object> out) {
        boolean mine = q.i("searchType", 0) == 1;
        Set<Integer> statuses = new LinkedHashSet<>();
        for (String s : q.s("customerStatus").split(",")) if (s.trim().matches("\\d+")) statuses.add(Integer.parseInt(s.trim()));
        String key = q.s("keyWord");
        double lat = q.d("gDLAT", Double.NaN), lon = q.d("gDLON", Double.NaN);
        List<Customer> list = new ArrayList<>();
        for (Customer c : d.customers) {
            boolean ownerOk = mine ? c.Owner != null && c.Owner == me.SaleUserInfoID : c.Owner == null;
            if (ownerOk && (statuses.isEmpty() || statuses.contains(c.customerStatus))
                    && (key.isEmpty() || c.customerName.contains(key) || c.contactPerson.contains(key) || c.address.contains(key))) {
                list.add(c);
            }
        }
        int sort = q.i("sortType", 0);
        list.sort(sort == 2 ? Comparator.comparingLong(c -> distance(c, lat, lon))
                : sort == 1 ? Comparator.comparing((Customer c) -> c.at).reversed()
                : Comparator.comparing((Customer c) -> c.updated).reversed());
        List<Object> rows = new ArrayList<>();
        for (Customer c : page(list, q.i("pageIndex", 0), out)) {
            rows.add(map("customerKey", c.customerKey, "customerName", c.customerName, "distance", distance(c, lat, lon)));
        }
        out.put("customerList", rows);
    }

    /** A customer the caller may see: public, theirs, their team's, or one they visited. */
    private Customer visible(User me, String key) {
        Customer c = d.customer(key);
        if (c == null) throw new Fail("客户不存在");
        if (c.Owner == null || d.subtree(me.SaleUserInfoID).contains(c.Owner)) return c;
        for (Visit v : d.visits) if (v.User == me.SaleUserInfoID && v.customerKey.equals(key)) return c;
        throw new Fail("无权查看该客户");
    }

    private void customerDetail(User me, Body q, Map<String, Object> out) {
        Customer c = visible(me, q.s("customerKey"));
        Set<Long> followers = new LinkedHashSet<>();
        if (c.Owner != null) followers.add(c.Owner);
        for (Visit v : d.visits) if (v.customerKey.equals(c.customerKey)) followers.add(v.User);
        List<Object> follow = new ArrayList<>();
        for (long id : followers) follow.add(map("followName", d.user(id).SaleName));
        out.put("customerDetail", map("sID", c.sID, "allianceID", c.allianceID, "customerKey", c.customerKey,
                "customerName", c.customerName, "province", c.province, "city", c.city, "district", c.district,
                "address", c.address, "contactPerson", c.contactPerson, "mobile", c.mobile, "phone", c.phone,
                "companyPosition", c.companyPosition, "mailAddress", c.mailAddress, "remark", c.remark,
                "customerStatus", c.customerStatus, "failReason", c.failReason, "sourceFrom", c.sourceFrom));
        out.put("followList", follow);
    }

    /** searchType 0: the caller's visits (of one customer when a key is sent); 1: all visits of the customer. */
    private void visitList(User me, Body q, Map<String, Object> out) {
        String key = q.s("customerKey");
        boolean ofCustomer = q.i("searchType", 0) == 1;
        if (ofCustomer) visible(me, key);
        List<Visit> list = new ArrayList<>();
        for (Visit v : d.visits) {
            if (ofCustomer ? v.customerKey.equals(key) : v.User == me.SaleUserInfoID && (key.isEmpty() || v.customerKey.equals(key))) {
                list.add(v);
            }
        }
        list.sort(Comparator.comparing((Visit v) -> v.at).reversed());
        List<Object> rows = new ArrayList<>();
        for (Visit v : page(list, q.i("pageIndex", 0), out)) {
            Customer c = d.customer(v.customerKey);
            rows.add(map("followName", d.user(v.User).SaleName, "customerKey", v.customerKey,
                    "customerName", c == null ? "" : c.customerName, "signInTime", v.at.format(Store.MINUTE),
                    "visitTime", v.Minutes == null ? "" : PioneerService.duration(v.Minutes), "address", v.address,
                    "signOutRemark", v.signOutRemark == null ? "" : v.signOutRemark, "distance", v.distance,
                    "signStatus", v.signStatus(), "logKey", v.logKey));
        }
        out.put("followList", rows);
    }

    private void accept(User me, Body q, Map<String, Object> out) {
        Customer c = d.customer(q.s("customerKey"));
        if (c == null) {
            ret(out, 1, "客户不存在");
        } else if (c.Owner != null) {
            ret(out, 2, c.Owner == me.SaleUserInfoID ? "该客户已是您的客户" : "该客户已被他人领取");
        } else {
            c.Owner = me.SaleUserInfoID;
            c.updated = LocalDateTime.now();
            out.put("retMessage", "领取成功");
        }
    }

    /** Creates a customer (no customerKey) owned by the caller, or updates one of the caller's. */
    private void change(User me, Body q, Map<String, Object> out) {
        Body in = q.q("customerDetail");
        int status = in.i("customerStatus", GOT), alliance = in.i("allianceID", 0), site = in.i("sID", 0);
        String mail = in.s("mailAddress");
        Customer c = in.has("customerKey") ? d.customer(in.s("customerKey")) : null;
        String problem = in.has("customerKey") && c == null ? "客户不存在"
                : c != null && (c.Owner == null || c.Owner != me.SaleUserInfoID) ? "只能修改自己的客户"
                : in.s("customerName").isEmpty() ? "请填写客户名称"
                : in.s("province").isEmpty() ? "请选择所在地区"
                : in.s("address").isEmpty() ? "请填写详细地址"
                : status != GOT && status != ONLINE && status != CANNOT ? "请选择客户状态"
                : status == ONLINE && (alliance <= 0 || site <= 0) ? "已上线客户请填写正确的联盟ID和站点ID"
                : status == CANNOT && in.s("failReason").isEmpty() ? "请填写无法合作的原因"
                : !mail.isEmpty() && !mail.matches("[\\w.+-]+@[\\w-]+(\\.[\\w-]+)+") ? "邮箱格式不正确" : null;
        if (problem != null) {
            ret(out, 1, problem);
            return;
        }
        boolean added = c == null;
        if (added) {
            c = new Customer();
            c.customerKey = d.nextKey("CK");
            c.Owner = me.SaleUserInfoID;
            c.sourceFrom = "自行添加";
            c.stamp();
            d.customers.add(c);
        }
        c.customerName = in.s("customerName");
        c.province = in.s("province");
        c.city = in.s("city");
        c.district = in.s("district");
        if (added || !in.s("address").equals(c.address)) {
            double[] center = d.cityCenters.get(c.city.isEmpty() ? c.province : c.city);
            c.LAT = center == null ? me.LoginLAT : Double.valueOf(center[0]);
            c.LON = center == null ? me.LoginLON : Double.valueOf(center[1]);
        }
        c.address = in.s("address");
        c.contactPerson = in.s("contactPerson");
        c.mobile = in.s("mobile");
        c.phone = in.s("phone");
        c.companyPosition = in.s("companyPosition");
        c.mailAddress = mail;
        c.remark = in.s("remark");
        c.customerStatus = status;
        c.failReason = status == CANNOT ? in.s("failReason") : "";
        c.allianceID = Math.max(0, alliance);
        c.sID = Math.max(0, site);
        c.updated = LocalDateTime.now();
        out.put("retMessage", added ? "添加成功" : "保存成功");
    }

    private void signIn(User me, Body q, Map<String, Object> out) {
        Customer c = d.customer(q.s("customerKey"));
        double lat = q.d("gDLAT", Double.NaN), lon = q.d("gDLON", Double.NaN);
        String problem = c == null ? "请选择拜访的客户"
                : q.s("address").isEmpty() || Double.isNaN(lat) || Double.isNaN(lon) ? "未获取到您的位置" : null;
        for (Visit v : d.visits) {
            if (problem == null && v.User == me.SaleUserInfoID && v.customerKey.equals(c.customerKey) && v.Minutes == null) {
                problem = "您已在该客户处签到，请先签退";
            }
        }
        if (problem != null) {
            ret(out, 1, problem);
            return;
        }
        Visit v = new Visit();
        v.logKey = d.nextKey("LK");
        v.User = me.SaleUserInfoID;
        v.customerKey = c.customerKey;
        v.address = q.s("address");
        v.LAT = lat;
        v.LON = lon;
        v.distance = (int) distance(c, lat, lon);
        v.signOutRemark = "";
        v.stamp();
        d.visits.add(v);
        out.put("retMessage", "签到成功");
    }

    private void signOut(User me, Body q, Map<String, Object> out) {
        Visit visit = null;
        for (Visit v : d.visits) if (v.logKey.equals(q.s("logKey")) && v.User == me.SaleUserInfoID) visit = v;
        if (visit == null) {
            ret(out, 1, "拜访记录不存在");
        } else if (visit.Minutes != null) {
            ret(out, 2, "该拜访已签退");
        } else {
            visit.Minutes = (int) Math.max(1, Duration.between(visit.at, LocalDateTime.now()).toMinutes());
            visit.signOutRemark = q.s("signOutRemark");
            out.put("retMessage", "签退成功，本次拜访时长：" + PioneerService.duration(visit.Minutes));
        }
    }

    /**
     * Visits of the caller and everyone under them. With filterType D/W/M, one group per member:
     * their sign-ins in the period, with the customers they visited and the sign-ins at each.
     * Without it, one row per day with a visit, newest first: sign-ins, customers visited and
     * customers visited for the first time.
     */
    private void workReport(User me, Body q, Map<String, Object> out) {
        Set<Long> who = d.subtree(me.SaleUserInfoID);
        List<Visit> list = new ArrayList<>();
        for (Visit v : d.visits) if (who.contains(v.User)) list.add(v);
        list.sort(Comparator.comparing((Visit v) -> v.at));
        String period = q.s("filterType");
        if (period.isEmpty()) {
            Map<LocalDate, List<Visit>> days = new TreeMap<>(Comparator.reverseOrder());
            Map<LocalDate, Integer> fresh = new HashMap<>();
            Set<String> seen = new HashSet<>();
            for (Visit v : list) {
                days.computeIfAbsent(v.at.toLocalDate(), k -> new ArrayList<>()).add(v);
                if (seen.add(v.customerKey)) fresh.merge(v.at.toLocalDate(), 1, Integer::sum);
            }
            List<Object> rows = new ArrayList<>();
            days.forEach((day, visits) -> rows.add(map("date", day.format(Store.DAY), "newSignInCount", visits.size(),
                    "visitBusinessCount", visits.stream().map(v -> v.customerKey).distinct().count(),
                    "newVisitCustomerCount", fresh.getOrDefault(day, 0))));
            out.put("dateList", rows);
            return;
        }
        Predicate<LocalDateTime> when = PioneerService.period(period);
        List<Object> groups = new ArrayList<>();
        for (long id : who) {
            Map<String, Integer> visited = new LinkedHashMap<>();
            for (Visit v : list) if (v.User == id && when.test(v.at)) visited.merge(v.customerKey, 1, Integer::sum);
            List<Object> childs = new ArrayList<>();
            visited.forEach((key, n) -> childs.add(map("childName", d.customer(key).customerName, "tradeAmount", n)));
            groups.add(map("groupName", d.user(id).SaleName, "tradeAmount",
                    visited.values().stream().mapToInt(Integer::intValue).sum(), "childs", childs));
        }
        out.put("countList", groups);
    }
}
