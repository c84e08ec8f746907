// Stand-in for a Drive file's metadata (stubs/).
package com.google.android.gms.drive;

public class Metadata {
    private final DriveId mDriveId;

    Metadata(DriveId driveId) {
        mDriveId = driveId;
    }

    public DriveId getDriveId() {
        return mDriveId;
    }
}
