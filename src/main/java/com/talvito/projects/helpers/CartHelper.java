/*
 * Stores a local cart in SQLite with two tables: one for packages, keeping id, name, amount, GST
 * and discount as text, and one for car wrap services, keeping id and name. SQLiteOpenHelper calls
 * onCreate to make both tables on first use, and calls onUpgrade when DATABASE_VERSION rises,
 * which drops and rebuilds them. Each table has its own add, exists, list, count and delete
 * methods. Lookups and deletes are keyed by the package or service id column rather than by the
 * autoincrement row key. Each CRUD method opens the database itself through getWritableDatabase or
 * getReadableDatabase.
 */
package com.talvito.projects.helpers;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.talvito.projects.models.CarWrapLocalDataStorage;
import com.talvito.projects.models.CartLocalDataStorage;

import java.util.ArrayList;
import java.util.List;

public class CartHelper extends SQLiteOpenHelper {

    /**
     * Raising this number makes SQLiteOpenHelper run onUpgrade on the next open, which drops both
     * tables, so every saved cart row is lost.
     */
    private static final int DATABASE_VERSION = 6;
    // Database Name
    private static final String DATABASE_NAME = "alex_sqlite.db";
    // Table Name
    private static final String TABLE_CART_NEW = "alex_sqlite_dbTable";
    private static final String TABLE_CAR_WRAP = "alex_sqlite_dbTable_car_wrap";
    // Table columns
    private static final String ID = "id";
    /**
     * Autoincrement primary key of the car wrap table; lookups and deletes use the sid column
     * instead.
     */
    private static final String S_ID = "service_id";
    private static final String PACKAGE_ID = "pid";
    private static final String PACKAGE_NAME = "pname";
    private static final String PACKAGE_AMOUNT = "pamount";
    private static final String PACKAGE_GST = "pgst";
    private static final String PACKAGE_DISCOUNT_AMOUNT = "pdamount";

    private static final String SERVICE_ID = "sid";
    private static final String SERVICE_NAME = "sname";
    private static final String SERVICE_OTHER = "sother";


    public CartHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        Log.e("Oncreate Called","ca");
        // Column order here fixes the positions getCartItemList reads: 0 is the autoincrement id,
        // and 1 to 5 are pid, pname, pamount, pgst and pdamount. The names must match the
        // constants above for inserts and queries to find them.
        String CREATE_TABLE = "create table alex_sqlite_dbTable (id  INTEGER PRIMARY KEY AUTOINCREMENT,pid TEXT,pname TEXT,pamount TEXT,pgst TEXT,pdamount TEXT )";
        db.execSQL(CREATE_TABLE);
        // getCarWrapItemList reads sid at position 1 and sname at position 2; position 0 is the
        // autoincrement service_id.
        String CREATE_TABLE_CAR_WRAP = "create table alex_sqlite_dbTable_car_wrap (service_id  INTEGER PRIMARY KEY AUTOINCREMENT,sid TEXT,sname TEXT,sother TEXT )";
        db.execSQL(CREATE_TABLE_CAR_WRAP);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Runs for any version rise, whatever oldVersion was; existing rows are not migrated but
        // discarded with the tables.
        db.execSQL("DROP TABLE IF EXISTS alex_sqlite_dbTable");
        db.execSQL("DROP TABLE IF EXISTS alex_sqlite_dbTable_car_wrap");
        onCreate(db);
    }

    // CRUD Operations

    public void addItemToCart(CartLocalDataStorage cart) {
        // Inserts without checking for an existing row with the same pid, so two adds of one
        // package give two rows; isAlreadyInCart is the check for that.
        SQLiteDatabase db = this.getWritableDatabase();
        Log.e("addItemToCart Called","ca");
        ContentValues values = new ContentValues();
        values.put(PACKAGE_ID, cart.getPackageId());
        values.put(PACKAGE_NAME, cart.getPackageName());
        values.put(PACKAGE_AMOUNT, cart.getPackageAmount());
        values.put(PACKAGE_GST, cart.getPackageGst());
        values.put(PACKAGE_DISCOUNT_AMOUNT, cart.getPackageDiscount());
        db.insert(TABLE_CART_NEW, null, values);
        db.close();
    }

    public boolean isAlreadyInCart(String id){
        SQLiteDatabase db = this.getReadableDatabase();
        // The id is bound to the placeholder rather than joined into the SQL, and it is compared
        // with the text stored in pid.
        String where = PACKAGE_ID+"=?";
        String args[] = new String[]{id};
        String[] tableColumns = new String[] {
                PACKAGE_ID,PACKAGE_NAME, PACKAGE_AMOUNT, PACKAGE_GST, PACKAGE_DISCOUNT_AMOUNT
        };
        Cursor cursor =  db.query(TABLE_CART_NEW,tableColumns,where,args,null,null,null,null);
        // Any positive count returns true, whether one row or several share this pid.
        if(cursor.getCount()>0){
            cursor.close();
            return true;
        }else{
            cursor.close();
            return false;
        }
    }

    public List<CartLocalDataStorage> getCartItemList() {

        List<CartLocalDataStorage> listData = new ArrayList<CartLocalDataStorage>();
        SQLiteDatabase db = this.getWritableDatabase();
        String selectQuery = "SELECT * FROM "+TABLE_CART_NEW;
        Cursor cursor = db.rawQuery(selectQuery,null);
        // moveToFirst is false on an empty table, so an empty cart yields an empty list, never
        // null.
        if (cursor.moveToFirst()) {
            do {
                CartLocalDataStorage cart = new CartLocalDataStorage();
                cart.setPackageId (cursor.getString(1));
                cart.setPackageName (cursor.getString(2));
                cart.setPackageAmount (cursor.getString(3));
                cart.setPackageGst (cursor.getString(4));
                cart.setPackageDiscount (cursor.getString(5));
                listData.add(cart);
            } while (cursor.moveToNext());
        }
        cursor.close();
        return listData;
    }

    public String getPackageName(int pid){
        // The int is written inside quotes, so pid 12 gives where pid = '12' and matches the text
        // stored by addItemToCart.
        String selectQuery = "SELECT "+PACKAGE_NAME+" FROM "+TABLE_CART_NEW+" where "+PACKAGE_ID+" = '"+pid+"'";
        Log.e("query",selectQuery);
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(selectQuery,null);
        String packageName = "";
        // When several rows share the pid, the loop leaves the name of the last one read; with
        // none it returns the empty string.
        if (cursor.moveToFirst()) {
            do {
                packageName = cursor.getString (0);
            } while (cursor.moveToNext());
        }
        cursor.close();
        db.close();
        cursor.close();
        return packageName;
    }

    public int getCartCount() {
        int cartCount = 0;
        String selectQuery = "SELECT * FROM "+TABLE_CART_NEW;
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);
        // The count is the number of rows the full SELECT returns, one per stored package row.
        cartCount = cursor.getCount();
        cursor.close();
        return cartCount;
    }

    public int getCartCountForCarWrap() {
        int cartCount = 0;
        String selectQuery = "SELECT * FROM "+TABLE_CAR_WRAP;
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);
        cartCount = cursor.getCount();
        cursor.close();
        return cartCount;
    }

    public boolean isCartEmpty() {
        SQLiteDatabase db = this.getReadableDatabase();
        // COUNT(*) always yields one row, so empty is decided by its value; it stays true only if
        // that row cannot be read.
        Cursor cursor = db.rawQuery("SELECT COUNT(*) FROM alex_sqlite_dbTable", null);
        boolean empty = true;
        if (cursor != null && cursor.moveToFirst()) {
            empty = (cursor.getInt (0) == 0);
        }
        cursor.close();
        Log.e("empty",""+empty);
        return empty;
    }

    /**
     * Only pid and pname are written, and pid gets the value it already matched, so the row's
     * amount, GST and discount keep their old values. Returns the number of rows changed, which is
     * 0 when no row has this pid.
     */
    public int updateCart(CartLocalDataStorage cart) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put(PACKAGE_ID, cart.getPackageId());
        values.put(PACKAGE_NAME, cart.getPackageName());
        // updating row
        return db.update(TABLE_CART_NEW, values, PACKAGE_ID + " = ?",
                new String[] { String.valueOf(cart.getPackageId()) });
    }

    public void deleteCartItem(CartLocalDataStorage cart) {
        SQLiteDatabase db = this.getWritableDatabase();
        // Removes every row with this pid, so duplicates from repeated adds all go at once.
        db.delete(TABLE_CART_NEW, PACKAGE_ID + " = ?",
                new String[] { String.valueOf(cart.getPackageId()) });
        db.close();
    }

    public void deleteAll() {
        SQLiteDatabase db = this.getWritableDatabase();
        // Removes all package rows but leaves the car wrap table alone. With AUTOINCREMENT, SQLite
        // keeps its sequence, so ids of later rows continue past the deleted ones.
        db.execSQL("delete from "+TABLE_CART_NEW);
        db.close();

    }


    //database functions for car wrap

    public void addCarWrapItemToCart(CarWrapLocalDataStorage cart) {
        SQLiteDatabase db = this.getWritableDatabase();
        Log.e("addItemToCart Called","ca");
        ContentValues values = new ContentValues();
        // The package id and name go into sid and sname; sother is not set and stays null.
        values.put(SERVICE_ID, cart.getPackageId());
        values.put(SERVICE_NAME, cart.getPackageName());
        db.insert(TABLE_CAR_WRAP, null, values);
        db.close();
    }

    public boolean isAlreadyInCartForCarWrap(String id){
        SQLiteDatabase db = this.getReadableDatabase();
        String where = SERVICE_ID+"=?";
        String args[] = new String[]{id};
        String[] tableColumns = new String[] {
                SERVICE_ID,SERVICE_NAME, SERVICE_OTHER
        };
        Cursor cursor =  db.query(TABLE_CAR_WRAP,tableColumns,where,args,null,null,null,null);
        if(cursor.getCount()>0){
            cursor.close();
            return true;
        }else{
            cursor.close();
            return false;
        }
    }

    public List<CarWrapLocalDataStorage> getCarWrapItemList() {

        List<CarWrapLocalDataStorage> listData = new ArrayList<CarWrapLocalDataStorage>();
        SQLiteDatabase db = this.getWritableDatabase();
        String selectQuery = "SELECT * FROM "+TABLE_CAR_WRAP;
        Cursor cursor = db.rawQuery(selectQuery,null);
        if (cursor.moveToFirst()) {
            do {
                CarWrapLocalDataStorage cart = new CarWrapLocalDataStorage();
                cart.setPackageId (cursor.getString(1));
                cart.setPackageName (cursor.getString(2));
                listData.add(cart);
            } while (cursor.moveToNext());
        }
        cursor.close();
        return listData;
    }

    public void deleteCarWrapItem(CarWrapLocalDataStorage cart) {
        SQLiteDatabase db = this.getWritableDatabase();
        // Matches on sid, the column addCarWrapItemToCart fills with the package id.
        db.delete(TABLE_CAR_WRAP, SERVICE_ID + " = ?",
                new String[] { String.valueOf(cart.getPackageId()) });
        db.close();
    }

    public void deleteAllForCarWrap() {
        SQLiteDatabase db = this.getWritableDatabase();
        // Clears only the car wrap table; the package cart is untouched.
        db.execSQL("delete from "+TABLE_CAR_WRAP);
        db.close();
    }
}
