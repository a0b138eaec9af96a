/*
 * Holds one stored map point of a route: its route id, latitude, longitude, elevation text and
 * position in the route, with plain getters and setters over package-visible fields.
 */
package com.prirebex.elevation;

public class DBPoint {
    /**
     * _num is the point's place within its route; DatabaseHandler sorts a route's points on the
     * matching num column when reading them back.
     */
    int _route_id, _num;
    double _lat, _lng;
    /**
     * Kept as text to match the TEXT elevation column.
     */
    String _elevation;

    public DBPoint(){
    }
    public DBPoint(int route_id, double lat, double lng, String elevation, int num){
        this._route_id = route_id;
        this._lat = lat;
        this._lng = lng;
        this._elevation = elevation;
        this._num = num;
    }

    public int getRouteID(){
        return this._route_id;
    }

    public void setRouteID(int route_id){
        this._route_id = route_id;
    }

    public double getLat(){
        return this._lat;
    }

    public void setLat(double lat){
        this._lat = lat;
    }

    public double getLng(){
        return this._lng;
    }

    public void setLng(double lng){
        this._lng = lng;
    }

    public String getElevation(){
        return this._elevation;
    }

    public void setElevation(String elevation){
        this._elevation = elevation;
    }

    public int getNum(){
        return this._num;
    }

    public void setNum(int num){
        this._num = num;
    }
}
