/*
 * Holds one city as five strings (name, first letter, id, latitude, longitude) and lets it be
 * passed between Android components as a `Parcelable`. The full constructor, every setter and the
 * JSON parser all reject null or empty values by throwing `ParameterIsNullOrEmpty`. This keeps any
 * city built through them complete. The no-argument constructor and the `Parcel` constructor skip
 * these checks; the JSON parser fills an empty instance through the validating setters.
 */
package com.galvito.mf.city_list.entity;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.galvito.mf.android_public_kernel_realize.UtilsIndex;
import com.galvito.mf.android_public_kernel_realize.exception.ParameterIsNullOrEmpty;

public class City implements Parcelable {
    /**
     * JSON keys read by `parseFromJsonObject`, which uses the capitalized forms for id, latitude
     * and longitude. The lowercase variants only serve as names passed into the thrown exceptions.
     */
    public static final String ID = "Id";
    public static final String ID1 = "id";
    public static final String CITY_NAME = "cityName";
    public static final String FIRST_LETTER = "firstLetter";
    public static final String LAT = "Lat";
    public static final String LAT1 = "lat";
    public static final String LNG = "Lng";
    public static final String LNG1 = "lng";
    /**
     * Android uses this factory to rebuild instances from a `Parcel` and to allocate arrays of
     * them.
     */
    public static final Creator<City> CREATOR = new Creator<City>() {
        @Override
        public City createFromParcel(Parcel source) {
            return new City(source);
        }

        @Override
        public City[] newArray(int size) {
            return new City[size];
        }
    };

    private String cityName;
    private String firstLetter;
    private String id;
    private String lat;
    private String lng;

    /**
     * Leaves every field null; `parseFromJsonObject` relies on it and then fills each field
     * through the checked setters.
     */
    public City() {
    }

    public City(String cityName, String firstLetter, String id, String lat, String lng) throws ParameterIsNullOrEmpty {
        // Checks run in parameter order, so the first null or empty argument decides which field
        // the exception names. No field is assigned unless all five pass.
        if (TextUtils.isEmpty(cityName)) {
            throw UtilsIndex.getUtilsIndexExample().getParameterIsNullOrEmptyExample(CITY_NAME);
        }
        if (TextUtils.isEmpty(firstLetter)) {
            throw UtilsIndex.getUtilsIndexExample().getParameterIsNullOrEmptyExample(FIRST_LETTER);
        }
        if (TextUtils.isEmpty(id)) {
            throw UtilsIndex.getUtilsIndexExample().getParameterIsNullOrEmptyExample(ID1);
        }
        if (TextUtils.isEmpty(lat)) {
            throw UtilsIndex.getUtilsIndexExample().getParameterIsNullOrEmptyExample(LAT);
        }
        if (TextUtils.isEmpty(lng)) {
            throw UtilsIndex.getUtilsIndexExample().getParameterIsNullOrEmptyExample(LNG1);
        }
        this.cityName = cityName;
        this.firstLetter = firstLetter;
        this.id = id;
        this.lat = lat;
        this.lng = lng;
    }

    /**
     * Reads fields in the order `writeToParcel` writes them: id, cityName, firstLetter, lat, lng.
     * The two methods must change together, or values will land in the wrong fields.
     */
    protected City(Parcel in) {
        id = in.readString();
        cityName = in.readString();
        firstLetter = in.readString();
        lat = in.readString();
        lng = in.readString();
    }

    /**
     * Reads the keys in the order Id, cityName, firstLetter, Lat, Lng and stops at the first
     * problem. A missing key throws directly; a key with a null or empty value makes the setter
     * throw, and that exception is wrapped and rethrown. For example, {"Id":"7","cityName":""}
     * fails at cityName and never reads the later keys.
     */
    public static City parseFromJsonObject(JSONObject cityJsonObject) throws ParameterIsNullOrEmpty {
        City city = new City();
        if (cityJsonObject.containsKey(ID)) {
            try {
                city.setId(cityJsonObject.getString(ID));
            } catch (ParameterIsNullOrEmpty e) {
                throw UtilsIndex.getUtilsIndexExample().getParameterIsNullOrEmptyExample(e);
            }
        } else {
            throw UtilsIndex.getUtilsIndexExample().getParameterIsNullOrEmptyExample(ID);
        }
        if (cityJsonObject.containsKey(CITY_NAME)) {
            try {
                city.setCityName(cityJsonObject.getString(CITY_NAME));
            } catch (ParameterIsNullOrEmpty e) {
                throw UtilsIndex.getUtilsIndexExample().getParameterIsNullOrEmptyExample(e);
            }
        } else {
            throw UtilsIndex.getUtilsIndexExample().getParameterIsNullOrEmptyExample(CITY_NAME);
        }
        if (cityJsonObject.containsKey(FIRST_LETTER)) {
            try {
                city.setFirstLetter(cityJsonObject.getString(FIRST_LETTER));
            } catch (ParameterIsNullOrEmpty e) {
                throw UtilsIndex.getUtilsIndexExample().getParameterIsNullOrEmptyExample(e);
            }
        } else {
            throw UtilsIndex.getUtilsIndexExample().getParameterIsNullOrEmptyExample(FIRST_LETTER);
        }
        if (cityJsonObject.containsKey(LAT)) {
            try {
                city.setLat(cityJsonObject.getString(LAT));
            } catch (ParameterIsNullOrEmpty e) {
                throw UtilsIndex.getUtilsIndexExample().getParameterIsNullOrEmptyExample(e);
            }
        } else {
            throw UtilsIndex.getUtilsIndexExample().getParameterIsNullOrEmptyExample(LAT1);
        }
        if (cityJsonObject.containsKey(LNG)) {
            try {
                city.setLng(cityJsonObject.getString(LNG));
            } catch (ParameterIsNullOrEmpty e) {
                throw UtilsIndex.getUtilsIndexExample().getParameterIsNullOrEmptyExample(e);
            }
        } else {
            throw UtilsIndex.getUtilsIndexExample().getParameterIsNullOrEmptyExample(LNG);
        }
        return city;
    }

    @Override
    public int describeContents() {
        // Returns 0 because no field holds a file descriptor.
        return 0;
    }

    public String getCityName() {
        return cityName;
    }

    /**
     * Each setter, like this one, rejects null and empty values and leaves the old value in place
     * when it throws.
     */
    public void setCityName(String cityName) throws ParameterIsNullOrEmpty {
        if (TextUtils.isEmpty(cityName)) {
            throw UtilsIndex.getUtilsIndexExample().getParameterIsNullOrEmptyExample(CITY_NAME);
        }
        this.cityName = cityName;
    }

    public String getFirstLetter() {
        return firstLetter;
    }

    public void setFirstLetter(String firstLetter) throws ParameterIsNullOrEmpty {
        if (TextUtils.isEmpty(firstLetter)) {
            throw UtilsIndex.getUtilsIndexExample().getParameterIsNullOrEmptyExample(FIRST_LETTER);
        }
        this.firstLetter = firstLetter;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) throws ParameterIsNullOrEmpty {
        if (TextUtils.isEmpty(id)) {
            throw UtilsIndex.getUtilsIndexExample().getParameterIsNullOrEmptyExample(ID1);
        }
        this.id = id;
    }

    public String getLat() {
        return lat;
    }

    public void setLat(String lat) throws ParameterIsNullOrEmpty {
        if (TextUtils.isEmpty(lat)) {
            throw UtilsIndex.getUtilsIndexExample().getParameterIsNullOrEmptyExample(LAT);
        }
        this.lat = lat;
    }

    public String getLng() {
        return lng;
    }

    public void setLng(String lng) throws ParameterIsNullOrEmpty {
        if (TextUtils.isEmpty(lng)) {
            throw UtilsIndex.getUtilsIndexExample().getParameterIsNullOrEmptyExample(LNG1);
        }
        this.lng = lng;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(cityName);
        dest.writeString(firstLetter);
        dest.writeString(lat);
        dest.writeString(lng);
    }
}
