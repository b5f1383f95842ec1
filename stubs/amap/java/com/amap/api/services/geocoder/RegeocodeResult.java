// Stand-in for the AMap SDK's RegeocodeResult, written from this app's calls: only named in the listener.
package com.amap.api.services.geocoder;

public class RegeocodeResult {
}
