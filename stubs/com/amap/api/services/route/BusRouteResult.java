// Stand-in for the AMap search SDK: a route answer the app never asks for (type only).
package com.amap.api.services.route;

public class BusRouteResult {
}
