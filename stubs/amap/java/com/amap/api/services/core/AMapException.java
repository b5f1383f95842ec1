// Stand-in for the AMap SDK's services AMapException, written from this app's calls: the success code,
// and the invalid-parameter code GeocodeSearch answers a blank name with.
package com.amap.api.services.core;

public class AMapException extends Exception {
    public static final int CODE_AMAP_SUCCESS = 1000;
    public static final int CODE_AMAP_CLIENT_INVALID_PARAMETER = 1901;
}
