/*
 * Serves province and city names from the bundled city resource. The singleton reads the whole
 * resource into a string once, in its constructor, and parsing waits until getProvince, which
 * fills a province list and a name-to-entry map. getCitys reads only from that map, so getProvince
 * has to run first on the instance.
 */
package com.dralavo.common.utils;

import android.content.Context;

import com.JoyReading.R;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CityUtils {
    private static CityUtils sCityUtils;
    /**
     * Province names in the order they appear in citylist.
     */
    private List<String> mProvinces = new ArrayList<>();
    /**
     * Maps a province name to its whole JSON entry, whose "c" array holds the cities.
     */
    private HashMap<String, JSONObject> mCitys = new HashMap<>();
    private String mJson;
    /**
     * Non-null once getProvince has parsed, so it doubles as the already-parsed flag.
     */
    private JSONArray mJSONArray;

    private CityUtils(Context context) {
        InputStream ips = context.getResources().openRawResource(R.raw.city);
        // Only the bytes actually read are collected, and the whole resource is decoded once.
        byte[] jsonButter = new byte[4092];
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        try {
            int len;
            while ((len = ips.read(jsonButter)) != -1) {
                bos.write(jsonButter, 0, len);
            }
            // ByteArrayOutputStream.toString decodes with the platform default charset.
            mJson = bos.toString() + "\n";

        } catch (IOException e) {
            // On a read error only the message is logged, and mJson stays null.
            LogUtil.d(e.getMessage());
        }
        
        
    }

    /**
     * The first call builds the instance from its context; later calls return that instance and
     * ignore their argument.
     */
    public static CityUtils getInstance(Context context) {
        if (sCityUtils == null) {
            sCityUtils = new CityUtils(context);
        }
        return sCityUtils;
    }

    public List<String> getProvince() {
        // Parses only on the first call. Later calls return the same list object, so all callers
        // share it.
        if (mJSONArray == null) {
            try {
                mJSONArray = new JSONObject(mJson).getJSONArray("citylist");

                for (int i = 0; i < mJSONArray.length(); i++) {
                    JSONObject jsonObject = mJSONArray.getJSONObject(i);
                    String provincesName = jsonObject.getString("p");
                    mProvinces.add(provincesName);
                    // A duplicate province name appears twice in the list, but only its later
                    // entry is kept in the map.
                    mCitys.put(provincesName, jsonObject);
                }
            } catch (JSONException e) {
                LogUtil.e(e.getMessage());
            }
        }

       return mProvinces;
    }

    /**
     * Builds a fresh list on each call from the "n" field of each object in the province's "c"
     * array. If a JSON error occurs, the names collected so far are returned.
     */
    public List<String> getCitys(String provincesName) {
        JSONArray jsonArray;
        JSONObject jsonObject;
        List<String> citys = null;
        try {
            citys = new ArrayList<>();
            jsonObject = mCitys.get(provincesName);

            jsonArray = jsonObject.getJSONArray("c");

            for (int i = 0; i < jsonArray.length(); i++) {
                citys.add(jsonArray.getJSONObject(i).getString("n"));
            }
        } catch (JSONException e) {
            LogUtil.e(e.getMessage());
        }

        return citys;
    }
}
