package xyz.obnero.nearbyplaces.database;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

import xyz.obnero.nearbyplaces.model.MainModel;

/**
 * The categories live in a prebuilt SQLite database in assets, copied once to the app's database
 * path.
 */
public class DatabaseHelper extends SQLiteOpenHelper {

    private static final String DB_NAME = "nearbyplaces.db";
    private final Context context;

    public DatabaseHelper(Context context) {
        super(context, DB_NAME, null, 1);
        this.context = context;
    }

    public void CreateDataBase() throws IOException {
        File dbFile = context.getDatabasePath(DB_NAME);
        if (!dbFile.exists()) {
            dbFile.getParentFile().mkdirs();
            try (InputStream in = context.getAssets().open(DB_NAME);
                 OutputStream out = new FileOutputStream(dbFile)) {
                byte[] buffer = new byte[4096];
                int length;
                while ((length = in.read(buffer)) > 0) {
                    out.write(buffer, 0, length);
                }
            }
        }
    }

    /**
     * Categories sorted by the name of the given language, the order the mekanKey ("TR") and
     * mekanKeyEN arrays follow.
     */
    public List<MainModel> getData(String language) {
        List<MainModel> modelList = new ArrayList<>();
        SQLiteDatabase db = getReadableDatabase();
        Cursor cursor = db.rawQuery("SELECT isimTR, isimEN, iconYolu FROM kategoriler ORDER BY "
                + (language.equals("TR") ? "isimTR" : "isimEN"), null);
        while (cursor.moveToNext()) {
            modelList.add(new MainModel(cursor.getString(0), cursor.getString(1), cursor.getString(2)));
        }
        cursor.close();
        return modelList;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // The tables come with the copied database.
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
