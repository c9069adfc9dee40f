/*
 * Gives access to a prebuilt SQLite database shipped in the app's assets. On construction it
 * copies the asset into the app's databases directory if no file exists there, then opens it
 * through SQLiteOpenHelper. The path and name are static and shared by all instances. If onUpgrade
 * sets a flag, a later call to updateDataBase replaces the file with a fresh copy of the asset.
 */
package miridex.kvizkerekgyerek.data.task;

import android.content.Context;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import miridex.kvizkerekgyerek.R;

public class DatabaseHelper extends SQLiteOpenHelper{
    private static String DB_PATH = "",DB_NAME = "";
    private SQLiteDatabase mDataBase;
    private final Context mContext;
    private boolean mNeedUpdate=false;
    private static final int DB_VERSION=1;

    /**
     * The copy has to happen before getReadableDatabase, so the helper opens the shipped file
     * rather than creating an empty database.
     */
    public DatabaseHelper(Context context){
        super(context,context.getResources().getString(R.string.dbname),null,DB_VERSION);
        DB_NAME=context.getResources().getString(R.string.dbname);
        DB_PATH = context.getApplicationInfo().dataDir+"/databases/";
        this.mContext = context;
        copyDataBase();
        this.getReadableDatabase();
    }

    /**
     * Does nothing unless onUpgrade set the flag; otherwise it deletes the current file, copies
     * the asset again and clears the flag.
     */
    public void updateDataBase() throws IOException{
        if(mNeedUpdate){
            Log.d("DEBUG","Updating database");
            File dbFile=new File(DB_PATH+DB_NAME);
            if(dbFile.exists()){
                dbFile.delete();
            }
            copyDataBase();
            mNeedUpdate=false;
        }
    }

    private boolean checkDataBase(){

        File dbFile=new File(DB_PATH+DB_NAME);
        return dbFile.exists();
    }

    /**
     * When the file is missing, opening and closing the helper first creates the databases
     * directory and an empty file, which the copy then overwrites. A failed copy is rethrown as an
     * Error instead of an IOException.
     */
    private void copyDataBase(){

        if(!checkDataBase()){
            this.getReadableDatabase();
            this.close();
            try{
                copyDBFile();
            }catch(IOException mIOException){
                throw new Error("ErrorCopyingDataBase");
            }
        }
    }

    /**
     * Copies the asset in 1024-byte chunks until read returns -1 at end of stream.
     */
    private void copyDBFile() throws IOException{
        InputStream mInput = mContext.getAssets().open(DB_NAME);
        OutputStream mOutput = new FileOutputStream(DB_PATH + DB_NAME);
        byte[] mBuffer = new byte[1024];
        int mLength;
        while((mLength = mInput.read(mBuffer))>0)
            mOutput.write(mBuffer, 0, mLength);
        mOutput.flush();
        mOutput.close();
        mInput.close();
    }

    public boolean openDataBase() throws SQLException{
        String mPath = DB_PATH + DB_NAME;
        // CREATE_IF_NECESSARY makes a new empty database if the file is gone, so a true result
        // does not prove the asset was copied.
        mDataBase = SQLiteDatabase.openDatabase(mPath, null,SQLiteDatabase.CREATE_IF_NECESSARY);
        return mDataBase != null;
    }

    /**
     * Closes the database opened by openDataBase as well as the one the helper manages.
     */
    @Override
    public synchronized void close(){

        if(mDataBase != null)
            mDataBase.close();

        super.close();

    }

    @Override
    public void onCreate(SQLiteDatabase db){
    }

    /**
     * Only marks that a fresh copy is needed; the copy itself happens in updateDataBase.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion){
        if(newVersion>oldVersion){
            mNeedUpdate=true;
        }
    }
}
