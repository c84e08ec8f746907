// Stand-in for the Google Drive API (stubs/): the Drive app folder is the folder drive_appfolder
// in the app's files; a backup file put there is what a restore reads.
package com.google.android.gms.drive;

public class Drive {
    public static final Object API = new Object();
    public static final String SCOPE_APPFOLDER = "appfolder";
    public static final DriveApi DriveApi = new DriveApi();
}
