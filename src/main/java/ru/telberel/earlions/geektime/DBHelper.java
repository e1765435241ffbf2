/*
 * Manages an SQLite file with a single contacts table whose rows hold a url, title, img, position
 * and content, plus an integer id. onCreate builds the table, and onUpgrade drops and rebuilds it,
 * losing all rows. Every other method opens the database itself to insert, update, delete, count
 * or look up rows. insertContact and updateContact close the connection afterwards, while getData
 * hands its open cursor to the caller.
 */
package ru.telberel.earlions.geektime;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;

public class DBHelper extends SQLiteOpenHelper {
    public static String DATABASE_NAME = "MyDBName.db";
    public static final String CONTACTS_TABLE_NAME = "contacts";
    public static final String CONTACTS_COLUMN_NAME = "url";
    public static final String CONTACTS_COLUMN_TITLE = "title";
    public static final String CONTACTS_COLUMN_IMG = "img";
    public static final String CONTACTS_COLUMN_POSITION = "position";
    public static final String CONTACTS_COLUMN_CONTENT = "content";
    public static final String CONTACTS_COLUMN_ID = "id";

    public DBHelper(Context context) {
        // Version 1; raising this number triggers onUpgrade, which discards the existing data.
        super(context, DATABASE_NAME, null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // id is an INTEGER PRIMARY KEY, so SQLite assigns it whenever an insert leaves it out, as
        // insertContact does.
        db.execSQL(
                "create table contacts " +
                        "(id integer primary key, url text,title text,img text,position integer, content text)");

    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        db.execSQL("DROP TABLE IF EXISTS contacts");
        onCreate(db);
    }


    public boolean insertContact(String url, String title, String img, int position, String content) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues contentValues = new ContentValues();
        contentValues.put("url", url);
        contentValues.put("title", title);
        contentValues.put("img", img);
        contentValues.put("position", position);
        contentValues.put("content", content);
        db.insert("contacts", null, contentValues);
        db.close();
        return true;
    }

    public Cursor getData(int id) {
        SQLiteDatabase db = this.getReadableDatabase();
        // The caller owns the returned cursor and must close it. The cursor starts before its
        // first row, so it must be moved before reading.
        return db.rawQuery("select * from contacts where id=" + id + "", null);
    }

    public int getcount() {
        SQLiteDatabase db = this.getReadableDatabase();
        // Counts by loading every row into a cursor; numberOfRows gives the same number through a
        // COUNT query.
        Cursor cursor = db.rawQuery("select * from contacts", null);
        cursor.moveToFirst();
        int count = cursor.getCount();
        cursor.close();
        return count;
    }

    public int getIdByTitle(String title) {
        SQLiteDatabase db = this.getReadableDatabase();
        // The title is bound to LIKE, so % and _ in it act as wildcards and ASCII case is ignored;
        // several rows may match, and only the first is used.
        Cursor cursor = db.rawQuery("select * from contacts where title like ?", new String[]{title});
        cursor.moveToFirst();
        int id;
        if (cursor.getCount() != 0) {
            id = cursor.getInt(cursor.getColumnIndex("id"));
        } else {
            // 0 means no match; the ids SQLite assigns on insert start at 1.
            id = 0;
        }
        cursor.close();
        return id;
    }


    public int numberOfRows() {
        SQLiteDatabase db = this.getReadableDatabase();
        return (int) DatabaseUtils.queryNumEntries(db, CONTACTS_TABLE_NAME);
    }


    public boolean updateContact(Integer id, String url, String title, String img, int position, String content) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues contentValues = new ContentValues();
        contentValues.put("url", url);
        contentValues.put("title", title);
        contentValues.put("img", img);
        contentValues.put("position", position);
        contentValues.put("content", content);

        // Touches at most one row, because id is the primary key.
        db.update("contacts", contentValues, "id = ? ", new String[]{Integer.toString(id)});
        db.close();
        return true;
    }

    public Integer deleteContact(Integer id) {
        SQLiteDatabase db = this.getWritableDatabase();
        // Returns the number of rows removed, which is 0 or 1 for a primary-key match.
        return db.delete("contacts",
                "id = ? ",
                new String[]{Integer.toString(id)});
    }

    public void deleteAll(String table) {
        SQLiteDatabase db = this.getWritableDatabase();
        // A null where clause deletes every row of the named table, but the table itself remains.
        db.delete(table, null, null);
    }

    public ArrayList<String> getAllContacts() {
        ArrayList<String> array_list = new ArrayList<String>();

        SQLiteDatabase db = this.getReadableDatabase();
        Cursor res = db.rawQuery("select * from contacts", null);
        res.moveToFirst();

        // Collects only the url column, one entry per row in cursor order; an empty table gives an
        // empty list.
        while (res.isAfterLast() == false) {
            array_list.add(res.getString(res.getColumnIndex(CONTACTS_COLUMN_NAME)));
            res.moveToNext();
        }
        res.close();
        return array_list;
    }
}
