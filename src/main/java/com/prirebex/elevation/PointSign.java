package com.prirebex.elevation;

import java.io.Serializable;

/**
 * One point on the route: its latitude, longitude and elevation, as the map puts it.
 */
public class PointSign implements Serializable {
    double _lat, _lon, _elevation;

    public PointSign(double lat, double lon, double elevation){
        this._lat = lat;
        this._lon = lon;
        this._elevation = elevation;
    }

    public double getLat(){
        return this._lat;
    }

    public double getLon(){
        return this._lon;
    }

    public double getElevation(){
        return this._elevation;
    }
}
