// Stand-in for a Drive id (stubs/): the path of a file in the app folder.
package com.google.android.gms.drive;

import java.io.File;

public class DriveId {
    private final File mFile;

    DriveId(File file) {
        mFile = file;
    }

    public DriveFile asDriveFile() {
        return new DriveFile(mFile);
    }
}
