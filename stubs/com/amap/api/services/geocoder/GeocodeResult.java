// Stand-in for the AMap search SDK: a geocoding answer (the app never asks for one).
package com.amap.api.services.geocoder;

/**
 * Empty in this stub, while AMap's GeocodeResult carries its query and a list of geocoded
 * addresses.
 */
public class GeocodeResult {
}
