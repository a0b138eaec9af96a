/*
 * Stores routes and their points in a local SQLite database with two tables, routes and points,
 * which are linked only by route_id. Each read or write opens the writable database through the
 * helper and closes it before returning, so no connection is kept between calls. Reads build lists
 * of DBRoute and DBPoint column by column in table order. Each write inserts one row, and deleting
 * a route removes its row and every point with that id.
 */
package com.prirebex.elevation;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings("unused")
public class DatabaseHandler extends SQLiteOpenHelper{

    private static final int DATABASE_VERSION = 1;
    private static final String DATABASE_NAME = "pointManager.db";

    public DatabaseHandler(Context context){
        super(context, DATABASE_NAME, null, DATABASE_VERSION);

    }
    public void onCreate(SQLiteDatabase db){
        // route_id INTEGER PRIMARY KEY makes the id the SQLite rowid, so it is never NULL and no
        // two routes can share an id.
        db.execSQL("CREATE TABLE routes(route_id INTEGER PRIMARY KEY, name TEXT, date TEXT)");
        db.execSQL("CREATE TABLE points(route_id INTEGER, lat REAL, lon REAL, elevation TEXT, num INTEGER)");
    }
    /**
     * Any version change drops both tables and all their data, then rebuilds the empty schema.
     */
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion){
        db.execSQL("DROP TABLE IF EXISTS routes");
        db.execSQL("DROP TABLE IF EXISTS points");

        onCreate(db);
    }

    public int getMaxRouteID(){
        // On an empty table max() is NULL, and the check below turns that into 0.
        String maxQuery ="SELECT max(route_id) route_id FROM routes";
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery(maxQuery, null);
        int maxRouteID = 0;
        if (cursor.moveToFirst()) { do{
            // The aggregate yields exactly one row, so the loop runs once; with routes 3 and 7
            // stored it returns 7.
            maxRouteID = cursor.getString(0)==null ? 0 : Integer.parseInt(cursor.getString(0));
                }
            while (cursor.moveToNext());
        }
        cursor.close();
        this.close();
        return maxRouteID;
    }

    public List<DBRoute> getAllRoutes(){
        List<DBRoute> dbRouteList = new ArrayList<>();
        String stringQuery = "SELECT  * FROM routes";
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery(stringQuery, null);

        if (cursor.moveToFirst()) {
            do{
                DBRoute route = new DBRoute();
                // Column indexes follow the CREATE TABLE order: 0 is route_id, 1 is name and 2 is
                // date.
                route.setRouteID(Integer.parseInt(cursor.getString(0)));
                route.setName(cursor.getString(1));
                route.setDate(cursor.getString(2));

                dbRouteList.add(route);
            }
            while (cursor.moveToNext());
        }
        cursor.close();
        this.close();
        return dbRouteList;
    }

    public List<DBPoint> getAllPoints(int routeID){
        List<DBPoint> dbPointList = new ArrayList<>();
        String stringQuery ="SELECT * FROM points WHERE route_id = " +
                    routeID + " ORDER BY num";
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery(stringQuery, null);

        if (cursor.moveToFirst()) {
            do{
                DBPoint point = new DBPoint();
                point.setRouteID(cursor.getInt(0));
                point.setLat(cursor.getDouble(1));
                // The points table names this column lon; it is read by index 2 into the lng
                // field.
                point.setLng(cursor.getDouble(2));
                point.setElevation(cursor.getString(3));

                dbPointList.add(point);
            }
            while (cursor.moveToNext());
        }
        cursor.close();
        this.close();
        return dbPointList;
    }

    void addRoute(int route_id, String name, String date){
        SQLiteDatabase db =this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("route_id",route_id);
        values.put("name",name);
        values.put("date",date);

        // insert returns -1 rather than throwing when route_id already exists, so a repeated id
        // leaves the stored route unchanged.
        db.insert("routes",null,values);
        db.close();
    }

    void addPoint(int route_id, double lat, double lng, String elevation, int num){
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("route_id",route_id);
        values.put("lat",lat);
        values.put("lon",lng);
        values.put("elevation", elevation);
        values.put("num", num);

        db.insert("points",null,values);
        db.close();
    }

    public void deleteRoute(String id){
        SQLiteDatabase db = this.getWritableDatabase();
        db.delete("routes", "route_id = ?", new String[] {
                String.valueOf(id)
        });
        // Points have no foreign key to routes, so they are deleted explicitly with the same id.
        db.delete("points", "route_id = ?", new String[] {
                String.valueOf(id)
        });
        db.close();
    }
}
