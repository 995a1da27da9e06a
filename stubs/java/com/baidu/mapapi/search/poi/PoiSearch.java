// Stand-in for the Baidu search SDK's PoiSearch: a city search answers, on the main thread, the places of
// places.txt beside it whose city is the option's and whose name holds the keyword; "not found" when none do.
package com.baidu.mapapi.search.poi;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;

import java.util.Scanner;

public class PoiSearch {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private OnGetPoiSearchResultListener listener;

    public static PoiSearch newInstance() {
        return new PoiSearch();
    }

    public void setOnGetPoiSearchResultListener(OnGetPoiSearchResultListener listener) {
        this.listener = listener;
    }

    public void searchInCity(PoiCitySearchOption option) {
        final PoiResult result = new PoiResult();
        Scanner places = new Scanner(PoiSearch.class.getResourceAsStream("places.txt"), "UTF-8");
        while (places.hasNextLine()) {
            String[] place = places.nextLine().split(" ");
            if (place[0].startsWith("#") || !place[1].equals(option.city) || !place[0].contains(option.keyword)) {
                continue;
            }
            PoiInfo poi = new PoiInfo();
            poi.name = place[0];
            poi.location = new LatLng(Double.parseDouble(place[2]), Double.parseDouble(place[3]));
            result.getAllPoi().add(poi);
            result.error = SearchResult.ERRORNO.NO_ERROR;
        }
        places.close();
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onGetPoiResult(result);
                }
            }
        });
    }

    public void destroy() {
        listener = null;
        handler.removeCallbacksAndMessages(null);
    }
}
