// Stand-in for the backend's long-rent paths: listings with their filters, detail, nearby rooms, viewings and agent calls.
package backend;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.time.LocalDate;
import java.time.format.DateTimeParseException;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

final class LongRentApi {

    /** Nearby rooms: other houses of the same city within this many km. */
    private static final double NEARBY_KM = 5;
    /** The filter panel's top price: a priceHigh at or above it sets no upper bound. */
    private static final int PRICE_TOP = 15000;

    private LongRentApi() {
    }

    static void register(final BackendServer s) {
        // LongRentHouseDaoResult: the city's houses that pass every filter sent, sorted and paged.
        s.route("longrent_house/house_list", r -> {
            List<JSONObject> found = new ArrayList<JSONObject>();
            for (Object o : s.list("longrent_houses")) {
                JSONObject house = (JSONObject) o;
                if (matches(house, r)) {
                    found.add(house);
                }
            }
            String order = r.param("order");
            if ("2".equals(order)) {
                found.sort(Comparator.comparingInt(h -> h.getIntValue("Price")));
            } else if ("1".equals(order)) {
                found.sort(Comparator.comparing((JSONObject h) -> h.getString("published")).reversed());
            } else if (!r.param("Lat").isEmpty() && !r.param("Lng").isEmpty()) {
                double lat = Double.parseDouble(r.param("Lat"));
                double lng = Double.parseDouble(r.param("Lng"));
                found.sort(Comparator.comparingDouble(h -> km(h, lat, lng)));
            }
            int size = BackendServer.number(r.param("pageSize"), 10);
            int index = BackendServer.number(r.param("pageIndex"), 1);
            JSONArray result = new JSONArray();
            for (JSONObject house : BackendServer.page(found, index, size)) {
                result.add(row(s, house, r.param("user_id")));
            }
            JSONObject reply = BackendServer.ok(result);
            reply.put("total", String.valueOf(found.size()));
            return reply;
        });

        // LongRentHouseDetailDaoResult: one house with its photos, payment methods and the other rooms at its address.
        s.route("longrent_house/house_detail", r -> {
            JSONObject house = s.find("longrent_houses", "houseid", r.segment("id"));
            if (house == null) {
                return BackendServer.fail("房源不存在");
            }
            JSONObject result = new JSONObject(true);
            for (String key : house.keySet()) {
                if (!"pics".equals(key) && !"published".equals(key) && !"city".equals(key) && !"ZoneID".equals(key)) {
                    result.put(key, house.get(key));
                }
            }
            JSONArray pics = new JSONArray();
            JSONArray names = house.getJSONArray("pics");
            for (int i = 0; i < names.size(); i++) {
                JSONObject pic = new JSONObject(true);
                pic.put("src", names.getString(i));
                pic.put("pid", house.getString("houseid") + "-" + (i + 1));
                pic.put("pp_default", i == 0 ? 1 : 0);
                pic.put("pp_feature", 0);
                pics.add(pic);
            }
            result.put("pic_list", pics);
            JSONArray others = new JSONArray();
            for (Object o : s.list("longrent_houses")) {
                JSONObject other = (JSONObject) o;
                if (other != house && other.getString("DetailedAddress").equals(house.getString("DetailedAddress"))) {
                    JSONObject room = new JSONObject(true);
                    room.put("houseid", other.getString("houseid"));
                    room.put("RoomName", other.getString("RoomName"));
                    room.put("Price", other.getString("Price"));
                    others.add(room);
                }
            }
            result.put("otherRoom", others);
            result.put("IsMywish", wished(s, house, r.segment("ur_id")));
            return BackendServer.ok(result);
        });

        // LongRentHouseDaoResult: the other houses of the same city within NEARBY_KM, nearest first.
        s.route("longrent_house/nearbyRooms", r -> {
            JSONObject house = s.find("longrent_houses", "houseid", r.segment("roomid"));
            JSONArray result = new JSONArray();
            if (house == null) {
                return BackendServer.ok(result);
            }
            double lat = house.getDoubleValue("Lat");
            double lng = house.getDoubleValue("Lng");
            List<JSONObject> near = new ArrayList<JSONObject>();
            for (Object o : s.list("longrent_houses")) {
                JSONObject other = (JSONObject) o;
                if (other != house && other.getString("city").equals(house.getString("city")) && km(other, lat, lng) <= NEARBY_KM) {
                    near.add(other);
                }
            }
            near.sort(Comparator.comparingDouble(h -> km(h, lat, lng)));
            for (JSONObject other : near) {
                result.add(row(s, other, r.param("user_id")));
            }
            return BackendServer.ok(result);
        });

        // Envelope only: books a viewing of the room on a day from today on, once per user, room and day.
        s.route("longrent_house/subscribe", r -> {
            String user = s.loggedInUser(r);
            if (user == null) {
                return BackendServer.loginExpired();
            }
            if (s.find("longrent_houses", "houseid", r.param("room_id")) == null) {
                return BackendServer.fail("房源不存在");
            }
            LocalDate day;
            try {
                day = LocalDate.parse(r.param("LookHouseDate"));
            } catch (DateTimeParseException e) {
                return BackendServer.fail("请选择看房日期");
            }
            if (day.isBefore(LocalDate.now())) {
                return BackendServer.fail("看房日期已过");
            }
            for (Object o : s.list("viewings")) {
                JSONObject v = (JSONObject) o;
                if (user.equals(v.getString("user_id")) && r.param("room_id").equals(v.getString("room_id"))
                        && day.toString().equals(v.getString("LookHouseDate"))) {
                    return BackendServer.fail("您已预约过该日期看房");
                }
            }
            JSONObject viewing = new JSONObject(true);
            viewing.put("id", s.nextId("viewings", "id"));
            viewing.put("user_id", user);
            viewing.put("room_id", r.param("room_id"));
            viewing.put("LookHouseDate", day.toString());
            viewing.put("LookHouseTime", r.param("LookHouseTime"));
            s.list("viewings").add(viewing);
            return BackendServer.reply("200", "预约成功", "");
        });

        // LookHouseDao: the user's viewings, type 0 from today on (soonest first), type 1 before today (latest first), paged.
        s.route("longrent_house/look_schedule", r -> {
            String user = s.loggedInUser(r);
            if (user == null) {
                return BackendServer.loginExpired();
            }
            boolean finished = "1".equals(r.param("type"));
            String today = LocalDate.now().toString();
            List<JSONObject> found = new ArrayList<JSONObject>();
            for (Object o : s.list("viewings")) {
                JSONObject v = (JSONObject) o;
                if (user.equals(v.getString("user_id")) && v.getString("LookHouseDate").compareTo(today) < 0 == finished) {
                    found.add(v);
                }
            }
            Comparator<JSONObject> byDate = Comparator.comparing(v -> v.getString("LookHouseDate"));
            found.sort(finished ? byDate.reversed() : byDate);
            int size = BackendServer.number(r.param("pageSize"), 10);
            int index = BackendServer.number(r.param("pageIndex"), 1);
            JSONArray result = new JSONArray();
            for (JSONObject v : BackendServer.page(found, index, size)) {
                JSONObject house = s.find("longrent_houses", "houseid", v.getString("room_id"));
                JSONObject item = new JSONObject(true);
                item.put("roomid", house.getString("houseid"));
                item.put("houseid", house.getString("houseid"));
                for (String key : new String[]{"RoomName", "HeadPicture", "Price", "IntakeTime", "HouseRentType",
                        "DetailedAddress", "Lat", "Lng", "TelNo", "Towards"}) {
                    item.put(key, house.getString(key));
                }
                item.put("LookHouseDate", v.getString("LookHouseDate"));
                item.put("LookHouseTime", v.getString("LookHouseTime"));
                result.add(item);
            }
            return BackendServer.ok(result);
        });

        // Reply ignored: notes that the user called the room's agent.
        s.route("longrent_house/relationbuser", r -> {
            if (s.find("longrent_houses", "houseid", r.param("roomid")) == null) {
                return BackendServer.fail("房源不存在");
            }
            JSONObject call = new JSONObject(true);
            call.put("roomid", r.param("roomid"));
            call.put("userid", r.param("userid"));
            s.list("longrent_calls").add(call);
            return BackendServer.ok("");
        });
    }

    private static boolean matches(JSONObject house, BackendServer.Request r) {
        if (!house.getString("city").equals(r.segment("local"))) {
            return false;
        }
        if (!r.param("HouseRentType").isEmpty() && !r.param("HouseRentType").equals(house.getString("HouseRentType"))) {
            return false;
        }
        String rooms = r.param("RoomCount");
        int count = house.getIntValue("RoomCount");
        if (!rooms.isEmpty() && ("0".equals(rooms) ? count >= 1 && count <= 4 : count != Integer.parseInt(rooms))) {
            return false;
        }
        int price = house.getIntValue("Price");
        int low = BackendServer.number(r.param("priceLow"), 0);
        int high = BackendServer.number(r.param("priceHigh"), PRICE_TOP);
        if (price < low || (high < PRICE_TOP && price > high)) {
            return false;
        }
        if (!r.param("ZoneID").isEmpty() && !r.param("ZoneID").equals(house.getString("ZoneID"))) {
            return false;
        }
        if (!r.param("radius").isEmpty() && !r.param("Lat").isEmpty() && !r.param("Lng").isEmpty()) {
            return km(house, Double.parseDouble(r.param("Lat")), Double.parseDouble(r.param("Lng")))
                    <= Double.parseDouble(r.param("radius"));
        }
        return true;
    }

    /** A list item in LongRentHouse's shape. */
    private static JSONObject row(BackendServer s, JSONObject house, String userId) {
        JSONObject item = new JSONObject(true);
        item.put("ID", house.getString("houseid"));
        for (String key : new String[]{"RoomName", "ZoneName", "HeadPicture", "Price", "Acreage", "RoomCount", "HallCount",
                "ToiletCount", "HouseRentType", "IntakeTime", "OfferTypeName", "OfferDesc"}) {
            item.put(key, house.getString(key));
        }
        item.put("IsMywish", wished(s, house, userId));
        return item;
    }

    /** "1" when the user keeps the house in the wish list ("wishes": {pr_id, ur_id}), else "0". */
    private static String wished(BackendServer s, JSONObject house, String userId) {
        for (Object o : s.list("wishes")) {
            JSONObject wish = (JSONObject) o;
            if (house.getString("houseid").equals(wish.getString("pr_id")) && userId != null && userId.equals(wish.getString("ur_id"))) {
                return "1";
            }
        }
        return "0";
    }

    /** Great-circle distance in km from the house to the point. */
    private static double km(JSONObject house, double lat, double lng) {
        return HouseApi.km(lat, lng, house.getDoubleValue("Lat"), house.getDoubleValue("Lng"));
    }

}
