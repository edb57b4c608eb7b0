/*
 * Stand-in for the app's backend services (not reachable here): the live data both services
 * answer from. It is read from the seed file (stubs/data/seed.json) and then changed by the calls
 * (sign-ins, follows, claims, members, registrations, audits, customers, visits). Seed records
 * carry a day offset from today ("Day") and a time of day ("Time"), so lists hold recent data on
 * any date; records made by calls carry the moment they were made.
 */
package standin.backend;

import com.google.gson.Gson;
import com.google.gson.JsonArray;

import java.io.IOException;
import java.io.Reader;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class Store {
    public static final DateTimeFormatter DAY = DateTimeFormatter.ofPattern("yyyy-MM-dd");
    public static final DateTimeFormatter MONTH = DateTimeFormatter.ofPattern("yyyy-MM");
    public static final DateTimeFormatter MINUTE = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm");
    public static final DateTimeFormatter SECOND = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");

    /** A dated record: "Day"/"Time" in the seed, the moment of the call for new ones. */
    public static class Rec {
        public Integer Day;
        public String Time;
        public transient LocalDateTime at;

        void stamp() {
            at = Day == null ? LocalDateTime.now() : at(Day, Time);
        }
    }

    public static class User {
        public long SaleUserInfoID;
        public String EncryptedSaleUID, Token2, MobilePhone, SaleName, SaleNo, SID, AID, WechatAID, WechatSID, RoleName;
        public int RoleType, PartRoleType, AccountType, WorkType, UserStatus, CityID, InitPage;
        public long ParentID, GroupID, HotelID;
        public String CompanyName, DistrictArea, RegisterDate, IDCardNo, HotelName;
        public Integer RegisterDay;
        public String AccountName, AccountCardNo, AccountBank, AccountBankCityName, AliPayNo, AccountanterPhone;
        public int AccountBankCity, ContractType, ContractType2, CompanyType, RecruitFrom;
        /** Module codes when they differ from the role's list. */
        public List<String> Modules;
        /** Last position and time sent with LXCheckMobile. */
        public Double LoginLAT, LoginLON;
        public String LoginTime;

        public boolean enabled() {
            return UserStatus == 1;
        }
    }

    public static class Gift {
        public String PlatformPromotionID, TicketGiftsName;
    }

    public static class Item {
        public String ItemName, Price;
    }

    public static class Resource {
        public String ResouceId, ResourceType, ResouceName, Address;
        public double LAT, LON;
        public int CityID;
        public List<Gift> TicketGifts = new ArrayList<>();
        public List<Item> Items = new ArrayList<>();
    }

    public static class Follow extends Rec {
        public String MyFollowupID, ResouceId, ResourceType;
        public long User;
    }

    /** A stay at a resource: open while OutTime is unset. */
    public static class SignIn extends Rec {
        public long User;
        public String ResouceId, ResourceType, OutTime;
        public Integer OutDay;
        public double LAT, LON;
        public Double OutLAT, OutLON;
        public transient LocalDateTime out;
    }

    public static class Track extends Rec {
        public long User;
        public double LAT, LON;
    }

    /** A counted deed of a sale user: an order, a confirmed claim or a new user. */
    public static class Fact extends Rec {
        public long User;
        public String Source;
        public int Channel;
    }

    /** A customer's claim at a resource, waiting for the sale user to confirm it. */
    public static class Claim extends Fact {
        public String EncryptClaimID, ResouceId, ResourceType, CutCustomerUID, ConfirmedTime;
        public boolean Confirmed;
        public Double ConfirmLAT, ConfirmLON;
        public transient LocalDateTime confirmed;
    }

    public static class Order extends Fact {
        public String OrderNo, ResouceId, CustomerUID, OrderStatus;
        public boolean First;
        public int RoomCount, Stay;
        public BigDecimal Amount, Commission;

        public boolean cancelled() {
            return "已取消".equals(OrderStatus);
        }

        public boolean done() {
            return "已成交".equals(OrderStatus);
        }

        public LocalDate successDate() {
            return at.toLocalDate().plusDays(Stay);
        }
    }

    public static class NewUser extends Fact {
        public String CustomerUID;
    }

    public static class Coupon extends Rec {
        public int OrderNo, ValidDays;
        public long User;
        public String ResouceId, CustomerUID;
    }

    /** Monthly amounts: "Month" is an offset from the current month. */
    public static class Withdrawal {
        public long User;
        public int Month;
        public BigDecimal Amount;
    }

    public static class Bonus {
        public long User;
        public int Month;
        public String Bonus;
    }

    /** A sign-up waiting for review: Status 0 pending, 1 approved, 2 refused. */
    public static class Registration extends Rec {
        public long SaleUserInfoID, ChannelGroupID, ChannelMerchantID, AuditedBy;
        public String SaleUID, SaleName, MobilePhone, CityName, AccountCardNo, AccountBank, AccountBankCityName, AliPayNo, IDCardNo;
        public int CityID, AccountBankCity, AccountType, Status;
    }

    public static class Group {
        public long ChannelGroupID;
        public String ChannelGroupName, GroupSupName, GroupType, Dept, Site;
        public int CityID;
    }

    public static class Merchant {
        public long ChannelMerchantID;
        public String ChannelMerchantName;
        public int CityID;
    }

    public static class GroupType {
        public int GrouptypeID;
        public String GrouptypeName;
    }

    public static class ContractType {
        public int value;
        public String name;
        public List<ContractType> type2List;
    }

    public static class Location {
        public int Lid;
        public String Name;
    }

    public static class City {
        public int Cid;
        public String Name;
        public List<Location> LocationInfos;
    }

    public static class Province {
        public int Pid;
        public String Name;
        public List<City> CityInfos;
    }

    public static class Region {
        public String Name;
        public List<Integer> Pids;
    }

    /** An alliance customer: Owner null = public pool. customerStatus 1 got, 2 online, 3 cannot cooperate. */
    public static class Customer extends Rec {
        public String customerKey, customerName, province, city, district, address, contactPerson, mobile, phone,
                companyPosition, mailAddress, remark, failReason, sourceFrom;
        public Long Owner;
        public Double LAT, LON;
        public int customerStatus, sID, allianceID;
        public Integer UpdDay;
        public transient LocalDateTime updated;
    }

    /** A visit log: open (signStatus 1) while Minutes is unset. */
    public static class Visit extends Rec {
        public String logKey, customerKey, address, signOutRemark;
        public long User;
        public Integer Minutes;
        public double LAT, LON;
        public int distance;

        public int signStatus() {
            return Minutes == null ? 1 : 2;
        }
    }

    public Map<String, String> modules;
    public Map<String, List<String>> roleModules;
    public List<Province> ProvinceInfos;
    public Map<String, double[]> cityCenters;
    public List<Region> regions;
    public List<Group> groups;
    public List<GroupType> groupTypes;
    public List<Merchant> merchants;
    public JsonArray companyTypes, recruitFrom, workTypes;
    public List<ContractType> contractTypes;
    public List<User> users;
    public List<Resource> resources;
    public List<Follow> follows;
    public List<SignIn> signins;
    public List<Track> track;
    public List<Claim> claims;
    public List<Order> orders;
    public List<NewUser> newUsers;
    public List<Coupon> coupons;
    public List<Withdrawal> withdrawals;
    public List<Bonus> bonuses;
    public List<Registration> registrations;
    public List<Customer> customers;
    public List<Visit> visits;
    private transient long seq = 10000;

    public static Store load(String path) {
        try (Reader in = Files.newBufferedReader(Paths.get(path), StandardCharsets.UTF_8)) {
            Store s = new Gson().fromJson(in, Store.class);
            s.init();
            return s;
        } catch (IOException e) {
            throw new IllegalStateException("backend seed not readable: " + path, e);
        }
    }

    private void init() {
        for (User u : users) {
            if (u.RegisterDate == null && u.RegisterDay != null) {
                u.RegisterDate = LocalDate.now().plusDays(u.RegisterDay).format(DAY);
            }
        }
        List<Rec> dated = new ArrayList<>();
        dated.addAll(follows);
        dated.addAll(signins);
        dated.addAll(track);
        dated.addAll(claims);
        dated.addAll(orders);
        dated.addAll(newUsers);
        dated.addAll(coupons);
        dated.addAll(registrations);
        dated.addAll(customers);
        dated.addAll(visits);
        for (Rec r : dated) {
            r.stamp();
        }
        for (Order o : orders) {
            o.Amount = o.Amount.setScale(2, RoundingMode.HALF_UP);
            o.Commission = o.Commission.setScale(2, RoundingMode.HALF_UP);
        }
        for (SignIn s : signins) {
            s.out = s.OutTime == null ? null : at(s.OutDay == null ? s.Day : s.OutDay, s.OutTime);
        }
        for (Claim c : claims) {
            c.confirmed = c.Confirmed ? (c.ConfirmedTime != null ? at(c.Day, c.ConfirmedTime) : c.at.plusMinutes(5)) : null;
        }
        for (Customer c : customers) {
            c.updated = c.UpdDay == null ? c.at : c.at.plusDays(c.UpdDay - c.Day);
        }
        for (Visit v : visits) {
            Customer c = customer(v.customerKey);
            v.distance = c == null || c.LAT == null ? 0 : (int) Math.round(meters(v.LAT, v.LON, c.LAT, c.LON));
        }
    }

    // ---- time and distance

    public static LocalDateTime at(int day, String time) {
        return LocalDate.now().plusDays(day).atTime(time == null ? LocalTime.NOON : LocalTime.parse(time));
    }

    /** Great-circle distance in metres (haversine). */
    public static double meters(double lat1, double lon1, double lat2, double lon2) {
        double p1 = Math.toRadians(lat1), p2 = Math.toRadians(lat2);
        double dp = p2 - p1, dl = Math.toRadians(lon2 - lon1);
        double h = Math.sin(dp / 2) * Math.sin(dp / 2) + Math.cos(p1) * Math.cos(p2) * Math.sin(dl / 2) * Math.sin(dl / 2);
        return 2 * 6371000 * Math.asin(Math.min(1, Math.sqrt(h)));
    }

    public String nextKey(String prefix) {
        return prefix + (++seq);
    }

    // ---- look-ups

    public User userByPhone(String phone) {
        for (User u : users) if (u.MobilePhone.equals(phone)) return u;
        return null;
    }

    public User userByUid(String uid) {
        for (User u : users) if (uid != null && uid.equals(u.EncryptedSaleUID)) return u;
        return null;
    }

    public User userByToken2(String token) {
        for (User u : users) if (token != null && token.equals(u.Token2)) return u;
        return null;
    }

    public User user(long id) {
        for (User u : users) if (u.SaleUserInfoID == id) return u;
        return null;
    }

    public List<User> children(long id) {
        List<User> list = new ArrayList<>();
        for (User u : users) if (u.ParentID == id && u.SaleUserInfoID != id) list.add(u);
        return list;
    }

    /** The user and everyone under them. */
    public Set<Long> subtree(long id) {
        Set<Long> set = new LinkedHashSet<>();
        set.add(id);
        for (User c : children(id)) set.addAll(subtree(c.SaleUserInfoID));
        return set;
    }

    /** Cities of the user and of everyone under them. */
    public Set<Integer> scopeCities(User me) {
        Set<Integer> set = new LinkedHashSet<>();
        for (long id : subtree(me.SaleUserInfoID)) set.add(user(id).CityID);
        return set;
    }

    public City city(int cid) {
        for (Province p : ProvinceInfos) for (City c : p.CityInfos) if (c.Cid == cid) return c;
        return null;
    }

    public Province provinceOf(int cid) {
        for (Province p : ProvinceInfos) for (City c : p.CityInfos) if (c.Cid == cid) return p;
        return null;
    }

    public String cityName(int cid) {
        City c = city(cid);
        return c == null ? "" : c.Name;
    }

    public Group group(long id) {
        for (Group g : groups) if (g.ChannelGroupID == id) return g;
        return null;
    }

    public Merchant merchant(long id) {
        for (Merchant m : merchants) if (m.ChannelMerchantID == id) return m;
        return null;
    }

    public Resource resource(String id) {
        for (Resource r : resources) if (r.ResouceId.equals(id)) return r;
        return null;
    }

    public Customer customer(String key) {
        for (Customer c : customers) if (c.customerKey.equals(key)) return c;
        return null;
    }

    public ContractType contractType(List<ContractType> list, int value) {
        if (list != null) for (ContractType t : list) if (t.value == value) return t;
        return null;
    }

    public String contractName(int type, int type2) {
        ContractType t = contractType(contractTypes, type);
        if (type2 == 0) return t == null ? "" : t.name;
        ContractType t2 = t == null ? null : contractType(t.type2List, type2);
        return t2 == null ? "" : t2.name;
    }

    /** Module codes of a user: its own list, else the list of its role. */
    public List<String> moduleCodes(User u) {
        if (u.Modules != null) return u.Modules;
        String role = u.AccountType == 3 ? "alliance" : u.RoleType > 0 ? "manager"
                : u.PartRoleType == 10 ? "partManager" : u.PartRoleType == 0 ? "partSale" : "sale";
        return roleModules.get(role);
    }
}
