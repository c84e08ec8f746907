package Extra;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;

import java.io.IOException;
import java.io.InputStream;
import java.util.Scanner;

/**
 * Opens the app's database. On the first run it is built from the SQL script in assets; later
 * runs keep the user's progress.
 */
public class DataBaseHelper extends SQLiteOpenHelper {

    private static final String DB_NAME = "thirtydayfit.db";
    private static final String DB_SCRIPT = "database.sql";
    private static final int DB_VERSION = 1;

    private final Context mContext;

    public DataBaseHelper(Context context) {
        super(context, DB_NAME, null, DB_VERSION);
        mContext = context;
    }

    /**
     * Builds the database from the script unless it already exists.
     */
    public void createDataBase() throws IOException {
        getWritableDatabase();
    }

    public void openDataBase() {
        getWritableDatabase();
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        try {
            InputStream in = mContext.getAssets().open(DB_SCRIPT);
            // Statements end with ";" at the end of a line.
            Scanner scanner = new Scanner(in, "UTF-8").useDelimiter(";\\s*\\n");
            while (scanner.hasNext()) {
                String statement = scanner.next().trim();
                if (statement.length() > 0) {
                    db.execSQL(statement);
                }
            }
            scanner.close();
        } catch (IOException e) {
            // Aborts the creation, so the next start builds the database again.
            throw new SQLiteException("Unable to read " + DB_SCRIPT, e);
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
