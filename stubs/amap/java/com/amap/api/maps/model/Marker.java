// Stand-in for the AMap SDK's Marker, written from this app's calls: a marker added to the map, read back
// through getTitle, getSnippet and getPosition.
package com.amap.api.maps.model;

public class Marker {
    private final MarkerOptions options;

    public Marker(MarkerOptions options) {
        this.options = options;
    }

    public String getTitle() {
        return options.getTitle();
    }

    public String getSnippet() {
        return options.getSnippet();
    }

    public LatLng getPosition() {
        return options.getPosition();
    }

    /** The options it was added with; read by this stand-in's map view to draw it. */
    public MarkerOptions getOptions() {
        return options;
    }
}
