// Stand-in for the backend's booking paths: guests (staymen), orders placed and modified, payment requests (never
// paid), vouchers and on-demand listing requests.
package backend;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

final class BookingApi {

    private static final long DAY = 24L * 60 * 60 * 1000;

    private BookingApi() {
    }

    static void register(final BackendServer s) {
        // CheckinInfoDaoResult: the guests the user keeps.
        s.route("order/stayman", r -> {
            String user = user(s, r, r.param("ur_id"));
            if (user == null) {
                return BackendServer.loginExpired();
            }
            JSONArray result = new JSONArray();
            for (Object o : s.list("staymen")) {
                if (user.equals(((JSONObject) o).getString("ur_id"))) {
                    result.add(guest((JSONObject) o));
                }
            }
            return BackendServer.ok(result);
        });

        // StringResultBaseNetRequestDao: an empty sm_id adds a guest, another one edits that guest; result = sm_id.
        s.route("order/stayman_add", r -> {
            String user = user(s, r, r.param("ur_id"));
            if (user == null) {
                return BackendServer.loginExpired();
            }
            if (r.param("sm_name").isEmpty() || !r.param("sm_phone").matches("1\\d{10}")
                    || !r.param("sm_num").matches("\\d{17}[\\dXx]")) {
                return BackendServer.fail("入住人信息不完整");
            }
            JSONObject guest;
            if (r.param("sm_id").isEmpty()) {
                guest = new JSONObject(true);
                guest.put("sm_id", s.nextId("staymen", "sm_id"));
                guest.put("ur_id", user);
                s.list("staymen").add(guest);
            } else {
                guest = s.find("staymen", "sm_id", r.param("sm_id"));
                if (guest == null || !user.equals(guest.getString("ur_id"))) {
                    return BackendServer.fail("入住人不存在");
                }
            }
            for (String key : new String[]{"sm_name", "sm_sex", "sm_type", "sm_ztype", "sm_num", "sm_phone"}) {
                guest.put(key, r.param(key));
            }
            return BackendServer.ok(guest.getString("sm_id"));
        });

        // StringResultBaseNetRequestDao: removes one of the user's guests.
        s.route("order/stayman_del", r -> {
            String user = user(s, r, r.param("ur_id"));
            if (user == null) {
                return BackendServer.loginExpired();
            }
            JSONObject guest = s.find("staymen", "sm_id", r.param("sm_id"));
            if (guest == null || !user.equals(guest.getString("ur_id"))) {
                return BackendServer.fail("入住人不存在");
            }
            s.list("staymen").remove(guest);
            return BackendServer.ok("");
        });

        // Envelope: stores a pending order (status 10) of the tenant and the landlord, or with rv_id changes the
        // dates, guests and price of the tenant's pending order.
        s.route("order/add", r -> {
            String user = user(s, r, r.param("ur_id"));
            if (user == null) {
                return BackendServer.loginExpired();
            }
            JSONObject house = s.find("houses", "pr_id", r.param("pr_id"));
            if (house == null) {
                return BackendServer.fail("房源不存在");
            }
            if (user.equals(house.getString("pr_ur_id"))) {
                return BackendServer.fail("不可预订自己的房源!");
            }
            long nights = nights(r.param("checkin"), r.param("checkout"));
            if (nights < 1 || nights < house.getIntValue("pri_terms_minday")) {
                return BackendServer.fail("入住日期不正确");
            }
            JSONArray guests = new JSONArray();
            for (String id : r.param("stay_man").split(",")) {
                JSONObject guest = s.find("staymen", "sm_id", id);
                if (guest == null || !user.equals(guest.getString("ur_id"))) {
                    return BackendServer.fail("请选择入住人");
                }
                guests.add(guest(guest));
            }
            if (guests.size() > house.getIntValue("pr_capacity")) {
                return BackendServer.fail("入住人数超过房源可住人数");
            }
            JSONObject order;
            if (r.param("rv_id").isEmpty()) {
                order = newOrder(s, house, user);
                s.list("orders").add(order);
            } else {
                order = s.find("orders", "rv_id", r.param("rv_id"));
                if (order == null || !user.equals(order.getString("rv_gur_id")) || order.getIntValue("id") != 10) {
                    return BackendServer.fail("该订单不可修改");
                }
            }
            order.put("rv_checkin", r.param("checkin") + " 00:00:00");
            order.put("rv_checkout", r.param("checkout") + " 00:00:00");
            order.put("rv_price", r.param("total"));
            order.put("rv_actualpay", r.param("total"));
            order.put("rv_guestno", String.valueOf(guests.size()));
            order.put("checkin_info", guests);
            return BackendServer.reply("200", "预订成功", "");
        });

        // PayDaoResult: the Alipay request for the tenant's order awaiting payment, less the voucher. The payment
        // itself never succeeds here, so the order stays unpaid.
        s.route("order/order_pay", r -> {
            String user = user(s, r, r.param("user_id"));
            if (user == null) {
                return BackendServer.loginExpired();
            }
            JSONObject order = s.find("orders", "rv_id", r.param("order_id"));
            if (order == null || !user.equals(order.getString("rv_gur_id")) || order.getIntValue("id") != 70) {
                return BackendServer.fail("该订单不可支付");
            }
            double total = Double.parseDouble(order.getString("rv_price"));
            if (!r.param("conpon_id").isEmpty()) {
                JSONObject voucher = s.find("vouchers", "cr_cp_id", r.param("conpon_id"));
                if (voucher == null || !user.equals(voucher.getString("ur_id")) || !"1".equals(status(voucher))) {
                    return BackendServer.fail("代金券不可用");
                }
                total -= voucher.getDoubleValue("cr_cp_price");
            }
            JSONObject result = new JSONObject(true);
            result.put("partner", "");
            result.put("seller_id", "");
            result.put("subject", order.getString("dtl_pr_title"));
            result.put("total_fee", String.format("%.2f", total));
            result.put("out_trade_no", order.getString("rv_no"));
            result.put("notify_url", "");
            result.put("order_no", order.getString("rv_no"));
            return BackendServer.ok(result);
        });

        // VoucherProtocol: the user's vouchers, status 1 unused, 2 used, 3 expired; flag 1 = the unused ones only.
        s.route("personal_center/get_myconpon", r -> {
            String user = user(s, r, r.param("ur_id"));
            if (user == null) {
                return BackendServer.loginExpired();
            }
            JSONArray result = new JSONArray();
            for (Object o : s.list("vouchers")) {
                JSONObject voucher = (JSONObject) o;
                if (user.equals(voucher.getString("ur_id")) && (!"1".equals(r.param("flag")) || "1".equals(status(voucher)))) {
                    JSONObject item = new JSONObject(true);
                    for (String key : new String[]{"cr_cp_id", "cr_cp_no", "cr_cp_price", "cr_cp_endtime", "cr_cp_usedtime"}) {
                        item.put(key, voucher.getString(key));
                    }
                    item.put("cr_cp_status", status(voucher));
                    result.add(item);
                }
            }
            return BackendServer.ok(result);
        });

        // Envelope: keeps a request to list a house, with the names and sizes of its photos (file_name[] parts).
        s.route("home/demandCustomize", r -> {
            String user = user(s, r, r.param("user_id"));
            if (user == null) {
                return BackendServer.loginExpired();
            }
            JSONArray photos = new JSONArray();
            for (BackendServer.Upload file : r.files) {
                if ("file_name[]".equals(file.name)) {
                    JSONObject photo = new JSONObject(true);
                    photo.put("name", file.fileName);
                    photo.put("size", file.bytes.length);
                    photos.add(photo);
                }
            }
            if (r.param("dc_house_source").isEmpty() || r.param("dc_city").isEmpty() || r.param("dc_house_name").isEmpty()
                    || photos.isEmpty()) {
                return BackendServer.fail("请填写完整的房源信息");
            }
            JSONObject demand = new JSONObject(true);
            demand.put("dc_id", s.nextId("demands", "dc_id"));
            demand.put("user_id", user);
            for (String key : new String[]{"dc_house_source", "dc_city", "dc_house_name"}) {
                demand.put(key, r.param(key));
            }
            demand.put("photos", photos);
            s.list("demands").add(demand);
            return BackendServer.reply("200", "提交成功", "");
        });
    }

    /** The session's user when it is the one named (or none is named), else null. */
    private static String user(BackendServer s, BackendServer.Request r, String named) {
        String owner = s.sessions.get(r.param("token"));
        return owner != null && (named.isEmpty() || owner.equals(named)) ? owner : null;
    }

    private static JSONObject guest(JSONObject stored) {
        JSONObject guest = new JSONObject(true);
        for (String key : new String[]{"sm_id", "sm_name", "sm_phone", "sm_num"}) {
            guest.put(key, stored.getString(key));
        }
        return guest;
    }

    /** 1 unused, 2 used, 3 expired (its end day is over). */
    private static String status(JSONObject voucher) {
        if (voucher.getString("cr_cp_usedtime") != null && !voucher.getString("cr_cp_usedtime").isEmpty()) {
            return "2";
        }
        return voucher.getString("cr_cp_endtime").substring(0, 10).compareTo(day(new Date())) < 0 ? "3" : "1";
    }

    private static long nights(String checkin, String checkout) {
        try {
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
            return Math.round((format.parse(checkout).getTime() - format.parse(checkin).getTime()) / (double) DAY);
        } catch (ParseException e) {
            return 0;
        }
    }

    private static String day(Date date) {
        return new SimpleDateFormat("yyyy-MM-dd").format(date);
    }

    /** A pending order in the shape of order_detail's result, with the house's and both users' fields. */
    private static JSONObject newOrder(BackendServer s, JSONObject house, String tenant) {
        JSONObject guest = s.find("users", "user_id", tenant);
        JSONObject host = s.find("users", "user_id", house.getString("pr_ur_id"));
        String id = s.nextId("orders", "rv_id");
        Date now = new Date();
        JSONObject order = new JSONObject(true);
        order.put("id", 10);
        order.put("name", "待确认");
        order.put("rv_id", id);
        order.put("rv_no", "R" + new SimpleDateFormat("yyyyMMdd").format(now) + String.format("%05d", Integer.parseInt(id)));
        order.put("rv_pr_id", house.getString("pr_id"));
        order.put("rv_gur_id", tenant);
        order.put("rv_hur_id", house.getString("pr_ur_id"));
        order.put("dtl_pr_title", house.getString("dtl_pr_title"));
        order.put("pp_src", "");
        for (Object o : house.getJSONArray("pic_list") == null ? new JSONArray() : house.getJSONArray("pic_list")) {
            if (order.getString("pp_src").isEmpty() || ((JSONObject) o).getIntValue("pp_feature") == 1) {
                order.put("pp_src", ((JSONObject) o).getString("src"));
            }
        }
        order.put("pf_photo", host == null ? "" : host.getString("pf_photo"));
        order.put("cr_cp_price", 0);
        order.put("rv_bookdate", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(now));
        order.put("rv_host_confirm_date", "");
        order.put("treview_id", 0);
        order.put("ap_ad_id", "0");
        order.put("pr_source", house.getString("pr_source") == null ? "0" : house.getString("pr_source"));
        order.put("pr_room_type", house.getIntValue("pr_room_type"));
        order.put("cityname", house.getString("pr_city_name"));
        order.put("pr_baidu_address", house.getString("pr_street_address"));
        order.put("pr_optional_address", house.getString("pr_street_address"));
        order.put("pr_lat", house.getDoubleValue("pr_lat"));
        order.put("pr_long", house.getDoubleValue("pr_long"));
        order.put("hur_name", host == null ? "" : host.getString("pf_fname"));
        order.put("hur_phone", host == null ? "" : host.getString("phone"));
        order.put("hur_photo", host == null ? "" : host.getString("pf_photo"));
        order.put("gur_name", guest == null ? "" : guest.getString("pf_fname"));
        order.put("gur_phone", guest == null ? "" : guest.getString("phone"));
        order.put("gur_photo", guest == null ? "" : guest.getString("pf_photo"));
        for (String key : new String[]{"pri_night", "pri_week", "pri_month"}) {
            order.put(key, house.getString(key) == null ? "0" : house.getString(key));
        }
        order.put("pri_terms_minday", house.getString("pri_terms_minday") == null ? "1" : house.getString("pri_terms_minday"));
        order.put("rv_special_days", "0");
        order.put("rv_special_total_price", "0");
        order.put("pr_default_chargedays", house.getString("pr_default_chargedays") == null ? "1" : house.getString("pr_default_chargedays"));
        order.put("pr_sum_refunddays", house.getString("pr_sum_refunddays") == null ? "0" : house.getString("pr_sum_refunddays"));
        order.put("apply_info", null);
        return order;
    }
}
