// Stand-in for the backend's landlord paths: rent calendars and day prices, banks and payout accounts.
package backend;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

final class LandlordApi {

    /** Order statuses that still hold their nights: waiting, to pay, paid, staying, refunding. */
    private static final List<Integer> HOLDING = Arrays.asList(10, 70, 80, 85, 90);

    private LandlordApi() {
    }

    static void register(final BackendServer s) {
        // communicate_protocol.RentCalendar: the house's night price, its booked nights, weekday and date prices,
        // and the days its landlord closed.
        s.route("calendar/rent_calendar", r -> {
            JSONObject house = s.find("houses", "pr_id", r.segment("pr_id"));
            if (house == null) {
                return BackendServer.fail("房源不存在");
            }
            JSONObject calendar = calendar(s, house.getString("pr_id"));
            JSONArray rented = new JSONArray();
            for (Object o : s.list("orders")) {
                JSONObject order = (JSONObject) o;
                if (house.getString("pr_id").equals(order.getString("rv_pr_id")) && HOLDING.contains(order.getIntValue("id"))) {
                    JSONObject range = new JSONObject(true);
                    range.put("starttime", order.getString("rv_checkin").substring(0, 10));
                    // The night before check-out is the last one taken.
                    range.put("endtime", java.time.LocalDate.parse(order.getString("rv_checkout").substring(0, 10)).minusDays(1).toString());
                    rented.add(range);
                }
            }
            JSONObject result = new JSONObject(true);
            result.put("baseprice", String.valueOf(house.getIntValue("pri_night")));
            result.put("rented", rented);
            result.put("week", calendar.getJSONArray("week"));
            result.put("special", calendar.getJSONArray("special"));
            result.put("custom", calendar.getJSONArray("custom"));
            return BackendServer.ok(result);
        });

        // SubmitProgrammeDataProtocol: optype 1 prices the dates and opens them, 2 closes them; owner only.
        s.route("calendar/add_calendar", r -> {
            JSONObject house = s.find("houses", "pr_id", r.param("pr_id"));
            if (house == null || !r.param("ur_id").equals(house.getString("pr_ur_id"))) {
                return BackendServer.fail("无权设置该房源");
            }
            JSONObject calendar = calendar(s, house.getString("pr_id"));
            boolean open = "1".equals(r.param("optype"));
            int price = open ? Integer.parseInt(r.param("price")) : 0;
            if (open && (price < 1 || price > 99999)) {
                return BackendServer.fail("价格区间必须大于等于1元小于等于99999");
            }
            for (String date : r.param("date").split(",")) {
                removeDate(calendar.getJSONArray("special"), "date", date);
                removeDate(calendar.getJSONArray("custom"), "starttime", date);
                JSONObject day = new JSONObject(true);
                if (open) {
                    day.put("date", date);
                    day.put("price", price);
                    calendar.getJSONArray("special").add(day);
                } else {
                    day.put("starttime", date);
                    day.put("endtime", date);
                    calendar.getJSONArray("custom").add(day);
                }
            }
            return BackendServer.reply("200", "设置成功", "");
        });

        // HouseSourceManagerDao: the landlord's listings, newest first, one page; isReleased 1 = published (30),
        // -1 = every other status.
        s.route("personal_center/my_pr_list", r -> {
            if (r.param("pageSize").isEmpty()) {
                return HouseApi.personsHouses(s, r);
            }
            String user = s.loggedInUser(r);
            if (user == null) {
                return BackendServer.loginExpired();
            }
            boolean published = "1".equals(r.param("isReleased"));
            List<JSONObject> mine = new ArrayList<JSONObject>();
            for (Object o : s.list("houses")) {
                JSONObject house = (JSONObject) o;
                if (user.equals(house.getString("pr_ur_id")) && published == (house.getIntValue("pr_status") == 30)) {
                    mine.add(house);
                }
            }
            mine.sort((a, b) -> Long.compare(b.getLongValue("pr_id"), a.getLongValue("pr_id")));
            JSONArray result = new JSONArray();
            for (JSONObject house : BackendServer.page(mine, Integer.parseInt(r.param("pageIndex")), Integer.parseInt(r.param("pageSize")))) {
                JSONObject item = new JSONObject(true);
                item.put("pr_id", house.getString("pr_id"));
                item.put("dtl_pr_title", house.getString("dtl_pr_title"));
                item.put("pp_src", HouseApi.cover(house));
                item.put("pr_room_type", house.getString("pr_room_type"));
                item.put("pr_status", house.getIntValue("pr_status"));
                item.put("pri_night", house.getString("pri_night"));
                result.add(item);
            }
            return BackendServer.ok(result);
        });

        // Puts a published listing away (flag 2: 30 -> 40) or back on show (flag 1: 40 -> 30).
        s.route("personal_center/pr_smt", r -> {
            JSONObject house = owned(s, r);
            int from = "1".equals(r.param("flag")) ? 40 : 30;
            if (house == null || house.getIntValue("pr_status") != from) {
                return BackendServer.fail("房源状态不允许此操作");
            }
            house.put("pr_status", from == 40 ? 30 : 40);
            return BackendServer.reply("200", "", "");
        });

        // HouseReasonDao: why the listing was refused (20) or frozen (50).
        s.route("house/get_notByReason", r -> {
            JSONObject house = s.find("houses", "pr_id", r.param("houseid"));
            if (house == null) {
                return BackendServer.fail("房源不存在");
            }
            JSONObject result = new JSONObject(true);
            result.put("cr_pr_desc", house.getString("cr_pr_desc"));
            return BackendServer.ok(result);
        });

        // Deletes a refused, delisted or frozen listing of the user, with its calendar.
        s.route("house/delete_house", r -> {
            JSONObject house = s.find("houses", "pr_id", r.param("houseid"));
            if (house == null || !house.getString("pr_ur_id").equals(s.loggedInUser(r))
                    || !Arrays.asList(20, 40, 50).contains(house.getIntValue("pr_status"))) {
                return BackendServer.fail("房源不可删除");
            }
            s.list("houses").remove(house);
            s.list("calendars").remove(s.find("calendars", "pr_id", house.getString("pr_id")));
            return BackendServer.reply("200", "", "");
        });

        // ProCityDao: each city with its province and districts (the "行政区" group of house/locals).
        s.route("house/districts", r -> {
            JSONArray result = new JSONArray();
            for (Object o : s.list("cities")) {
                JSONObject city = (JSONObject) o;
                JSONObject item = new JSONObject(true);
                item.put("id", city.getString("id"));
                item.put("name", city.getString("name"));
                item.put("province", city.getString("province"));
                item.put("list", districts(s, city.getString("id")));
                result.add(item);
            }
            return BackendServer.ok(result);
        });

        // A new listing, or (pr_id) an edit of the user's own: either way it goes back under review. Photos are
        // the kept ones (less pic_opt's "|"-joined ids) followed by the uploads; is_old "1" names the cover by
        // photo id, otherwise pic_feature is its 1-based position.
        s.route("house/house_public", r -> {
            String user = s.loggedInUser(r);
            if (user == null) {
                return BackendServer.loginExpired();
            }
            JSONObject house = r.param("pr_id").isEmpty() ? new JSONObject(true) : owned(s, r);
            if (house == null) {
                return BackendServer.fail("房源不存在");
            }
            if (house.isEmpty()) {
                house.put("pr_id", s.nextId("houses", "pr_id"));
                house.put("pic_list", new JSONArray());
                house.put("notrent_date", new JSONArray());
                house.put("pr_is_optimization", 0);
                house.put("IsForeign", "0");
                house.put("pr_created", java.time.LocalDateTime.now().withNano(0).toString().replace('T', ' '));
                s.list("houses").add(house);
            }
            for (String key : r.params.keySet()) {
                if (!Arrays.asList("token", "user_id", "pr_id", "pr_full_address", "pic_feature", "is_old", "pic_opt").contains(key)) {
                    house.put(key, r.param(key));
                }
            }
            house.put("pr_ur_id", user);
            house.put("pr_status", 1);
            house.put("pr_baidu_address", r.param("pr_full_address"));
            JSONObject city = s.find("cities", "id", r.param("pr_city"));
            house.put("pr_city_name", city == null ? "" : city.getString("name"));
            house.put("pr_lat", city == null ? 0 : city.getDoubleValue("lat"));
            house.put("pr_long", city == null ? 0 : city.getDoubleValue("lng"));
            house.put("zone_name", "");
            for (Object o : districts(s, r.param("pr_city"))) {
                if (((JSONObject) o).getString("id").equals(r.param("pr_zone"))) {
                    house.put("zone_name", ((JSONObject) o).getString("name"));
                }
            }
            JSONArray pics = house.getJSONArray("pic_list");
            List<String> dropped = Arrays.asList(r.param("pic_opt").split("\\|"));
            pics.removeIf(pic -> dropped.contains(((JSONObject) pic).getString("pid")));
            long pid = 0;
            for (Object h : s.list("houses")) {
                for (Object pic : ((JSONObject) h).getJSONArray("pic_list")) {
                    pid = Math.max(pid, ((JSONObject) pic).getLongValue("pid"));
                }
            }
            for (BackendServer.Upload upload : r.files) {
                JSONObject pic = new JSONObject(true);
                pic.put("pid", String.valueOf(++pid));
                pic.put("src", "house_" + house.getString("pr_id") + "_" + pid);
                pics.add(pic);
            }
            for (int i = 0; i < pics.size(); i++) {
                JSONObject pic = pics.getJSONObject(i);
                pic.put("pp_default", i);
                pic.put("pp_feature", ("1".equals(r.param("is_old")) ? pic.getString("pid") : String.valueOf(i + 1))
                        .equals(r.param("pic_feature")) ? 1 : 0);
            }
            return BackendServer.reply("200", "", "");
        });

        // BankDao: [{bank_id, bank_name}].
        s.route("house/bank", r -> BackendServer.ok(s.list("banks")));

        // ReceiptDao: the user's payout accounts.
        s.route("personal_center/user_account_info", r -> {
            String user = s.loggedInUser(r);
            if (user == null) {
                return BackendServer.loginExpired();
            }
            JSONArray result = new JSONArray();
            for (Object o : s.list("accounts")) {
                if (user.equals(((JSONObject) o).getString("ur_id"))) {
                    result.add(o);
                }
            }
            return BackendServer.ok(result);
        });

        // An Alipay account (pay_type 1) or a bank card (2); the user's first account is the default.
        s.route("personal_center/add_account_info", r -> {
            String user = s.loggedInUser(r);
            if (user == null) {
                return BackendServer.loginExpired();
            }
            String payType = r.param("pay_type");
            JSONObject bank = s.find("banks", "bank_id", r.param("bank_id"));
            if (r.param("account_no").isEmpty() || r.param("cus_name").isEmpty()
                    || !("1".equals(payType) || "2".equals(payType) && bank != null)) {
                return BackendServer.fail("账号信息不完整");
            }
            JSONObject account = new JSONObject(true);
            account.put("id", s.nextId("accounts", "id"));
            account.put("ur_id", user);
            account.put("pay_type", payType);
            account.put("account_type", r.param("account_type"));
            account.put("account_no", r.param("account_no"));
            account.put("cus_name", r.param("cus_name"));
            account.put("bank_id", r.param("bank_id"));
            account.put("bank_name", bank == null ? "" : bank.getString("bank_name"));
            account.put("is_default", owned(s, user, null) == null ? "1" : "0");
            s.list("accounts").add(account);
            return BackendServer.reply("200", "添加成功", "");
        });

        s.route("personal_center/set_default_account", r -> {
            String user = s.loggedInUser(r);
            if (user == null) {
                return BackendServer.loginExpired();
            }
            JSONObject account = owned(s, user, r.param("account_id"));
            if (account == null) {
                return BackendServer.fail("账号不存在");
            }
            for (Object o : s.list("accounts")) {
                if (user.equals(((JSONObject) o).getString("ur_id"))) {
                    ((JSONObject) o).put("is_default", o == account ? "1" : "0");
                }
            }
            return BackendServer.reply("200", "设置成功", "");
        });

        // Deleting the default account makes the user's next one the default.
        s.route("personal_center/del_account", r -> {
            String user = s.loggedInUser(r);
            if (user == null) {
                return BackendServer.loginExpired();
            }
            JSONObject account = owned(s, user, r.param("account_id"));
            if (account == null) {
                return BackendServer.fail("账号不存在");
            }
            s.list("accounts").remove(account);
            JSONObject next = owned(s, user, null);
            if ("1".equals(account.getString("is_default")) && next != null) {
                next.put("is_default", "1");
            }
            return BackendServer.reply("200", "删除成功", "");
        });
    }

    /** The listing named by pr_id when it belongs to the logged-in user, else null. */
    private static JSONObject owned(BackendServer s, BackendServer.Request r) {
        JSONObject house = s.find("houses", "pr_id", r.param("pr_id"));
        return house != null && house.getString("pr_ur_id").equals(s.loggedInUser(r)) ? house : null;
    }

    /** The city's districts as {id, name}. */
    private static JSONArray districts(BackendServer s, String cityId) {
        JSONArray list = new JSONArray();
        JSONObject local = s.find("locals", "city_id", cityId);
        for (Object group : local == null ? new JSONArray() : local.getJSONArray("groups")) {
            if ("行政区".equals(((JSONObject) group).getString("name"))) {
                for (Object o : ((JSONObject) group).getJSONArray("result")) {
                    JSONObject district = new JSONObject(true);
                    district.put("id", ((JSONObject) o).getString("id"));
                    district.put("name", ((JSONObject) o).getString("name"));
                    list.add(district);
                }
            }
        }
        return list;
    }

    /** The user's account with the id, or (id null) the user's first account; null when none. */
    private static JSONObject owned(BackendServer s, String user, String id) {
        for (Object o : s.list("accounts")) {
            JSONObject account = (JSONObject) o;
            if (user.equals(account.getString("ur_id")) && (id == null || id.equals(account.getString("id")))) {
                return account;
            }
        }
        return null;
    }

    /** The stored calendar of the house, created empty when missing. */
    private static JSONObject calendar(BackendServer s, String prId) {
        JSONObject calendar = s.find("calendars", "pr_id", prId);
        if (calendar == null) {
            calendar = new JSONObject(true);
            calendar.put("pr_id", prId);
            calendar.put("week", new JSONArray());
            calendar.put("special", new JSONArray());
            calendar.put("custom", new JSONArray());
            s.list("calendars").add(calendar);
        }
        return calendar;
    }

    private static void removeDate(JSONArray days, String key, String date) {
        for (Iterator<Object> i = days.iterator(); i.hasNext(); ) {
            if (date.equals(((JSONObject) i.next()).getString(key))) {
                i.remove();
            }
        }
    }
}
