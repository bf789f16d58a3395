/*
 * Keeps a local SQLite copy of categories, companies, company phone numbers and notifications, and
 * maps rows to and from Result, Company, MyNumber and MyNotification objects. SQLiteOpenHelper
 * calls onCreate the first time the database is opened, which builds all four tables. SyncData
 * later drops and rebuilds the three directory tables but leaves notification intact. Each public
 * method first stores a readable or writable handle in the shared db field and then runs its own
 * statement, so no call order is needed between them. Companies point to categories through
 * company_cat_id, and numbers point to companies through company_id; these links are matched by
 * value in queries and are not declared as foreign keys.
 */
package com.zensavik.tollfreenumbers.custom;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.zensavik.tollfreenumbers.pojo.Company;
import com.zensavik.tollfreenumbers.pojo.MyNotification;
import com.zensavik.tollfreenumbers.pojo.MyNumber;
import com.zensavik.tollfreenumbers.pojo.Result;

import java.util.ArrayList;

public class DatabaseHandler extends SQLiteOpenHelper {
    /**
     * Database Name.
     */
    private static String DB_NAME = "tollFreeNoDb";
    /**
     * Database Version.
     */
    private static int DB_VERSION = 1;
    /**
     * Database Object.
     */
    private SQLiteDatabase db;

    //CATEGORY_FIELDS
    private String CATEGORY_TABLE="category";
    /**
     * The caller supplies cat_id as the integer primary key, so inserting a second row with the
     * same id conflicts; SQLiteDatabase.insert then returns -1 instead of throwing.
     */
    private String CATEGORY_ID="cat_id";
    private String CATEGORY_NAME="cat_name";
    private String CATEGORY_ICON="cat_icon";
    private String CATEGORY_DATE="date";
    private String CATEGORY_TIME="time";

    //COMPANY_FIELDS
    private String COMPANY_TABLE="company";
    /**
     * Also a caller-supplied primary key, so re-inserting a known company fails and keeps the
     * stored favourite flag.
     */
    private String COMPANY_ID="company_id";
    private String COMPANY_CAT_ID="company_cat_id";
    private String COMPANY_Name="company_name";
    private String COMPANY_ICON="company_icon";
    /**
     * Stored as an integer: 1 marks a favourite and 0 does not; the queries compare against
     * exactly these two values.
     */
    private String COMPANY_ISFAV="company_isFav";


    //COMPANY_NUMBER_FIELDS
    private String COMPANY_NUMBER_TABLE="company_number";
    private String COMPANY_NUMBER_ID="company_number_id";
    /**
     * Has the same column name as COMPANY_ID but lives in company_number, where it holds the
     * owning company's id.
     */
    private String COMPANY_NUMBER_COM_ID="company_id";
    private String COMPANY_NUMBER_Name="company_number_name";
    private String COMPANY_NUMBER_No="company_number_no";
    private String COMPANY_NUMBER_Note="company_number_short_note";

    //NOTIFICATION_FIELDS
    private String NOTIFICATION_TABLE="notification";
    private String NOTI_ID="noti_id";
    private String NOTI_TITLE="noti_title";
    private String NOTI_MESSAGE="noti_message";
    private String NOTI_TYPE="noti_type";
    private String NOTI_ACTION="noti_action";
    /**
     * Column noti_isShown holds 0 while a notification is unread and 1 once setNotiShown has run;
     * getNotiCount and deleteNotiRead filter on it.
     */
    private String NOTI_ISVISITED="noti_isShown";

    public DatabaseHandler(Context context) {
        // Version 1 with an empty onUpgrade, so changing the schema of an installed database needs
        // code in onUpgrade or a SyncData call.
        super(context, DB_NAME, null, DB_VERSION);
    }

    // Creating Tables
    @Override
    public void onCreate(SQLiteDatabase db) {
        create_table(db);
    }

    private void create_table(SQLiteDatabase db){
        // Keeps the handle the framework passed in; the public methods overwrite this field with
        // their own handle before use.
        this.db=db;
        // IF NOT EXISTS lets SyncData call this method on an existing database: only the dropped
        // tables are recreated, and the notification table and its rows stay as they are.
        String CREATE_CATEGORY_TABLE = "CREATE TABLE IF NOT EXISTS " + CATEGORY_TABLE + "("
                + CATEGORY_ID + " integer primary key," + CATEGORY_NAME
                + " text," + CATEGORY_ICON + " text,"
                + CATEGORY_DATE + " date," + CATEGORY_TIME + " time)";

        String CREATE_COMPANY_TABLE = "CREATE TABLE IF NOT EXISTS " + COMPANY_TABLE + "("
                + COMPANY_ID + " integer primary key," + COMPANY_CAT_ID + " integer,"
                + COMPANY_Name + " text," + COMPANY_ISFAV + " integer,"
                + COMPANY_ICON + " text)";

        String CREATE_COMPANY_NUMBER_TABLE = "CREATE TABLE IF NOT EXISTS " + COMPANY_NUMBER_TABLE + "("
                + COMPANY_NUMBER_ID + " integer primary key," + COMPANY_NUMBER_COM_ID + " integer,"
                + COMPANY_NUMBER_Name + " text," + COMPANY_NUMBER_No + " text,"
                + COMPANY_NUMBER_Note + " text)";

        String CREATE_NOTIFICATION_TABLE = "CREATE TABLE IF NOT EXISTS " + NOTIFICATION_TABLE + "("
                + NOTI_ID + " integer primary key AUTOINCREMENT," + NOTI_TITLE + " text,"
                + NOTI_MESSAGE + " text,"
                + NOTI_TYPE + " text,"
                + NOTI_ACTION + " text,"
                + NOTI_ISVISITED + " integer)";

        db.execSQL(CREATE_CATEGORY_TABLE);
        db.execSQL(CREATE_COMPANY_TABLE);
        db.execSQL(CREATE_COMPANY_NUMBER_TABLE);
        db.execSQL(CREATE_NOTIFICATION_TABLE);
    }

    // Upgrading database
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }

    /**
     * Inserts the category row, then hands the same Result to insert_category_new, which builds
     * identical values and inserts again under the same cat_id; neither return value is checked.
     */
    public void insert_category(Result result) {
        db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put(CATEGORY_ID, result.getCatId());
        values.put(CATEGORY_NAME, result.getCatName());
        values.put(CATEGORY_ICON, result.getIcon());
        values.put(CATEGORY_DATE, result.getDate());
        values.put(CATEGORY_TIME, result.getTime());
        db.insert(CATEGORY_TABLE, null, values);

        insert_category_new(result);
    }

    public void insert_category_new(Result result) {
        db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put(CATEGORY_ID, result.getCatId());
        values.put(CATEGORY_NAME, result.getCatName());
        values.put(CATEGORY_ICON, result.getIcon());
        values.put(CATEGORY_DATE, result.getDate());
        values.put(CATEGORY_TIME, result.getTime());
        db.insert(CATEGORY_TABLE, null, values);
    }

    /**
     * Returns every category sorted by name. The loop runs getCount times after moveToFirst, so an
     * empty table gives an empty list without reading a row. Integer columns are read with
     * getString, and SQLite converts them to text.
     */
    public ArrayList<Result> getDataAllCategory() {
        ArrayList<Result> result_list = new ArrayList<>();
        db = this.getReadableDatabase();
        Cursor c;
        String query = "Select *  from " + CATEGORY_TABLE +" order by "+CATEGORY_NAME+" ASC" ;
        c = db.rawQuery(query, null);
        c.moveToFirst();
        for (int i = 0; i < c.getCount(); i++) {
            Result cat_data=new Result();
            cat_data.setCatId(c.getString(c.getColumnIndex(CATEGORY_ID)));
            cat_data.setCatName(c.getString(c.getColumnIndex(CATEGORY_NAME)));
            cat_data.setIcon(c.getString(c.getColumnIndex(CATEGORY_ICON)));
            cat_data.setDate(c.getString(c.getColumnIndex(CATEGORY_DATE)));
            cat_data.setTime(c.getString(c.getColumnIndex(CATEGORY_TIME)));
            result_list.add(cat_data);
            c.moveToNext();
        }
        c.close();
        return result_list;
    }

    /**
     * LIMIT 2 caps the result at 0, 1 or 2, so callers can only tell an empty table from a table
     * with rows. Any exception from the query is recorded in Crashlytics and reported as 0.
     */
    public int getCatCount() {
        db = this.getReadableDatabase();
        Cursor c=null;
        String query = "Select *  from " + CATEGORY_TABLE +" limit 2" ;
        try{
            c = db.rawQuery(query, null);
            c.moveToFirst();
        }catch (Exception e) {
            FirebaseCrashlytics.getInstance().recordException(e);
            e.printStackTrace();
            return 0;
        }
        int count = c.getCount();
        c.close();
        return count;
    }

    /*************************************Company**************************************/
    public void insert_company(Company company,String cat_id) {
        // New companies always start with company_isFav 0; the category id comes from the
        // argument, not from the Company object.
        db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put(COMPANY_ID, company.getComId());
        values.put(COMPANY_CAT_ID, cat_id);
        values.put(COMPANY_Name, company.getComName());
        values.put(COMPANY_ISFAV,0);
        values.put(COMPANY_ICON, company.getComIcon());
        db.insert(COMPANY_TABLE, null, values);
    }

    /**
     * Lists the companies of one category sorted by name, with every column filled, including the
     * favourite flag read as an int.
     */
    public ArrayList<Company> getDataAllCompany(String cat_id) {
        ArrayList<Company> result_list = new ArrayList<>();
        db = this.getReadableDatabase();
        Cursor c;
        String query = "Select *  from " + COMPANY_TABLE +" where "+COMPANY_CAT_ID+" = ? order by "
                +COMPANY_Name+" ASC" ;
        // ids are bound as arguments; a null id matches no rows
        c = db.rawQuery(query, new String[]{String.valueOf(cat_id)});
        c.moveToFirst();
        for (int i = 0; i < c.getCount(); i++) {
            Company company=new Company();
            company.setComId(c.getString(c.getColumnIndex(COMPANY_ID)));
            company.setComName(c.getString(c.getColumnIndex(COMPANY_Name)));
            company.setComIcon(c.getString(c.getColumnIndex(COMPANY_ICON)));
            company.setCat_id(c.getString(c.getColumnIndex(COMPANY_CAT_ID)));
            company.setIsFav(c.getInt(c.getColumnIndex(COMPANY_ISFAV)));
            result_list.add(company);
            c.moveToNext();
        }
        c.close();
        return result_list;
    }

    /**
     * Collects favourites from all categories, sorted by company name.
     */
    public ArrayList<Company> getFav() {
        ArrayList<Company> result_list = new ArrayList<>();
        db = this.getReadableDatabase();
        Cursor c;
        String query = "Select *  from " + COMPANY_TABLE +" where "+COMPANY_ISFAV+" = 1 order by "
                +COMPANY_Name+" ASC" ;
        c = db.rawQuery(query, null);
        c.moveToFirst();
        for (int i = 0; i < c.getCount(); i++) {
            Company company=new Company();
            company.setComId(c.getString(c.getColumnIndex(COMPANY_ID)));
            company.setComName(c.getString(c.getColumnIndex(COMPANY_Name)));
            company.setComIcon(c.getString(c.getColumnIndex(COMPANY_ICON)));
            company.setCat_id(c.getString(c.getColumnIndex(COMPANY_CAT_ID)));
            company.setIsFav(c.getInt(c.getColumnIndex(COMPANY_ISFAV)));
            result_list.add(company);
            c.moveToNext();
        }
        c.close();
        return result_list;
    }

    public ArrayList<Company> getSearchCompany() {
        ArrayList<Company> result_list = new ArrayList<>();
        db = this.getReadableDatabase();
        Cursor c;

        // An implicit inner join: cat_id and company_cat_id each exist in only one table, so they
        // need no alias. Companies whose category id has no category row are left out. Only the
        // id, name and category name are filled; the icon, category id and favourite flag keep the
        // Company defaults.
        String query = "Select c."+COMPANY_ID+",c."+COMPANY_Name + ",cat."+ CATEGORY_NAME+"  from " + COMPANY_TABLE +" c,"
                + CATEGORY_TABLE +" cat where "+CATEGORY_ID+" = "+ COMPANY_CAT_ID +" order by "+
                COMPANY_Name+" ASC ";

        c = db.rawQuery(query, null);
        c.moveToFirst();
        for (int i = 0; i < c.getCount(); i++) {
            Company company=new Company();
            company.setComId(c.getString(c.getColumnIndex(COMPANY_ID)));
            company.setComName(c.getString(c.getColumnIndex(COMPANY_Name)));
            company.setCat_name(c.getString(c.getColumnIndex(CATEGORY_NAME)));
            result_list.add(company);
            c.moveToNext();
        }
        c.close();
        return result_list;
    }

    /**
     * Returns a list, but company_id is the primary key, so it holds at most one company.
     */
    public ArrayList<Company> getCompany(String com_id) {
        ArrayList<Company> result_list = new ArrayList<>();
        db = this.getReadableDatabase();
        Cursor c;
        String query = "Select *  from " + COMPANY_TABLE +" where "+COMPANY_ID+" = ?" ;
        c = db.rawQuery(query, new String[]{String.valueOf(com_id)});
        c.moveToFirst();
        for (int i = 0; i < c.getCount(); i++) {
            Company company=new Company();
            company.setComId(c.getString(c.getColumnIndex(COMPANY_ID)));
            company.setComName(c.getString(c.getColumnIndex(COMPANY_Name)));
            company.setComIcon(c.getString(c.getColumnIndex(COMPANY_ICON)));
            company.setCat_id(c.getString(c.getColumnIndex(COMPANY_CAT_ID)));
            company.setIsFav(c.getInt(c.getColumnIndex(COMPANY_ISFAV)));
            result_list.add(company);
            c.moveToNext();
        }
        c.close();
        return result_list;
    }

    public Company getSelCompany(String com_id) {
        db = this.getReadableDatabase();
        Cursor c;
        String query = "Select *  from " + COMPANY_TABLE +" where "+COMPANY_ID+" = ?" ;
        c = db.rawQuery(query, new String[]{String.valueOf(com_id)});
        // Reads the first row without checking the moveToFirst result, so the id must exist; with
        // no row, the getString calls throw.
        c.moveToFirst();
        Company company=new Company();
        company.setComId(c.getString(c.getColumnIndex(COMPANY_ID)));
        company.setComName(c.getString(c.getColumnIndex(COMPANY_Name)));
        company.setComIcon(c.getString(c.getColumnIndex(COMPANY_ICON)));
        company.setCat_id(c.getString(c.getColumnIndex(COMPANY_CAT_ID)));
        company.setIsFav(c.getInt(c.getColumnIndex(COMPANY_ISFAV)));
        c.close();
        return company;
    }

    /**
     * True only when the stored value is exactly 1. As in getSelCompany, the id must exist,
     * because the first row is read without a check.
     */
    public boolean isCompanyFav(String com_id) {
        boolean isFav=false;
        db = this.getReadableDatabase();
        Cursor c;
        String query = "Select "+COMPANY_ISFAV+"  from " + COMPANY_TABLE +" where "+COMPANY_ID+" = ?" ;
        c = db.rawQuery(query, new String[]{String.valueOf(com_id)});
        c.moveToFirst();
        int i=c.getInt(c.getColumnIndex(COMPANY_ISFAV));
        if(i==1)
            isFav=true;

        c.close();
        return isFav;
    }

    /**
     * An id with no matching row updates nothing and raises no error; removeCompanyFav works the
     * same way with 0.
     */
    public void setCompanyFav(String id) {
        db = this.getWritableDatabase();
        String strSQL = "update "+ COMPANY_TABLE + " set "+COMPANY_ISFAV+"= 1 where " + COMPANY_ID + " = ?" ;
        db.execSQL(strSQL, new Object[]{id});
    }

    public void removeCompanyFav(String id) {
        db = this.getWritableDatabase();
        String strSQL = "update "+COMPANY_TABLE +" set "+COMPANY_ISFAV+"= 0 where " + COMPANY_ID + " = ?" ;
        db.execSQL(strSQL, new Object[]{id});
    }

    /**
     * Writes to the category table, not the company table: it matches the row by cat_id and sets
     * the name and icon. The id is set to the same value, so the key does not change, and date and
     * time keep their old values.
     */
    public void updateCompany(Result result) {
        db = this.getWritableDatabase();
        String strSQL = "update "+CATEGORY_TABLE+" set "+CATEGORY_ID+"=?, "+CATEGORY_NAME+"=?, "+CATEGORY_ICON+
                "=? where " + CATEGORY_ID + " = ?" ;
        db.execSQL(strSQL, new Object[]{result.getCatId(), result.getCatName(), result.getIcon(), result.getCatId()});
    }

    /**
     * Does the same category update through ContentValues; the int id becomes text for the where
     * argument, e.g. 7 becomes "7".
     */
    public void update_task_title(int id,String name,String icon){
        db = this.getWritableDatabase();
        ContentValues cv = new ContentValues();
        cv.put(CATEGORY_ID,id);
        cv.put(CATEGORY_NAME,name);
        cv.put(CATEGORY_ICON,icon);
        db.update(CATEGORY_TABLE, cv, CATEGORY_ID + "=?", new String[]{id + ""});
    }

    /**
     * Stores one number under the given company id; the number's own id is caller-supplied and is
     * the primary key.
     */
    public void insert_company_no(MyNumber myNumber, String com_id) {
        db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put(COMPANY_NUMBER_ID, myNumber.getId());
        values.put(COMPANY_NUMBER_COM_ID, com_id);
        values.put(COMPANY_NUMBER_Name, myNumber.getName());
        values.put(COMPANY_NUMBER_No, myNumber.getNo());
        values.put(COMPANY_NUMBER_Note, myNumber.getShortNote());
        db.insert(COMPANY_NUMBER_TABLE, null, values);
    }

    /**
     * The argument named cat_id is matched against company_number.company_id. Rows are sorted by
     * the number as text, so "180" comes before "99".
     */
    public ArrayList<MyNumber> getDataAllCompanyNo(String cat_id) {
        ArrayList<MyNumber> result_list = new ArrayList<>();
        db = this.getReadableDatabase();
        Cursor c;
        String query = "Select *  from " + COMPANY_NUMBER_TABLE +" where "+COMPANY_NUMBER_COM_ID+" = ?"
                +" order by "+COMPANY_NUMBER_No+" ASC" ;
        c = db.rawQuery(query, new String[]{String.valueOf(cat_id)});
        c.moveToFirst();
        for (int i = 0; i < c.getCount(); i++) {
            MyNumber myNumber=new MyNumber();
            myNumber.setId(c.getString(c.getColumnIndex(COMPANY_NUMBER_ID)));
            myNumber.setCom_id(c.getString(c.getColumnIndex(COMPANY_NUMBER_COM_ID)));
            myNumber.setName(c.getString(c.getColumnIndex(COMPANY_NUMBER_Name)));
            myNumber.setNo(c.getString(c.getColumnIndex(COMPANY_NUMBER_No)));
            myNumber.setShortNote(c.getString(c.getColumnIndex(COMPANY_NUMBER_Note)));
            result_list.add(myNumber);
            c.moveToNext();
        }
        c.close();
        return result_list;
    }

    /**
     * Same filter with no ordering. com_id is not copied into the MyNumber objects; the caller
     * already has it.
     */
    public ArrayList<MyNumber> getCompanyNumbers(String cat_id) {
        ArrayList<MyNumber> result_list = new ArrayList<>();
        db = this.getReadableDatabase();
        Cursor c;
        String query = "Select *  from " + COMPANY_NUMBER_TABLE +" where "+COMPANY_NUMBER_COM_ID+" = ?";
        c = db.rawQuery(query, new String[]{String.valueOf(cat_id)});
        c.moveToFirst();
        for (int i = 0; i < c.getCount(); i++) {
            MyNumber myNumber=new MyNumber();
            myNumber.setId(c.getString(c.getColumnIndex(COMPANY_NUMBER_ID)));
            myNumber.setNo(c.getString(c.getColumnIndex(COMPANY_NUMBER_No)));
            myNumber.setName(c.getString(c.getColumnIndex(COMPANY_NUMBER_Name)));
            myNumber.setShortNote(c.getString(c.getColumnIndex(COMPANY_NUMBER_Note)));
            result_list.add(myNumber);
            c.moveToNext();
        }
        c.close();
        return result_list;
    }

    /**
     * Joins up to two numbers as "no (name)" separated by commas. For example, rows 1800 (Support)
     * and 1860 (Sales) build "1800 (Support),1860 (Sales)," and the trim below removes the last
     * comma. A company with no numbers gives "".
     */
    public String getCompanyNumbersTwo(String cat_id) {
        db = this.getReadableDatabase();
        Cursor c;
        String query = "Select *  from " + COMPANY_NUMBER_TABLE +" where "+
                COMPANY_NUMBER_COM_ID+" = ?" +" limit 2";
        c = db.rawQuery(query, new String[]{String.valueOf(cat_id)});
        c.moveToFirst();
        String title="";
        for (int i = 0; i < c.getCount(); i++) {
            title=title+c.getString(c.getColumnIndex(COMPANY_NUMBER_No))
                    +" ("+c.getString(c.getColumnIndex(COMPANY_NUMBER_Name))+"),";
            c.moveToNext();
        }

        // drop the trailing comma
        if(title.length()>0)
            title=title.substring(0,title.length()-1);
        c.close();
        return title;
    }

    /**
     * Returns the new noti_id, or -1 if the insert fails; every stored notification starts unread.
     */
    public long insert_notification(MyNotification msgData) {
        db = this.getWritableDatabase();
        long row_id;
        ContentValues values = new ContentValues();
        values.put(NOTI_TITLE, msgData.getTitle());
        values.put(NOTI_MESSAGE, msgData.getMessage());
        values.put(NOTI_TYPE, msgData.getType());
        values.put(NOTI_ACTION, msgData.getAction());

        values.put(NOTI_ISVISITED,0);
        row_id=db.insert(NOTIFICATION_TABLE, null, values);
        return row_id;
    }

    public ArrayList<MyNotification> getAllNotification() {
        ArrayList<MyNotification> noti_list = new ArrayList<>();
        db = this.getReadableDatabase();
        Cursor c;
        String query = "Select *  from " + NOTIFICATION_TABLE +" order by "+NOTI_ID+" DESC" ;
        c = db.rawQuery(query, null);
        c.moveToFirst();
        for (int i = 0; i < c.getCount(); i++) {
            MyNotification notification=new MyNotification();
            notification.setId(c.getInt(c.getColumnIndex(NOTI_ID)));
            notification.setTitle(c.getString(c.getColumnIndex(NOTI_TITLE)));
            notification.setMessage(c.getString(c.getColumnIndex(NOTI_MESSAGE)));
            notification.setType(c.getString(c.getColumnIndex(NOTI_TYPE)));
            notification.setAction(c.getString(c.getColumnIndex(NOTI_ACTION)));
            notification.setIsVisited(c.getInt(c.getColumnIndex(NOTI_ISVISITED)));
            noti_list.add(notification);
            c.moveToNext();
        }
        c.close();
        return noti_list;
    }

    /**
     * Marks every notification as shown, then returns the unread count read again after the
     * update.
     */
    public int setNotiShown() {
        db = this.getWritableDatabase();
        String strSQL = "update "+ NOTIFICATION_TABLE + " set "+NOTI_ISVISITED+"= 1" ;
        db.execSQL(strSQL);
        return getNotiCount();
    }


    public void deleteNoti(int id) {
        db = this.getWritableDatabase();
        // id is an int, so the concatenated statement can only hold a number.
        String strSQL = "delete from "+NOTIFICATION_TABLE+" where "+NOTI_ID+ " = "+id;
        db.execSQL(strSQL);
    }

    public void deleteNotiAll() {
        db = this.getWritableDatabase();
        String strSQL = "delete from "+NOTIFICATION_TABLE;
        db.execSQL(strSQL);
    }

    /**
     * Removes only notifications that setNotiShown has marked; unread ones stay.
     */
    public void deleteNotiRead() {
        db = this.getWritableDatabase();
        String strSQL = "delete from "+NOTIFICATION_TABLE+" where "+NOTI_ISVISITED+ " = 1" ;
        db.execSQL(strSQL);
    }

    /**
     * Counts unread rows by fetching them and reading the cursor size; on a query error it records
     * the exception and returns 0.
     */
    public int getNotiCount() {
        db = this.getReadableDatabase();
        Cursor c=null;
        String query = "Select *  from " + NOTIFICATION_TABLE +" where "+NOTI_ISVISITED+" = 0";
        try{
            c = db.rawQuery(query, null);
            c.moveToFirst();
        }catch (Exception e) {
            FirebaseCrashlytics.getInstance().recordException(e);
            e.printStackTrace();
            return 0;
        }
        int count = c.getCount();
        c.close();
        return count;
    }

    /**
     * Drops the category, company and number tables and recreates them empty through create_table,
     * so all favourite flags are lost and the caller must insert the data again. Notifications
     * survive because that table is not dropped and create_table skips existing tables.
     */
    public void SyncData() {
        db = this.getWritableDatabase();
        String strSQL = "DROP TABLE IF EXISTS "+ CATEGORY_TABLE;
        db.execSQL(strSQL);

        strSQL = "DROP TABLE IF EXISTS "+ COMPANY_TABLE;
        db.execSQL(strSQL);

        strSQL = "DROP TABLE IF EXISTS "+ COMPANY_NUMBER_TABLE;
        db.execSQL(strSQL);

        create_table(db);
    }


}
