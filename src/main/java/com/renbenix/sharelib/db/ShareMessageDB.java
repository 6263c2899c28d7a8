/*
 * Gives the share library its database: the Database base class opens a fixed file name at version
 * 2, a ShareBean table is created when the database is first created, and onUpgrade runs no code.
 */
package com.renbenix.sharelib.db;

import android.content.Context;

import com.renbenix.sharelib.bean.ShareBean;

public class ShareMessageDB extends Database {

    private static final String DATABASE_NAME = "newsharemesage.db";
    private static final int DATABASE_VERSION = 2;


    public ShareMessageDB(Context context) {
        super(context, DATABASE_NAME, DATABASE_VERSION);
    }

    @Override
    public void onCreate(Database db) {
        db.createTable(ShareBean.class);
    }

    @Override
    public void onUpgrade(Database db, int oldVersion, int newVersion) {

    }

}
