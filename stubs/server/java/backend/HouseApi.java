// Stand-in for the backend's short-rent search paths: house list and detail, wishes, local positions, comments.
package backend;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;

/**
 * Store "houses": one record per short-rent listing, keyed like HouseDetail's fields (pr_id, pr_ur_id, pr_city,
 * pr_zone, pr_room_type, pr_rooms…, pri_night…, pr_ameniti, pr_lat/pr_long, pic_list [{pid, src, pp_default,
 * pp_feature}], notrent_date [{cal_startdate, cal_enddate}]) plus pr_status (30 = published) and pr_created.
 * The landlord's name and photo, wishes, comment count, first comment and grade are computed per reply.
 * Store "comments": get_pr_comment's list items (rv_pr_id names the house). Store "wishes": {ur_id, pr_id}.
 * Store "locals": {city_id, updated, groups} per city, groups in house/locals' shape.
 */
final class HouseApi {

    private HouseApi() {
    }

    static void register(final BackendServer s) {
        // HouseSecondDaoResult: the published houses of a city that pass every filter, sorted, one page.
        s.route("house/house_list", r -> {
            List<JSONObject> found = new ArrayList<JSONObject>();
            for (Object o : s.list("houses")) {
                JSONObject house = (JSONObject) o;
                if (house.getIntValue("pr_status") == 30 && matches(house, r)) {
                    found.add(house);
                }
            }
            if ("2".equals(r.param("order"))) {
                found.sort(Comparator.comparingInt(h -> h.getIntValue("pri_night")));
            } else if ("1".equals(r.param("order"))) {
                found.sort(Comparator.comparing((JSONObject h) -> h.getString("pr_created")).reversed());
            } else {
                found.sort(Comparator.comparingInt((JSONObject h) -> -h.getIntValue("pr_is_optimization")));
            }
            // Ad lists send "/pageIndex/n/pagesize/10" after their filter segments ("house/house_list/local/1").
            String size = r.segment("pageSize").isEmpty() ? r.segment("pagesize") : r.segment("pageSize");
            JSONObject reply = BackendServer.ok(page(found, r.segment("pageIndex"), size, s,
                    r.segment("user_id")));
            reply.put("total", found.size());
            return reply;
        });

        // HouseDetailDao: house/house_detail/<pr_id>/<user_id or nothing>.
        s.route("house/house_detail", r -> {
            JSONObject house = r.tail.isEmpty() ? null : s.find("houses", "pr_id", r.tail.get(0));
            if (house == null) {
                return BackendServer.fail("房源不存在");
            }
            return BackendServer.ok(detail(s, house, r.tail.size() > 1 ? r.tail.get(1) : ""));
        });

        // house/wish_add/pr_id/<id>/pr_ur_id/<user>, behind the session.
        s.route("house/wish_add", r -> {
            if (s.loggedInUser(r) == null) {
                return BackendServer.loginExpired();
            }
            if (wish(s, r.param("user_id"), r.segment("pr_id")) == null) {
                JSONObject wish = new JSONObject(true);
                wish.put("ur_id", r.param("user_id"));
                wish.put("pr_id", r.segment("pr_id"));
                s.list("wishes").add(wish);
            }
            return BackendServer.ok("");
        });

        s.route("house/wish_remove", r -> {
            if (s.loggedInUser(r) == null) {
                return BackendServer.loginExpired();
            }
            s.list("wishes").remove(wish(s, r.param("user_id"), r.segment("pr_id")));
            return BackendServer.ok("");
        });

        // WishDaoResult: house/wishlist/ur_id/<id>/pageIndex/<n>/pageSize/<m>, newest wish first.
        s.route("house/wishlist", r -> {
            List<JSONObject> houses = new ArrayList<JSONObject>();
            JSONArray wishes = s.list("wishes");
            for (int i = wishes.size() - 1; i >= 0; i--) {
                JSONObject wish = wishes.getJSONObject(i);
                JSONObject house = s.find("houses", "pr_id", wish.getString("pr_id"));
                if (house != null && wish.getString("ur_id").equals(r.segment("ur_id"))) {
                    houses.add(house);
                }
            }
            JSONArray result = new JSONArray();
            for (Object o : page(houses, r.segment("pageIndex"), r.segment("pageSize"), null, "")) {
                JSONObject house = (JSONObject) o;
                JSONObject item = new JSONObject(true);
                item.put("houseid", house.getString("pr_id"));
                item.put("picpath", cover(house));
                item.put("housetitle", house.getString("dtl_pr_title"));
                item.put("price", house.getString("pri_night"));
                result.add(item);
            }
            return BackendServer.ok(result);
        });

        // KeyWordsProtocol: the city's position groups, or "" when lasttime is already the newest.
        s.route("house/locals", r -> {
            JSONObject locals = s.find("locals", "city_id", r.param("city_id"));
            String updated = locals == null ? "" : locals.getString("updated");
            JSONObject reply = BackendServer.ok(updated.equals(r.param("lasttime")) ? ""
                    : locals == null ? new JSONArray() : locals.getJSONArray("groups"));
            reply.put("lasttime", updated);
            return reply;
        });

        // CommentsInfoDao: comments on house <id> (flag 1) or on the houses of landlord <id> (flag 2), newest first, 10 a page.
        s.route("personal_center/get_pr_comment", r -> {
            List<JSONObject> found = new ArrayList<JSONObject>();
            for (Object o : s.list("comments")) {
                JSONObject comment = (JSONObject) o;
                JSONObject house = s.find("houses", "pr_id", comment.getString("rv_pr_id"));
                if (house != null && house.getString("2".equals(r.param("flag")) ? "pr_ur_id" : "pr_id").equals(r.param("id"))) {
                    found.add(comment);
                }
            }
            found.sort(Comparator.comparing((JSONObject c) -> c.getString("treview_date")).reversed());
            JSONObject result = new JSONObject(true);
            result.put("all_count", found.size());
            result.put("pr_total_grade", grade(found));
            result.put("list", page(found, r.param("current_page"), "10", null, ""));
            return BackendServer.ok(result);
        });
    }

    /**
     * HouseSourceActivity's my_pr_list call (no pageSize): the published houses of user_id (its last value, the
     * person shown), as HouseSecond rows, 10 a page; anyone may look.
     */
    static JSONObject personsHouses(BackendServer s, BackendServer.Request r) {
        List<JSONObject> found = new ArrayList<JSONObject>();
        for (Object o : s.list("houses")) {
            JSONObject house = (JSONObject) o;
            if (house.getIntValue("pr_status") == 30 && house.getString("pr_ur_id").equals(r.param("user_id"))) {
                found.add(house);
            }
        }
        return BackendServer.ok(page(found, r.param("pageIndex"), "10", s, ""));
    }

    /**
     * Whether the house passes every filter of a house_list request; an empty parameter filters nothing, nor does a
     * rent type other than 1 or 2 (the list sends "null" before its panel sets one).
     */
    static boolean matches(JSONObject house, BackendServer.Request r) {
        String night = house.getString("pri_night");
        int capacity = house.getIntValue("pr_capacity");
        if (!r.segment("local").isEmpty() && !r.segment("local").equals(house.getString("pr_city"))
                || r.segment("rtype").matches("[12]") && !r.segment("rtype").equals(house.getString("pr_room_type"))
                || !r.segment("area_id").isEmpty() && !r.segment("area_id").equals(house.getString("pr_zone"))
                || !r.segment("priceLow").isEmpty() && Integer.parseInt(night) < Integer.parseInt(r.segment("priceLow"))
                || !r.segment("priceHigh").isEmpty() && Integer.parseInt(night) > Integer.parseInt(r.segment("priceHigh"))
                || !r.segment("cnum").isEmpty() && capacity < Integer.parseInt(r.segment("cnum"))
                || "1".equals(r.segment("is_week")) && "0".equals(house.getString("pri_week"))) {
            return false;
        }
        // bedroom arrives as "[1, 3]": a chosen count must equal the rooms; 0 alone ("不限") lets any count pass.
        List<String> rooms = new ArrayList<String>();
        for (String room : r.param("bedroom").replaceAll("[\\[\\] ]", "").split(",")) {
            if (!room.isEmpty() && !"0".equals(room)) {
                rooms.add(room);
            }
        }
        if (!rooms.isEmpty() && !rooms.contains(house.getString("pr_rooms"))) {
            return false;
        }
        List<String> amenities = Arrays.asList(house.getString("pr_ameniti").split(","));
        for (String facility : r.param("spfun").split(",")) {
            if (!facility.isEmpty() && !amenities.contains(facility)) {
                return false;
            }
        }
        if (!r.param("cki").isEmpty() && !r.param("cko").isEmpty() && house.getJSONArray("notrent_date") != null) {
            for (Object o : house.getJSONArray("notrent_date")) {
                JSONObject range = (JSONObject) o;
                if (range.getString("cal_startdate").substring(0, 10).compareTo(r.param("cko")) < 0
                        && range.getString("cal_enddate").substring(0, 10).compareTo(r.param("cki")) >= 0) {
                    return false;
                }
            }
        }
        if (!r.param("radius").isEmpty() && !r.param("pr_lat").isEmpty() && !r.param("pr_long").isEmpty()) {
            return km(house.getDoubleValue("pr_lat"), house.getDoubleValue("pr_long"),
                    Double.parseDouble(r.param("pr_lat")), Double.parseDouble(r.param("pr_long")))
                    <= Double.parseDouble(r.param("radius"));
        }
        return true;
    }

    /** Great-circle distance in km. */
    static double km(double lat1, double lng1, double lat2, double lng2) {
        double dLat = Math.toRadians(lat2 - lat1);
        double dLng = Math.toRadians(lng2 - lng1);
        double a = Math.pow(Math.sin(dLat / 2), 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.pow(Math.sin(dLng / 2), 2);
        return 6371 * 2 * Math.asin(Math.sqrt(a));
    }

    /** Page n (1-based) of the items; with a server, houses become HouseSecond rows for the user. */
    static JSONArray page(List<JSONObject> items, String pageIndex, String pageSize, BackendServer s, String userId) {
        int size = pageSize.isEmpty() ? 20 : Integer.parseInt(pageSize);
        JSONArray result = new JSONArray();
        for (JSONObject item : BackendServer.page(items, pageIndex.isEmpty() ? 1 : Integer.parseInt(pageIndex), size)) {
            result.add(s == null ? item : listItem(s, item, userId));
        }
        return result;
    }

    /** A house as a HouseSecond row (house lists, my_pr_list, ad lists). */
    static JSONObject listItem(BackendServer s, JSONObject house, String userId) {
        JSONObject item = new JSONObject(true);
        for (String key : new String[]{"pr_id", "pr_ur_id", "dtl_pr_title", "pr_room_type", "pr_street_address",
                "pri_night", "pri_week", "pri_month", "pr_lat", "pr_long", "pr_rooms", "pr_hall", "pr_kitchen",
                "pr_toilet", "pr_is_optimization", "pr_status"}) {
            item.put(key, house.get(key));
        }
        List<JSONObject> comments = comments(s, house);
        item.put("pr_capacity", house.getIntValue("pr_capacity"));
        item.put("pp_src", cover(house));
        item.put("pf_photo", landlord(s, house).getString("pf_photo"));
        item.put("is_mywish", wish(s, userId, house.getString("pr_id")) == null ? 0 : 1);
        item.put("pr_comment_total", comments.size());
        item.put("pr_total_grade", String.valueOf(grade(comments)));
        item.put("cuum", 0);
        item.put("rv_guestno", 0);
        return item;
    }

    /** A house as HouseDetail: the stored record plus the landlord, the wish, the comments and the grade. */
    static JSONObject detail(BackendServer s, JSONObject house, String userId) {
        JSONObject item = (JSONObject) house.clone();
        List<JSONObject> comments = comments(s, house);
        item.put("pf_fname", landlord(s, house).getString("pf_fname"));
        item.put("pf_photo", landlord(s, house).getString("pf_photo"));
        item.put("is_mywish", wish(s, userId, house.getString("pr_id")) == null ? 0 : 1);
        item.put("pr_comment_total", String.valueOf(comments.size()));
        item.put("pr_total_grade", grade(comments));
        JSONObject first = comments.isEmpty() ? new JSONObject() : comments.get(0);
        for (String key : new String[]{"treview_date", "treview_desc", "treview_name", "treview_uid"}) {
            item.put(key, first.getString(key) == null ? "" : first.getString(key));
        }
        return item;
    }

    /** The house's comments, newest first. */
    static List<JSONObject> comments(BackendServer s, JSONObject house) {
        List<JSONObject> found = new ArrayList<JSONObject>();
        for (Object o : s.list("comments")) {
            if (house.getString("pr_id").equals(((JSONObject) o).getString("rv_pr_id"))) {
                found.add((JSONObject) o);
            }
        }
        found.sort(Comparator.comparing((JSONObject c) -> c.getString("treview_date")).reversed());
        return found;
    }

    /** The mean treview_grade (0–100) of the comments, 0 without any. */
    static int grade(List<JSONObject> comments) {
        int sum = 0;
        for (JSONObject comment : comments) {
            sum += comment.getIntValue("treview_grade");
        }
        return comments.isEmpty() ? 0 : sum / comments.size();
    }

    static String cover(JSONObject house) {
        JSONArray pics = house.getJSONArray("pic_list");
        String src = pics == null || pics.isEmpty() ? "" : pics.getJSONObject(0).getString("src");
        for (int i = 0; pics != null && i < pics.size(); i++) {
            if (pics.getJSONObject(i).getIntValue("pp_feature") == 1) {
                src = pics.getJSONObject(i).getString("src");
            }
        }
        return src;
    }

    static JSONObject landlord(BackendServer s, JSONObject house) {
        JSONObject user = s.find("users", "user_id", house.getString("pr_ur_id"));
        return user == null ? new JSONObject() : user;
    }

    static JSONObject wish(BackendServer s, String userId, String houseId) {
        for (Object o : s.list("wishes")) {
            JSONObject wish = (JSONObject) o;
            if (wish.getString("ur_id").equals(userId) && wish.getString("pr_id").equals(houseId)) {
                return wish;
            }
        }
        return null;
    }
}
