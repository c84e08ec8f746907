// Stand-in for a Drive file (stubs/): a file in the app folder, opened for reading.
package com.google.android.gms.drive;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Status;

import java.io.File;

public class DriveFile {
    public static final int MODE_READ_ONLY = 268435456;

    private final File mFile;

    DriveFile(File file) {
        mFile = file;
    }

    public PendingResult<DriveApi.DriveContentsResult> open(GoogleApiClient client, int mode, Object listener) {
        // Mode and listener are ignored here, unlike Drive, which opens by mode and reports
        // progress.
        final boolean readable = mFile.canRead();
        return new PendingResult<DriveApi.DriveContentsResult>(new DriveApi.DriveContentsResult() {
            public Status getStatus() {
                return new Status(readable);
            }

            public DriveContents getDriveContents() {
                return new DriveContents(mFile);
            }
        });
    }
}
