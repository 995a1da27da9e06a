// Stand-in for the backend's order paths: lists, detail, cancel, confirm, refunds, complaints, reviews and replies.
package backend;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.List;

/**
 * Each record of the "orders" store has the shape of order_detail's reply; "id" is the status code (10 to 120, see
 * OrderStatus). Moves: undo_order 1x/7x → 20; update_order_status flag 1: 10 → 70, 90 → 60 (refund before check-in)
 * or 110 (early check-out), flag 2: 10 → 40; apply_drawback 80/85 → 90; cancel_refund 90 → the status before.
 */
final class OrderApi {

    private static final int PAGE_SIZE = 5;
    private static final List<Integer> UNDERWAY = Arrays.asList(10, 70, 80, 85, 90);
    private static final List<Integer> DELETABLE = Arrays.asList(20, 30, 40, 50, 60, 110, 120);

    private OrderApi() {
    }

    static void register(final BackendServer s) {
        // OrderDao: the user's orders as guest (type 1) or host (type 2), in progress (underway 1) or ended (-1).
        s.route("personal_center/order_list", r -> {
            String user = s.loggedInUser(r);
            if (user == null) {
                return BackendServer.loginExpired();
            }
            boolean host = "2".equals(r.param("type"));
            boolean underway = "1".equals(r.param("underway"));
            String status = r.param("search_condition");
            List<JSONObject> mine = new ArrayList<JSONObject>();
            for (Object o : s.list("orders")) {
                JSONObject order = (JSONObject) o;
                boolean own = host ? user.equals(order.getString("rv_hur_id"))
                        : user.equals(order.getString("rv_gur_id")) && !order.getBooleanValue("gur_deleted");
                boolean shown = status.isEmpty() || "-1".equals(status) || "1000".equals(status)
                        ? UNDERWAY.contains(order.getInteger("id")) == underway : status.equals(order.getString("id"));
                if (own && shown) {
                    mine.add(order);
                }
            }
            mine.sort((a, b) -> b.getString("rv_bookdate").compareTo(a.getString("rv_bookdate")));
            JSONArray result = new JSONArray();
            for (JSONObject order : BackendServer.page(mine, BackendServer.number(r.param("current_page"), 1), PAGE_SIZE)) {
                result.add(named(order));
            }
            JSONObject reply = BackendServer.ok(result);
            reply.put("total", String.valueOf(mine.size()));
            return reply;
        });

        // OrderDetailDao: one order of the guest's or the host's.
        s.route("personal_center/order_detail", r -> {
            JSONObject order = party(s, r, r.param("rv_id"));
            return order.containsKey("rv_id") ? BackendServer.ok(named(order)) : order;
        });

        // CancelReasonDao / ApplyReasonDao: stored reasons by kind.
        s.route("personal_center/get_cancel_reason", r -> BackendServer.ok(s.list("cancel_reasons")));
        s.route("personal_center/getapply_reason", r -> {
            JSONArray result = new JSONArray();
            for (Object o : s.list("apply_reasons")) {
                if (r.segment("rtype").equals(((JSONObject) o).getString("rtype"))) {
                    result.add(o);
                }
            }
            return BackendServer.ok(result);
        });

        // Envelope: the guest cancels a pending (1x) or accepted (7x) order.
        s.route("personal_center/undo_order", r -> {
            JSONObject order = guests(s, r, r.param("rv_id"));
            if (!order.containsKey("rv_id")) {
                return order;
            }
            int status = order.getIntValue("id");
            if (status / 10 != 1 && status / 10 != 7) {
                return BackendServer.fail("订单当前状态不能取消");
            }
            if (s.find("cancel_reasons", "qt_id", r.param("type")) == null) {
                return BackendServer.fail("请选择取消订单原因");
            }
            move(order, 20);
            return BackendServer.reply("200", "取消订单成功", "");
        });

        // Envelope: the host accepts (flag 1) or refuses (flag 2) a booking, or agrees to a refund (flag 1 on 90).
        s.route("personal_center/update_order_status", r -> {
            JSONObject order = party(s, r, r.param("rv_id"));
            if (!order.containsKey("rv_id")) {
                return order;
            }
            if (!order.getString("rv_hur_id").equals(r.param("user_id"))) {
                return BackendServer.fail("只有房东可以处理订单");
            }
            int status = order.getIntValue("id");
            String flag = r.param("flag");
            if (status == 10 && ("1".equals(flag) || "2".equals(flag))) {
                move(order, "1".equals(flag) ? 70 : 40);
                order.put("rv_host_confirm_date", now());
            } else if (status == 90 && "1".equals(flag)) {
                move(order, order.getIntValue("refund_from") == 85 ? 110 : 60);
            } else {
                return BackendServer.fail("订单当前状态不能处理");
            }
            return BackendServer.reply("200", "操作成功", "");
        });

        // StringDao: what the guest gets back when asking now (the house's trade rules, see TradeRuleActivity).
        s.route("personal_center/get_refundmoney", r -> {
            JSONObject order = guests(s, r, r.param("rv_id"));
            return order.containsKey("rv_id") ? BackendServer.ok(refundable(order)) : order;
        });

        // Envelope: the guest asks for a refund before check-in (80) or for an early check-out (85).
        s.route("personal_center/apply_drawback", r -> {
            JSONObject order = guests(s, r, r.param("ad_rv_id"));
            if (!order.containsKey("rv_id")) {
                return order;
            }
            int status = order.getIntValue("id");
            JSONObject reason = s.find("apply_reasons", "ar_id", r.param("ad_reason_id"));
            if ((status != 80 && status != 85) || !"0".equals(order.getString("ap_ad_id"))) {
                return BackendServer.fail("订单当前状态不能申请退款");
            }
            if (reason == null) {
                return BackendServer.fail("请选择退款原因");
            }
            BigDecimal money = new BigDecimal(parseMoney(r.param("ad_money")));
            if (money.signum() < 0 || money.compareTo(new BigDecimal(refundable(order))) > 0) {
                return BackendServer.fail("退款金额不能大于可退金额");
            }
            JSONObject apply = new JSONObject(true);
            apply.put("ad_id", s.nextId("orders", "ap_ad_id"));
            apply.put("ad_money", money.setScale(2, RoundingMode.HALF_UP).toPlainString());
            apply.put("ar_reason", reason.getString("ar_reason"));
            apply.put("ad_reason_detail", r.param("ad_reason_detail"));
            apply.put("photos", new JSONArray());
            order.put("apply_info", apply);
            order.put("ap_ad_id", apply.getString("ad_id"));
            order.put("refund_from", status);
            move(order, 90);
            return BackendServer.reply("200", "提交申请成功", "");
        });

        // IntegerDao: the guest withdraws the refund request; the order goes back to where it was.
        s.route("personal_center/cancel_refund", r -> {
            JSONObject order = guests(s, r, r.param("rv_id"));
            if (!order.containsKey("rv_id")) {
                return order;
            }
            if (order.getIntValue("id") != 90) {
                return BackendServer.fail("订单没有退款申请");
            }
            move(order, order.getIntValue("refund_from"));
            order.put("apply_info", null);
            order.put("ap_ad_id", "0");
            order.remove("refund_from");
            return BackendServer.ok(order.getIntValue("id"));
        });

        // Envelope: a guest's complaint about a stay (85) with its photos, kept in "complaints".
        s.route("personal_center/sub_complaint", r -> {
            JSONObject order = guests(s, r, r.param("ct_rv_id"));
            if (!order.containsKey("rv_id")) {
                return order;
            }
            if (order.getIntValue("id") != 85) {
                return BackendServer.fail("入住中的订单才能投诉");
            }
            JSONObject complaint = new JSONObject(true);
            complaint.put("ct_id", s.nextId("complaints", "ct_id"));
            complaint.put("ct_rv_id", order.getString("rv_id"));
            complaint.put("ct_ur_id", r.param("user_id"));
            complaint.put("ct_money", r.param("ct_money"));
            complaint.put("ct_content", r.param("ct_content"));
            JSONArray photos = new JSONArray();
            for (BackendServer.Upload file : r.files) {
                photos.add(file.fileName + ":" + file.bytes.length);
            }
            complaint.put("photos", photos);
            s.list("complaints").add(complaint);
            return BackendServer.reply("200", "提交申诉成功", "");
        });

        // StringDao: the guest reviews a finished stay; the review goes into "comments", the order keeps its id.
        s.route("personal_center/input_comment", r -> {
            JSONObject order = guests(s, r, r.param("rv_id"));
            if (!order.containsKey("rv_id")) {
                return order;
            }
            if (order.getIntValue("id") / 10 < 11 || order.getIntValue("treview_id") > 0) {
                return BackendServer.fail("订单不能评论");
            }
            JSONObject guest = s.find("users", "user_id", r.param("user_id"));
            JSONObject comment = new JSONObject(true);
            String id = s.nextId("comments", "treview_id");
            comment.put("rv_id", order.getString("rv_id"));
            comment.put("rv_pr_id", order.getString("rv_pr_id"));
            comment.put("pr_title", order.getString("dtl_pr_title"));
            comment.put("treview_id", id);
            comment.put("treview_date", now());
            comment.put("treview_desc", r.param("rv_desc"));
            comment.put("treview_grade", String.valueOf(BackendServer.number(r.param("rv_grade"), 10) * 10));
            comment.put("treview_uid", guest.getString("user_id"));
            comment.put("treview_name", guest.getString("pf_fname"));
            comment.put("treview_photo", guest.getString("pf_photo"));
            reply(comment, null, "", "");
            s.list("comments").add(comment);
            order.put("treview_id", Integer.parseInt(id));
            return BackendServer.ok(id);
        });

        // MyCommentsDao: the reviews the user wrote, with the host's reply.
        s.route("personal_center/get_mycomment_list", r -> {
            String user = s.loggedInUser(r);
            if (user == null) {
                return BackendServer.loginExpired();
            }
            JSONArray all = new JSONArray();
            for (Object o : s.list("comments")) {
                JSONObject c = (JSONObject) o;
                JSONObject order = s.find("orders", "rv_id", c.getString("rv_id"));
                if (user.equals(c.getString("treview_uid")) && order != null) {
                    JSONObject item = commentItem(s, c);
                    item.put("rv_checkin", order.getString("rv_checkin"));
                    item.put("rv_checkout", order.getString("rv_checkout"));
                    item.put("rv_price", order.getString("rv_price"));
                    all.add(item);
                }
            }
            return BackendServer.ok(page(all, r));
        });

        // CommentsDao: the reviews of the user's houses, with the replies.
        s.route("personal_center/get_hur_commentlist", r -> {
            String user = s.loggedInUser(r);
            if (user == null) {
                return BackendServer.loginExpired();
            }
            JSONArray all = new JSONArray();
            for (Object o : s.list("comments")) {
                JSONObject c = (JSONObject) o;
                JSONObject house = s.find("houses", "pr_id", c.getString("rv_pr_id"));
                if (house != null && user.equals(house.getString("pr_ur_id"))) {
                    JSONObject item = commentItem(s, c);
                    int count = 0;
                    for (Object other : s.list("comments")) {
                        count += c.getString("rv_pr_id").equals(((JSONObject) other).getString("rv_pr_id")) ? 1 : 0;
                    }
                    item.put("all_count", String.valueOf(count));
                    item.put("hostview_ur_id", c.getString("hostview_uid"));
                    item.put("hostview_ur_photo", c.getString("hostview_photo"));
                    item.put("hostview_username", c.getString("hostview_name"));
                    item.put("pr_street_address", house.getString("pr_street_address"));
                    item.put("pri_night", house.getString("pri_night"));
                    item.put("rv_hur_id", user);
                    item.put("treview_ur_id", c.getString("treview_uid"));
                    item.put("treview_ur_photo", c.getString("treview_photo"));
                    item.put("treview_username", c.getString("treview_name"));
                    all.add(item);
                }
            }
            return BackendServer.ok(page(all, r));
        });

        // SendCommentsInfoDao: the host of the reviewed house replies once.
        s.route("personal_center/reply_rv_comment", r -> {
            String user = s.loggedInUser(r);
            if (user == null) {
                return BackendServer.loginExpired();
            }
            JSONObject c = s.find("comments", "treview_id", r.param("treview_id"));
            JSONObject house = c == null ? null : s.find("houses", "pr_id", c.getString("rv_pr_id"));
            if (house == null || !user.equals(house.getString("pr_ur_id"))) {
                return BackendServer.fail("只能回复自己房源的评论");
            }
            if (!"0".equals(commentItem(s, c).getString("hostview_id"))) {
                return BackendServer.fail("已经回复过了");
            }
            if (r.param("hostview_desc").trim().isEmpty()) {
                return BackendServer.fail("说点什么吧！！");
            }
            String id = "0";
            for (Object o : s.list("comments")) {
                id = String.valueOf(Math.max(Long.parseLong(id), BackendServer.number(((JSONObject) o).getString("hostview_id"), 0)));
            }
            reply(c, s.find("users", "user_id", user), String.valueOf(Long.parseLong(id) + 1), r.param("hostview_desc"));
            JSONObject result = new JSONObject(true);
            for (String key : new String[]{"hostview_id", "hostview_desc", "hostview_date", "hostview_uid",
                    "hostview_name", "hostview_photo"}) {
                result.put(key, c.getString(key));
            }
            return BackendServer.ok(result);
        });

        // Envelope: the guest removes a closed or finished order from the list; the host still sees it.
        s.route("order/delete_order", r -> {
            JSONObject order = guests(s, r, r.param("orderid"));
            if (!order.containsKey("rv_id")) {
                return order;
            }
            if (!DELETABLE.contains(order.getInteger("id"))) {
                return BackendServer.fail("进行中的订单不能删除");
            }
            order.put("gur_deleted", true);
            return BackendServer.reply("200", "删除成功", "");
        });
    }

    /** The order when the session's user is its guest or host, else the failure reply. */
    private static JSONObject party(BackendServer s, BackendServer.Request r, String rvId) {
        String user = s.loggedInUser(r);
        if (user == null) {
            return BackendServer.loginExpired();
        }
        JSONObject order = s.find("orders", "rv_id", rvId);
        if (order == null || !(user.equals(order.getString("rv_gur_id")) || user.equals(order.getString("rv_hur_id")))) {
            return BackendServer.fail("订单不存在");
        }
        return order;
    }

    /** The order when the session's user is its guest, else the failure reply. */
    private static JSONObject guests(BackendServer s, BackendServer.Request r, String rvId) {
        JSONObject order = party(s, r, rvId);
        if (order.containsKey("rv_id") && !order.getString("rv_gur_id").equals(r.param("user_id"))) {
            return BackendServer.fail("只有房客可以操作");
        }
        return order;
    }

    /** A copy of the order whose name is the label of its status. */
    private static JSONObject named(JSONObject order) {
        JSONObject copy = (JSONObject) order.clone();
        copy.put("name", label(order.getIntValue("id")));
        copy.remove("refund_from");
        copy.remove("gur_deleted");
        return copy;
    }

    private static void move(JSONObject order, int status) {
        order.put("id", status);
        order.put("name", label(status));
    }

    private static String label(int status) {
        switch (status / 10) {
            case 1:
                return "待确认";
            case 7:
                return "待支付";
            case 8:
                return status == 85 ? "入住中" : "待入住";
            case 9:
                return "退款中";
            case 11:
            case 12:
                return "已完成";
            default:
                return "已关闭";
        }
    }

    /**
     * Paid = rv_price − cr_cp_price. Before check-in: all of it from pr_sum_refunddays days ahead, else less
     * pr_default_chargedays nights. After check-in: the nights not yet stayed, less pr_default_chargedays nights.
     */
    static String refundable(JSONObject order) {
        BigDecimal paid = new BigDecimal(order.getString("rv_price")).subtract(new BigDecimal(order.getIntValue("cr_cp_price")));
        LocalDate checkin = LocalDate.parse(order.getString("rv_checkin").substring(0, 10));
        LocalDate checkout = LocalDate.parse(order.getString("rv_checkout").substring(0, 10));
        LocalDate today = LocalDate.now();
        long nights = Math.max(1, ChronoUnit.DAYS.between(checkin, checkout));
        BigDecimal night = paid.divide(BigDecimal.valueOf(nights), 2, RoundingMode.HALF_UP);
        long charged = BackendServer.number(order.getString("pr_default_chargedays"), 1);
        BigDecimal money;
        if (today.isBefore(checkin)) {
            money = ChronoUnit.DAYS.between(today, checkin) >= BackendServer.number(order.getString("pr_sum_refunddays"), 3) ? paid
                    : paid.subtract(night.multiply(BigDecimal.valueOf(Math.min(charged, nights))));
        } else {
            long left = Math.max(0, ChronoUnit.DAYS.between(today, checkout) - charged);
            money = night.multiply(BigDecimal.valueOf(Math.min(left, nights)));
        }
        return money.max(BigDecimal.ZERO).min(paid).setScale(2, RoundingMode.HALF_UP).toPlainString();
    }

    /** Writes the host's reply into the comment; no user and an empty id mean none yet. */
    private static void reply(JSONObject comment, JSONObject host, String id, String desc) {
        comment.put("hostview_id", id);
        comment.put("hostview_date", host == null ? "" : now());
        comment.put("hostview_desc", desc);
        comment.put("hostview_uid", host == null ? "" : host.getString("user_id"));
        comment.put("hostview_name", host == null ? "" : host.getString("pf_fname"));
        comment.put("hostview_photo", host == null ? "" : host.getString("pf_photo"));
    }

    /** The fields that get_mycomment_list and get_hur_commentlist share; hostview_id "0" = no reply yet. */
    private static JSONObject commentItem(BackendServer s, JSONObject c) {
        JSONObject house = s.find("houses", "pr_id", c.getString("rv_pr_id"));
        JSONObject item = new JSONObject(true);
        item.put("hostview_id", c.getString("hostview_id").isEmpty() ? "0" : c.getString("hostview_id"));
        item.put("hostview_rv_date", c.getString("hostview_date"));
        item.put("hostview_rv_desc", c.getString("hostview_desc"));
        item.put("pp_src", house == null ? "" : HouseApi.cover(house));
        item.put("pr_id", c.getString("rv_pr_id"));
        item.put("pr_title", c.getString("pr_title"));
        item.put("rv_id", c.getString("rv_id"));
        item.put("treview_id", c.getString("treview_id"));
        item.put("treview_rv_date", c.getString("treview_date"));
        item.put("treview_rv_desc", c.getString("treview_desc"));
        return item;
    }

    /** Newest first, PAGE_SIZE a page. */
    private static JSONArray page(JSONArray all, BackendServer.Request r) {
        List<Object> newestFirst = new ArrayList<Object>(all);
        Collections.reverse(newestFirst);
        return new JSONArray(BackendServer.page(newestFirst, BackendServer.number(r.param("current_page"), 1), PAGE_SIZE));
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }


    private static String parseMoney(String s) {
        try {
            return new BigDecimal(s.trim()).toPlainString();
        } catch (Exception e) {
            return "-1";
        }
    }
}
