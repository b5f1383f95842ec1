// Part of the AMap SDK stand-in (no SDK class): the place data behind GeocodeSearch and AMapLocationClient,
// read from amap/gazetteer.json on the classpath (stubs/amap/resources): places with their city and coordinates.
package com.amap.api.services.core;

import com.amap.api.maps.AMapUtils;
import com.amap.api.maps.model.LatLng;
import com.google.gson.Gson;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class Gazetteer {
    public static class Place {
        public String name;
        public String city;
        public double lat;
        public double lng;
    }

    private static List<Place> places;

    public static synchronized List<Place> places() {
        if (places == null) {
            InputStream in = Gazetteer.class.getClassLoader().getResourceAsStream("amap/gazetteer.json");
            if (in == null) {
                throw new IllegalStateException("amap/gazetteer.json is not on the classpath");
            }
            try (Reader reader = new InputStreamReader(in, StandardCharsets.UTF_8)) {
                places = Arrays.asList(new Gson().fromJson(reader, Place[].class));
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
        }
        return places;
    }

    /** The city of the place nearest to the point. */
    public static String nearestCity(double lat, double lng) {
        Place nearest = null;
        double best = Double.MAX_VALUE;
        LatLng point = new LatLng(lat, lng);
        for (Place place : places()) {
            double d = AMapUtils.calculateLineDistance(point, new LatLng(place.lat, place.lng));
            if (d < best) {
                best = d;
                nearest = place;
            }
        }
        return nearest == null ? "" : nearest.city;
    }

    /**
     * The places whose name contains the given name, within the city (any city when it is null or empty;
     * "杭州" matches "杭州市"); an exact name first, then shorter names first.
     */
    public static List<Place> find(String name, String city) {
        List<Place> found = new ArrayList<>();
        if (name == null || name.isEmpty()) {
            return found;
        }
        for (Place place : places()) {
            boolean inCity = city == null || city.isEmpty()
                    || place.city.startsWith(city) || city.startsWith(place.city);
            if (inCity && place.name.contains(name)) {
                found.add(place);
            }
        }
        found.sort((a, b) -> a.name.equals(name) ? -1 : b.name.equals(name) ? 1 : a.name.length() - b.name.length());
        return found;
    }
}
