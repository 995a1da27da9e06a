// Stand-in for the backend's start-up paths: version, activity ads, home ads by position, cities, photos, web pages.
package backend;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

final class StartApi {

    private StartApi() {
    }

    static void register(final BackendServer s) {
        // UpdateVersionDao: the stored version record, download path made absolute.
        s.route("sets/get_news_version", r -> {
            JSONObject version = s.data().getJSONObject("version");
            if (version == null) {
                return BackendServer.ok(null);
            }
            JSONObject result = (JSONObject) version.clone();
            result.put("download_path", absolute(s, version.getString("download_path")));
            return BackendServer.ok(result);
        });

        // HomeActiveADDao: [{id, url}] of the activity ads that are on.
        s.route("sets/activitys", r -> {
            JSONArray result = new JSONArray();
            for (Object o : s.list("activity_ads")) {
                JSONObject ad = (JSONObject) o;
                if (ad.getBooleanValue("on")) {
                    JSONObject item = new JSONObject(true);
                    item.put("id", ad.getIntValue("id"));
                    item.put("url", absolute(s, ad.getString("url")));
                    result.add(item);
                }
            }
            return BackendServer.ok(result);
        });

        // HomeAdProtocol: all ads of the position when any changed after lasttime, else none; top-level lasttime
        // is the newest change of the position.
        s.route("home/home_ad", r -> {
            String since = r.param("lasttime");
            String position = r.param("position");
            String newest = "";
            List<JSONObject> ads = new ArrayList<JSONObject>();
            for (Object o : s.list("home_ads")) {
                JSONObject ad = (JSONObject) o;
                if (position.equals(ad.getString("position"))) {
                    ads.add(ad);
                    if (ad.getString("updated").compareTo(newest) > 0) {
                        newest = ad.getString("updated");
                    }
                }
            }
            JSONArray result = new JSONArray();
            if (newest.compareTo(since) > 0) {
                for (JSONObject ad : ads) {
                    JSONObject item = new JSONObject(true);
                    item.put("at_id", ad.getIntValue("at_id"));
                    item.put("at_title", ad.getString("at_title"));
                    item.put("at_img", s.domain() + "photos/GetPhoto/" + ad.getString("at_img"));
                    item.put("at_url", absolute(s, ad.getString("at_url")));
                    item.put("at_type", ad.getString("at_type"));
                    result.add(item);
                }
            }
            JSONObject reply = BackendServer.ok(result);
            reply.put("lasttime", newest.isEmpty() ? since : newest);
            return reply;
        });

        // CityProtocol (house/city?v=2.0) and HotCityDao read the same shape: four lists of
        // {Id, cityName, firstLetter, Lat, Lng}; "other" cities are sorted by letter.
        s.route("house/city", r -> {
            JSONArray hot = new JSONArray();
            JSONArray other = new JSONArray();
            JSONArray foreign = new JSONArray();
            JSONArray longRent = new JSONArray();
            List<JSONObject> cities = new ArrayList<JSONObject>();
            for (Object o : s.list("cities")) {
                cities.add((JSONObject) o);
            }
            cities.sort(Comparator.comparing(c -> c.getString("letter")));
            for (Object o : s.list("cities")) {
                JSONObject city = (JSONObject) o;
                if (city.getBooleanValue("hot") && !city.getBooleanValue("foreign")) {
                    hot.add(cityItem(city));
                }
            }
            for (JSONObject city : cities) {
                if (city.getBooleanValue("foreign")) {
                    foreign.add(cityItem(city));
                } else if (!city.getBooleanValue("hot")) {
                    other.add(cityItem(city));
                }
                if (city.getBooleanValue("longrent")) {
                    longRent.add(cityItem(city));
                }
            }
            JSONObject result = new JSONObject(true);
            result.put("hotcity", hot);
            result.put("othercity", other);
            result.put("foreigncity", foreign);
            result.put("longrentcity", longRent);
            return BackendServer.ok(result);
        });

        // Any photo name: "{name}_{width}_{type}" gives a solid square (type 3, avatars) or 3:2 image of that width.
        s.route("photos/GetPhoto", r -> {
            String name = String.join("/", r.tail);
            int width = 240;
            int height = 160;
            String[] parts = name.split("_");
            if (parts.length >= 3) {
                try {
                    width = Math.max(1, Math.min(1024, (int) Double.parseDouble(parts[parts.length - 2])));
                    height = "3".equals(parts[parts.length - 1]) ? width : Math.max(1, width * 2 / 3);
                } catch (NumberFormatException e) {
                    // not a size: keep the default
                }
            }
            return new BackendServer.Raw(200, "image/png", Png.solid(width, height, 0x808080 | (name.hashCode() & 0x7f7f7f)));
        });

        // The stored web pages the ads point at ("pages/…").
        s.route("pages", r -> {
            JSONObject page = s.data().getJSONObject("pages") == null ? null
                    : s.data().getJSONObject("pages").getJSONObject(String.join("/", r.tail));
            if (page == null) {
                return new BackendServer.Raw(404, "text/plain; charset=utf-8", "no page".getBytes(StandardCharsets.UTF_8));
            }
            String html = "<html><head><meta charset=\"utf-8\"><title>" + page.getString("title") + "</title></head><body><h1>"
                    + page.getString("title") + "</h1><p>" + page.getString("body") + "</p></body></html>";
            return new BackendServer.Raw(200, "text/html; charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
        });
    }

    static JSONObject cityItem(JSONObject city) {
        JSONObject item = new JSONObject(true);
        item.put("Id", city.getString("id"));
        item.put("cityName", city.getString("name"));
        item.put("firstLetter", city.getString("letter"));
        item.put("Lat", city.getString("lat"));
        item.put("Lng", city.getString("lng"));
        return item;
    }

    /** A stored path ("pages/ad/1") on this server as a full URL; a full URL stays as it is. */
    static String absolute(BackendServer s, String path) {
        if (path == null || path.isEmpty() || path.contains("://")) {
            return path == null ? "" : path;
        }
        return s.domain() + path;
    }
}
