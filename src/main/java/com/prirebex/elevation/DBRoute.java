/*
 * Holds one saved route row: its id, name and date, with the date kept as a string exactly as it
 * is stored in the routes table.
 */
package com.prirebex.elevation;

public class DBRoute {
    int _route_id;
    /**
     * Either string may be null when the row's column is NULL.
     */
    String _name, _date;

    public DBRoute(){

    }
    public DBRoute(int route_id, String name, String date){
        this._route_id = route_id;
        this._name = name;
        this._date = date;
    }

    public int getRouteID(){
        return this._route_id;
    }

    public void setRouteID(int route_id){
        this._route_id = route_id;
    }

    public String getName(){
        return this._name;
    }

    public void setName(String name){
        this._name = name;
    }

    public String getDate(){
        return this._date;
    }

    public void setDate(String date){
        this._date = date;
    }

}
