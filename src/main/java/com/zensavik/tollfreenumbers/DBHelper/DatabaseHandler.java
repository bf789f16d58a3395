/*
 * Keeps the app's toll-free directory in a local SQLite database: categories per country,
 * companies per category, phone numbers per company, plus received notifications and a country
 * list. Each public method opens the database through SQLiteOpenHelper, builds SQL from the
 * column-name fields, and copies cursor rows into the pojo objects by column name. Rows are linked
 * only by id values kept in plain columns: company.company_cat_id matches category.cat_id, and
 * company_number.company_id matches company.company_id. Callers therefore insert a category, then
 * its companies, then their numbers, passing each parent id in. SyncData empties the three
 * directory tables so they can be refilled, while notification and country rows are kept.
 */
package com.zensavik.tollfreenumbers.DBHelper;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.zensavik.tollfreenumbers.pojo.Company;
import com.zensavik.tollfreenumbers.pojo.CountryModel;
import com.zensavik.tollfreenumbers.pojo.MyNotification;
import com.zensavik.tollfreenumbers.pojo.MyNumber;
import com.zensavik.tollfreenumbers.pojo.Result;

import java.util.ArrayList;

public class DatabaseHandler extends SQLiteOpenHelper {

    private static final String TAG = "DBTAG";



    /**
     * Every method assigns this before using it, from getReadableDatabase or getWritableDatabase,
     * and create_table assigns the handle passed to onCreate, so it only ever holds the last
     * handle taken.
     */
    private SQLiteDatabase db;

    /**
     * Both values go to SQLiteOpenHelper; a higher DB_VERSION sends an existing install through
     * onUpgrade instead of onCreate.
     */
    private static String DB_NAME = "tollFreeNoDb";
    private static int DB_VERSION = 1;


    // category
    private String CATEGORY_TABLE = "category";
    /**
     * Column names are concatenated into SQL everywhere, and the schema is only created when the
     * database file is new, so renaming one of these changes new installs only and breaks queries
     * against an existing file.
     */
    private String CATEGORY_ID = "cat_id";
    /**
     * Holds the country name text that getDataAllCategory filters on; it is a separate field from
     * COUNTRY_NAMES, which names the "name" column of the country table.
     */
    private String COUNTRY_NAME = "country_name";
    private String CATEGORY_NAME = "cat_name";
    private String CATEGORY_ICON = "cat_icon";
    private String CATEGORY_DATE = "date";
    private String CATEGORY_TIME = "time";

    // company
    private String COMPANY_TABLE = "company";
    private String COMPANY_ID = "company_id";
    private String COMPANY_CAT_ID = "company_cat_id";
    private String COMPANY_Name = "company_name";
    private String COMPANY_ICON = "company_icon";
    /**
     * Stored as an integer flag: insert_company writes 0, setCompanyFav writes 1 and
     * removeCompanyFav writes 0 again.
     */
    private String COMPANY_ISFAV = "company_isFav";

    // company_number
    private String COMPANY_NUMBER_TABLE = "company_number";
    private String COMPANY_NUMBER_ID = "company_number_id";
    /**
     * Same text as COMPANY_ID, so the number table's link column has the same name as the company
     * table's key.
     */
    private String COMPANY_NUMBER_COM_ID = "company_id";
    private String COMPANY_NUMBER_Name = "company_number_name";
    private String COMPANY_NUMBER_No = "company_number_no";
    private String COMPANY_NUMBER_Note = "company_number_short_note";

    // Notification
    private String NOTIFICATION_TABLE = "notification";
    private String NOTI_ID = "noti_id";
    private String NOTI_TITLE = "noti_title";
    private String NOTI_MESSAGE = "noti_message";
    private String NOTI_TYPE = "noti_type";
    private String NOTI_ACTION = "noti_action";
    private String NOTI_ISVISITED = "noti_isShown";

    // Country
    private String COUNTRY_TABLE = "country";
    /**
     * The id is assigned by SQLite; insertCountry never puts it and getCountryList never reads it.
     */
    private String COUNTRY_ID = "id";
    private String COUNTRY_CODE = "code";
    private String COUNTRY_NAMES = "name";
    private String COUNTRY_PHONECODE = "phonecode";

    public DatabaseHandler(Context context) {
        super(context, DB_NAME, null, DB_VERSION);
    }

    /**
     * SQLiteOpenHelper calls this only when the database file does not exist yet, on the first
     * getReadableDatabase or getWritableDatabase call.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {
        create_table(db);
    }

    private void create_table(SQLiteDatabase db) {
        this.db = db;
        // IF NOT EXISTS lets SyncData call create_table again while the notification and country
        // tables are still present.
        String CREATE_CATEGORY_TABLE = "CREATE TABLE IF NOT EXISTS " + CATEGORY_TABLE + "("
                + CATEGORY_ID + " integer primary key,"
                + COUNTRY_NAME + " text,"
                + CATEGORY_NAME + " text,"
                + CATEGORY_ICON + " text,"
                + CATEGORY_DATE + " date,"
                + CATEGORY_TIME + " time)";
        String CREATE_COMPANY_TABLE = "CREATE TABLE IF NOT EXISTS " + COMPANY_TABLE + "("
                + COMPANY_ID + " integer primary key,"
                + COMPANY_CAT_ID + " integer,"
                + COMPANY_Name + " text,"
                + COMPANY_ISFAV + " integer,"
                + COMPANY_ICON + " text)";
        String CREATE_COMPANY_NO_TABLE = "CREATE TABLE IF NOT EXISTS " + COMPANY_NUMBER_TABLE + "("
                + COMPANY_NUMBER_ID + " integer primary key,"
                + COMPANY_NUMBER_COM_ID + " integer,"
                + COMPANY_NUMBER_Name + " text,"
                + COMPANY_NUMBER_No + " text,"
                + COMPANY_NUMBER_Note + " text)";
        // AUTOINCREMENT gives each notification a new, rising id, which getAllNotification uses
        // for newest-first order and deleteNoti uses to target one row.
        String CREATE_NOTIFICATION_TABLE = "CREATE TABLE IF NOT EXISTS " + NOTIFICATION_TABLE + "("
                + NOTI_ID + " integer primary key AUTOINCREMENT,"
                + NOTI_TITLE + " text,"
                + NOTI_MESSAGE + " text,"
                + NOTI_TYPE + " text,"
                + NOTI_ACTION + " text,"
                + NOTI_ISVISITED + " integer)";
        String CREATE_COUNTRY_TABLE = "CREATE TABLE IF NOT EXISTS " + COUNTRY_TABLE + "("
                + COUNTRY_ID + " integer primary key AUTOINCREMENT,"
                + COUNTRY_NAMES + " text,"
                + COUNTRY_CODE + " text,"
                + COUNTRY_PHONECODE + " text)";

        db.execSQL(CREATE_CATEGORY_TABLE);
        db.execSQL(CREATE_COMPANY_TABLE);
        db.execSQL(CREATE_COMPANY_NO_TABLE);
        db.execSQL(CREATE_NOTIFICATION_TABLE);
        db.execSQL(CREATE_COUNTRY_TABLE);
    }

    /**
     * Builds the category row from the Result and inserts it, then passes the same Result to
     * insert_category_new.
     */
    public void insert_category(Result result) {
        db = this.getWritableDatabase();
        final ContentValues cv = new ContentValues();
        cv.put(CATEGORY_ID, result.getCatId());
        cv.put(CATEGORY_NAME, result.getCatName());
        cv.put(COUNTRY_NAME, result.getCountry_name());
        cv.put(CATEGORY_ICON, result.getIcon());
        cv.put(CATEGORY_DATE, result.getDate());
        cv.put(CATEGORY_TIME, result.getTime());

        db.insert(CATEGORY_TABLE, null, cv);
        insert_category_new(result);
    }
    /**
     * Inserts the same six columns. SQLiteDatabase.insert returns -1 instead of throwing when a
     * row with this cat_id already exists, and that return value is not used.
     */
    public void insert_category_new(Result result) {
        db = this.getWritableDatabase();
        final ContentValues cv = new ContentValues();
        cv.put(CATEGORY_ID, result.getCatId());
        cv.put(COUNTRY_NAME, result.getCountry_name());
        cv.put(CATEGORY_NAME, result.getCatName());
        cv.put(CATEGORY_ICON, result.getIcon());
        cv.put(CATEGORY_DATE, result.getDate());
        cv.put(CATEGORY_TIME, result.getTime());

        db.insert(CATEGORY_TABLE, null, cv);


    }
    /**
     * No id is put, so each call adds a new row with the next id, even when the same code was
     * inserted before.
     */
    public void insertCountry(CountryModel.Results result) {
        db = this.getWritableDatabase();
        final ContentValues cv = new ContentValues();
        cv.put(COUNTRY_CODE, result.getCode());
        cv.put(COUNTRY_NAMES, result.getName());
        cv.put(COUNTRY_PHONECODE, result.getPhonecode());

        db.insert(COUNTRY_TABLE, null, cv);
    }


    public ArrayList<Result> getDataAllCategory(String country) {
        ArrayList<Result> list = null;
        // "Other", in any letter case, is treated as India, so picking it lists India's
        // categories.
        if(country.equalsIgnoreCase("Other")){
            country = "India";
        }

        // Each time round the loop the cursor is advanced exactly once. If something throws after
        // the list is created, the rows read so far are returned and the error is sent to
        // Crashlytics. A null country throws before this try block. The cursor is closed either way.
        Cursor c = null;
        try {
            list = new ArrayList<>();
            db = this.getReadableDatabase();
           // The country is bound as a ? argument rather than concatenated, and rows come back
           // sorted by category name.
           String query = "select * from " + CATEGORY_TABLE + " where " + COUNTRY_NAME + " =? order by "+ CATEGORY_NAME +" ASC";
            c = db.rawQuery(query, new String[]{country});
            c.moveToFirst();
            for (int i = 0; i < c.getCount(); i++) {
                Result task = new Result();
                task.setCatId(c.getString(c.getColumnIndex(CATEGORY_ID)));
                task.setCountry_name(c.getString(c.getColumnIndex(COUNTRY_NAME)));
                task.setCatName(c.getString(c.getColumnIndex(CATEGORY_NAME)));
                task.setIcon(c.getString(c.getColumnIndex(CATEGORY_ICON)));
                task.setDate(c.getString(c.getColumnIndex(CATEGORY_DATE)));
                task.setTime(c.getString(c.getColumnIndex(CATEGORY_TIME)));
                list.add(task);
                c.moveToNext();
            }
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().recordException(e);
            e.printStackTrace();
        } finally {
            if (c != null) {
                c.close();
            }
        }
        return list;
    }

    /**
     * The query has no ORDER BY, so countries come back in SQLite's stored order; on an empty
     * table getCount is 0 and the loop body never runs.
     */
    public ArrayList<CountryModel.Results> getCountryList() {
        ArrayList<CountryModel.Results> list = new ArrayList<>();
        db = this.getReadableDatabase();
        String query = "select * from " + COUNTRY_TABLE ;
        Cursor c = db.rawQuery(query, null);
        c.moveToFirst();
        for (int i = 0; i < c.getCount(); i++) {
            CountryModel.Results task = new CountryModel.Results();
            task.setCode(c.getString(c.getColumnIndex(COUNTRY_CODE)));
            task.setName(c.getString(c.getColumnIndex(COUNTRY_NAMES)));
            task.setPhonecode(c.getString(c.getColumnIndex(COUNTRY_PHONECODE)));
            list.add(task);
            c.moveToNext();
        }
        c.close();
        return list;
    }

    /**
     * limit 2 caps the result at 0, 1 or 2, so this only tells whether categories are present, not
     * how many. A query error is sent to Crashlytics and reported as 0.
     */
    public int getCatCount() {
        db = this.getReadableDatabase();
        Cursor c = null;
        String query = "Select *  from " + CATEGORY_TABLE +" limit 2";
        try {
            c = db.rawQuery(query, null);

            c.moveToFirst();
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().recordException(e);
            e.printStackTrace();
            return 0;

        }
        int count = c.getCount();
        c.close();
        return count;
    }

    /**
     * The category link comes from cat_id rather than from the Company, and every new company
     * starts as not favourite (0).
     */
    public void insert_company(Company result, String cat_id) {
        db = this.getWritableDatabase();
        final ContentValues cv = new ContentValues();
        cv.put(COMPANY_ID, result.getComId());
        cv.put(COMPANY_CAT_ID, cat_id);
        cv.put(COMPANY_Name, result.getComName());
        cv.put(COMPANY_ISFAV, 0);
        cv.put(COMPANY_ICON, result.getComIcon());
        db.insert(COMPANY_TABLE, null, cv);
    }

    //get All Company DB
    public ArrayList<Company> getDataAllCompany(String cat_id) {
        ArrayList<Company> list = new ArrayList<>();
        db = this.getReadableDatabase();
        Cursor c = null;
        // String.valueOf turns a null cat_id into the text "null", so the bound argument is never
        // null and simply matches no row.
        String query = "Select *  from " + COMPANY_TABLE + " where " + COMPANY_CAT_ID + " = ? order by "+ COMPANY_Name +" ASC";
        c = db.rawQuery(query, new String[]{String.valueOf(cat_id)});
        c.moveToFirst();
        for (int i = 0; i < c.getCount(); i++) {
            Company task = new Company();
            task.setComId(c.getString(c.getColumnIndex(COMPANY_ID)));
            task.setComName(c.getString(c.getColumnIndex(COMPANY_Name)));
            task.setComIcon(c.getString(c.getColumnIndex(COMPANY_ICON)));
            task.setCat_id(c.getString(c.getColumnIndex(COMPANY_CAT_ID)));
            task.setIsFav(c.getInt(c.getColumnIndex(COMPANY_ISFAV)));
            list.add(task);
            c.moveToNext();
        }
        c.close();
        return list;
    }

    //get favourite companies
    public ArrayList<Company> getFav() {
        ArrayList<Company> list = new ArrayList<>();
        db = this.getReadableDatabase();
        Cursor c = null;
        // Matches only rows whose flag is exactly 1, which is the value setCompanyFav writes.
        String query = "Select *  from " + COMPANY_TABLE + " where " + COMPANY_ISFAV + " = 1 order by "+ COMPANY_Name +" ASC";
        c = db.rawQuery(query, null);
        c.moveToFirst();
        for (int i = 0; i < c.getCount(); i++) {
            Company task = new Company();
            task.setComId(c.getString(c.getColumnIndex(COMPANY_ID)));
            task.setComName(c.getString(c.getColumnIndex(COMPANY_Name)));
            task.setComIcon(c.getString(c.getColumnIndex(COMPANY_ICON)));
            task.setCat_id(c.getString(c.getColumnIndex(COMPANY_CAT_ID)));
            task.setIsFav(c.getInt(c.getColumnIndex(COMPANY_ISFAV)));
            list.add(task);
            c.moveToNext();
        }
        c.close();
        return list;
    }
    public ArrayList<Company> getSearchCompany() {
        ArrayList<Company> list = new ArrayList<>();
        db = this.getReadableDatabase();
        Cursor c = null;
        // The WHERE clause joins each company to its category by id, so a company whose cat_id has
        // no category row is left out. Only the id, name and category name are filled into each
        // Company. The unqualified column names are unambiguous because each exists in only one of
        // the two tables.
        String query = "Select c."+COMPANY_ID+",c."+COMPANY_Name+",cat."+CATEGORY_NAME+"  from " + COMPANY_TABLE + " c,"+CATEGORY_TABLE+" cat where " + CATEGORY_ID + " = " + COMPANY_CAT_ID+" order by "+ COMPANY_Name +" ASC ";
        c = db.rawQuery(query, null);
        c.moveToFirst();
        for (int i = 0; i < c.getCount(); i++) {
            Company task = new Company();
            task.setComId(c.getString(c.getColumnIndex(COMPANY_ID)));
            task.setComName(c.getString(c.getColumnIndex(COMPANY_Name)));
            task.setCat_name(c.getString(c.getColumnIndex(CATEGORY_NAME)));
            list.add(task);
            c.moveToNext();
        }
        c.close();
        return list;
    }

    public ArrayList<Company> getCompany(String com_id) {
        ArrayList<Company> list = new ArrayList<>();
        db = this.getReadableDatabase();
        Cursor c = null;
        // company_id is the primary key, so the list holds at most one Company, and it is empty
        // when the id is unknown.
        String query = "Select *  from " + COMPANY_TABLE + " where " + COMPANY_ID + " = ?";
        c = db.rawQuery(query, new String[]{String.valueOf(com_id)});
        c.moveToFirst();
        for (int i = 0; i < c.getCount(); i++) {
            Company task = new Company();
            task.setComId(c.getString(c.getColumnIndex(COMPANY_ID)));
            task.setComName(c.getString(c.getColumnIndex(COMPANY_Name)));
            task.setComIcon(c.getString(c.getColumnIndex(COMPANY_ICON)));
            task.setCat_id(c.getString(c.getColumnIndex(COMPANY_CAT_ID)));
            task.setIsFav(c.getInt(c.getColumnIndex(COMPANY_ISFAV)));
            list.add(task);
            c.moveToNext();
        }
        c.close();
        return list;
    }

    /**
     * Precondition: the company must exist. With no match, moveToFirst returns false and reading a
     * column throws instead of returning an empty Company.
     */
    public Company getSelCompany(String com_id) {
        db = this.getReadableDatabase();
        Cursor c = null;
        String query = "Select *  from " + COMPANY_TABLE + " where " + COMPANY_ID + " = ?";
        c = db.rawQuery(query, new String[]{String.valueOf(com_id)});
        c.moveToFirst();
        Company task = new Company();
        task.setComId(c.getString(c.getColumnIndex(COMPANY_ID)));
        task.setComName(c.getString(c.getColumnIndex(COMPANY_Name)));
        task.setComIcon(c.getString(c.getColumnIndex(COMPANY_ICON)));
        task.setCat_id(c.getString(c.getColumnIndex(COMPANY_CAT_ID)));
        task.setIsFav(c.getInt(c.getColumnIndex(COMPANY_ISFAV)));
        c.close();
        return task;
    }

    /**
     * Same precondition as getSelCompany; returns true only when the stored flag is 1.
     */
    public boolean isCompanyFav(String com_id) {
        db = this.getReadableDatabase();
        Cursor c = null;
        String query = "Select " + COMPANY_ISFAV + "  from " + COMPANY_TABLE + " where " + COMPANY_ID + " = ?";
        c = db.rawQuery(query, new String[]{String.valueOf(com_id)});
        c.moveToFirst();
        int isFav = c.getInt(c.getColumnIndex(COMPANY_ISFAV));
        boolean fav = isFav == 1;
        c.close();
        return fav;
    }


    public void setCompanyFav(String com_id) {
        db = this.getWritableDatabase();
        // An id with no matching row updates nothing and raises no error.
        String query = "update " + COMPANY_TABLE + " set " + COMPANY_ISFAV + "= 1 where " + COMPANY_ID + " = ?";
        db.execSQL(query, new Object[]{com_id});
    }

    public void removeCompanyFav(String com_id) {
        db = this.getWritableDatabase();
        // Clears the flag, so getFav stops returning this company; an unknown id changes nothing.
        String query = "update " + COMPANY_TABLE + " set " + COMPANY_ISFAV + "= 0 where " + COMPANY_ID + " = ?";
        db.execSQL(query, new Object[]{com_id});
    }

    public void updateCompany(Result result) {
        db = this.getWritableDatabase();
        // Writes to the category table. cat_id is set to its own value, and only the name and icon
        // change; country, date and time are left as they were.
        String query = "update " + CATEGORY_TABLE + " set " + CATEGORY_ID + "=?, " + CATEGORY_NAME + "=?, " + CATEGORY_ICON + "=? where " + CATEGORY_ID + " = ?";
        db.execSQL(query, new Object[]{result.getCatId(), result.getCatName(), result.getIcon(), result.getCatId()});
    }

    /**
     * Same change as updateCompany, done through ContentValues, and subject is written to the icon
     * column. For id 5 the where clause is "cat_id=?" bound to "5".
     */
    public void update_task_title(int id, String title,String subject) {
        db = this.getWritableDatabase();
        ContentValues cv = new ContentValues();
        cv.put(CATEGORY_ID, id);
        cv.put(CATEGORY_NAME, title);
        cv.put(CATEGORY_ICON, subject);
        db.update(CATEGORY_TABLE, cv, CATEGORY_ID + "=?", new String[]{id + ""});
    }


    // company No
    public void insert_company_no(MyNumber result, String com_id) {
        // com_id links the number to its company. The MyNumber id becomes the primary key, so
        // inserting a repeated id adds nothing and insert returns -1.
        db = this.getWritableDatabase();
        final ContentValues cv = new ContentValues();
        cv.put(COMPANY_NUMBER_ID, result.getId());
        cv.put(COMPANY_NUMBER_COM_ID, com_id);
        cv.put(COMPANY_NUMBER_Name, result.getName());
        cv.put(COMPANY_NUMBER_No, result.getNo());
        cv.put(COMPANY_NUMBER_Note, result.getShortNote());
        db.insert(COMPANY_NUMBER_TABLE, null, cv);
    }
    //get All Company Number
    public ArrayList<MyNumber> getDataAllCompanyNo(String com_id) {
        ArrayList<MyNumber> list = new ArrayList<>();
        db = this.getReadableDatabase();
        Cursor c = null;
        // The number column is text, so sorting is by characters: "18001234" comes before
        // "8001234" because '1' sorts before '8'.
        String query = "Select *  from " + COMPANY_NUMBER_TABLE + " where " + COMPANY_NUMBER_COM_ID + " = ? order by "+ COMPANY_NUMBER_No +" ASC";
        c = db.rawQuery(query, new String[]{String.valueOf(com_id)});
        c.moveToFirst();
        for (int i = 0; i < c.getCount(); i++) {
            MyNumber task = new MyNumber();
            task.setId(c.getString(c.getColumnIndex(COMPANY_NUMBER_ID)));
            task.setCom_id(c.getString(c.getColumnIndex(COMPANY_NUMBER_COM_ID)));
            task.setName(c.getString(c.getColumnIndex(COMPANY_NUMBER_Name)));
            task.setNo(c.getString(c.getColumnIndex(COMPANY_NUMBER_No)));
            task.setShortNote(c.getString(c.getColumnIndex(COMPANY_NUMBER_Note)));
            list.add(task);
            c.moveToNext();
        }
        c.close();
        return list;
    }
    public ArrayList<MyNumber> getCompanyNumbers(String com_id) {
        ArrayList<MyNumber> list = new ArrayList<>();
        db = this.getReadableDatabase();
        Cursor c = null;
        // Unlike getDataAllCompanyNo, rows are unsorted and com_id is not copied into each
        // MyNumber.
        String query = "Select *  from " + COMPANY_NUMBER_TABLE + " where " + COMPANY_NUMBER_COM_ID + " = ?";
        c = db.rawQuery(query, new String[]{String.valueOf(com_id)});
        c.moveToFirst();
        for (int i = 0; i < c.getCount(); i++) {
            MyNumber task = new MyNumber();
            task.setId(c.getString(c.getColumnIndex(COMPANY_NUMBER_ID)));
            task.setNo(c.getString(c.getColumnIndex(COMPANY_NUMBER_No)));
            task.setName(c.getString(c.getColumnIndex(COMPANY_NUMBER_Name)));
            task.setShortNote(c.getString(c.getColumnIndex(COMPANY_NUMBER_Note)));
            list.add(task);
            c.moveToNext();
        }
        c.close();
        return list;
    }

    // Up to two numbers as "no (name)", comma separated
    public String getCompanyNumbersTwo(String com_id) {
        db = this.getReadableDatabase();
        Cursor c = null;
        String result = "";
        // limit 2 keeps the summary to the first two stored numbers for the company.
        String query = "Select *  from " + COMPANY_NUMBER_TABLE + " where " + COMPANY_NUMBER_COM_ID + " = ? limit 2";
        c = db.rawQuery(query, new String[]{String.valueOf(com_id)});
        c.moveToFirst();
        for (int i = 0; i < c.getCount(); i++) {
            // Two rows ("1800-111", "Sales") and ("1800-222", "Support") build "1800-111
            // (Sales),1800-222 (Support),". A null name is concatenated as "(null)".
            result += c.getString(c.getColumnIndex(COMPANY_NUMBER_No))+" ("+c.getString(c.getColumnIndex(COMPANY_NUMBER_Name))+"),";
            c.moveToNext();
        }
        // Drops the trailing comma; with no rows the string stays "" and is returned unchanged.
        if (result.length() > 0) {
            result = result.substring(0, result.length() - 1);
        }
        c.close();
        return result;
    }

    //Notification
    public long insert_notification(MyNotification result) {
        // Every new notification starts unseen (0). The return value is the new row id from
        // SQLiteDatabase.insert, or -1 when the insert fails.
        db = this.getWritableDatabase();
        final ContentValues cv = new ContentValues();
        cv.put(NOTI_TITLE, result.getTitle());
        cv.put(NOTI_MESSAGE, result.getMessage());
        cv.put(NOTI_TYPE, result.getType());
        cv.put(NOTI_ACTION, result.getAction());
        cv.put(NOTI_ISVISITED,0);
        return db.insert(NOTIFICATION_TABLE, null, cv);
    }
    //get All Notifications
    public ArrayList<MyNotification> getAllNotification() {
        ArrayList<MyNotification> list = new ArrayList<>();
        db = this.getReadableDatabase();
        Cursor c = null;
        // Ordering by the autoincrement id descending puts the newest notification first.
        String query = "Select *  from " + NOTIFICATION_TABLE +" order by "+NOTI_ID+" DESC";
        c = db.rawQuery(query, null);
        c.moveToFirst();
        for (int i = 0; i < c.getCount(); i++) {
            MyNotification task = new MyNotification();
            task.setId(c.getInt(c.getColumnIndex(NOTI_ID)));
            task.setTitle(c.getString(c.getColumnIndex(NOTI_TITLE)));
            task.setMessage(c.getString(c.getColumnIndex(NOTI_MESSAGE)));
            task.setType(c.getString(c.getColumnIndex(NOTI_TYPE)));
            task.setAction(c.getString(c.getColumnIndex(NOTI_ACTION)));
            task.setIsVisited(c.getInt(c.getColumnIndex(NOTI_ISVISITED)));
            list.add(task);
            c.moveToNext();
        }
        c.close();
        return list;
    }

    /**
     * Marks every notification as seen, then recounts the unseen rows. After the update this is
     * expected to be 0, which is also what getNotiCount returns if its query fails.
     */
    public int setNotiShown() {
        db = this.getWritableDatabase();
        String query = "update " + NOTIFICATION_TABLE + " set " + NOTI_ISVISITED + "= 1";
        db.execSQL(query);
        return getNotiCount();
    }

    /**
     * The int parameter shadows the field, so this.NOTI_ID is the column name and NOTI_ID is the
     * value: id 7 gives "delete from notification where noti_id = 7".
     */
    public void deleteNoti(int NOTI_ID) {
        db = this.getWritableDatabase();
        String query = "delete from " + NOTIFICATION_TABLE + " where " + this.NOTI_ID + " = " + NOTI_ID;
        db.execSQL(query);
    }
    public void deleteNotiAll() {
        db = this.getWritableDatabase();
        // Removes every notification row. AUTOINCREMENT keeps SQLite from reusing earlier ids for
        // later inserts.
        String query = "delete from " + NOTIFICATION_TABLE ;
        db.execSQL(query);
    }

    public void deleteNotiRead() {
        db = this.getWritableDatabase();
        // Removes only notifications already marked seen, leaving the unseen ones that
        // getNotiCount counts.
        String query = "delete from " + NOTIFICATION_TABLE + " where " + NOTI_ISVISITED  + " = 1" ;
        db.execSQL(query);
    }
    /**
     * Counts unseen notifications by fetching those rows and taking the cursor's row count. A
     * query error is sent to Crashlytics and reported as 0.
     */
    public int getNotiCount() {
        db = this.getReadableDatabase();
        Cursor c = null;
        String query = "Select *  from " + NOTIFICATION_TABLE + " where " + NOTI_ISVISITED + " = 0";
        try {
            c = db.rawQuery(query, null);

            c.moveToFirst();
        } catch (Exception e) {
            e.printStackTrace();
            FirebaseCrashlytics.getInstance().recordException(e);
            return 0;

        }
        int count = c.getCount();
        c.close();
        return count;
    }

    // Drops and recreates the category, company and number tables
    public  void SyncData(){
        // Favourite flags are stored in the company rows, so they are lost when the table is
        // dropped. Notification and country tables are not dropped, and create_table's IF NOT
        // EXISTS leaves them as they are.
        db = this.getWritableDatabase();
        db.execSQL("DROP TABLE IF EXISTS " + CATEGORY_TABLE);
        db.execSQL("DROP TABLE IF EXISTS " + COMPANY_TABLE );
        db.execSQL("DROP TABLE IF EXISTS " + COMPANY_NUMBER_TABLE );
        create_table(db);
    }




    /**
     * The body is empty, so raising DB_VERSION leaves the existing tables and rows as they are.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }
}
