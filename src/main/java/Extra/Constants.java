/*
 * Holds shared constant keys and codes: tab identifiers, list-view owner codes, SQLite table and
 * column names, numeric challenge ids, and positions of the extra-menu entries; the migration code
 * in this package uses the challenge ids to tag converted rows.
 */
package Extra;

public class Constants {
    /**
     * Tab identifier strings; each value differs, so they can be told apart when compared.
     */
    public final static String TAB_CHALLENGES="TAB_CHALLENGES_IDENTIFIER";
    public final static String TAB_EXERCISES="TAB_EXERCISES_IDENTIFIER";
    public final static String TAB_INFO="TAB_INFO_IDENTIFIER";
    public final static String TAB_EXTRA="TAB_EXTRA_IDENTIFIER";

    /**
     * Codes 1 to 4 tell which screen owns a list view.
     */
    public final static int LISTVIEW_OWNER_CHALLENGE_LANDING=1;
    public final static int LISTVIEW_OWNER_CHALLENGE_LEVEL=2;
    public final static int LISTVIEW_OWNER_EXERCISE_LANDING=3;
    public final static int LISTVIEW_OWNER_EXERCISE_LISTING=4;

    /**
     * Table names for the current database schema.
     */
    public final static String TABLE_CHALLENGE="challenge";
    public final static String TABLE_LEVEL="level";
    public final static String TABLE_DAY="day";
    public final static String TABLE_DAY_ITEM="dayitem";
    public final static String TABLE_EXERCISE="exercise";

    /**
     * Column names shared across those tables.
     */
    public final static String COLUMN_ID="id";
    public final static String COLUMN_NAME="name";
    public final static String COLUMN_CALENDER_DATE="calender_date";
    public final static String COLUMN_NOTIFICATION_TIME="notification_time";
    public final static String COLUMN_LEVEL_ID="level_id";
    public final static String COLUMN_DAY_ID="day_id";
    public final static String COLUMN_DAY_NUMBER="day_number";
    public final static String COLUMN_CHALLENGE_ID="challenge_id";
    public final static String COLUMN_ITEM_NAME="item_name";
    public final static String COLUMN_IMAGE_NAME="image_name";
    public final static String COLUMN_IMAGE_COUNT="image_count";
    public final static String COLUMN_EXERCISE_NAME="exe_name";
    public final static String COLUMN_STATUS="status";
    public final static String COLUMN_COMPLETION_DATE="completion_date";

    /**
     * Challenge ids are not in declaration order; readOldVersionData passes CHALLENGE_AB,
     * CHALLENGE_PUSH_UP and CHALLENGE_SQUAT to updateDayOldVersion as the challenge id.
     */
    public final static int CHALLENGE_SQUAT=6;
    public final static int CHALLENGE_PUSH_UP=5;
    public final static int CHALLENGE_AB=1;
    public final static int CHALLENGE_CARDIO=2;
    public final static int CHALLENGE_THIGH_SLIMMING=7;
    public final static int CHALLENGE_FIRM_BUTT=3;
    public final static int CHALLENGE_TONED_ARM=8;
    public final static int CHALLENGE_PLANK=4;

    /**
     * Extra-menu codes run from 0 to 6 with no gaps.
     */
    public final static int EXTRA_RESTORE_YOUR_PROGRESS=0;
    public final static int EXTRA_RATE_THIS_APP=1;
    public final static int EXTRA_SHARE_THIS_APP=2;
    public final static int EXTRA_RECC_APPS=3;
    public final static int EXTRA_CONTACT_US=4;
    public final static int EXTRA_REMOVE_ADS=5;
    public final static int EXTRA_RESTORE_PURCHASES=6;
}
