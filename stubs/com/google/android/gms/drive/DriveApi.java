// Stand-in for the Google Drive API (stubs/): see Drive.
package com.google.android.gms.drive;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Status;

import java.io.File;

public class DriveApi {
    public interface MetadataBufferResult {
        Status getStatus();

        MetadataBuffer getMetadataBuffer();
    }

    public interface DriveContentsResult {
        Status getStatus();

        DriveContents getDriveContents();
    }

    public DriveFolder getAppFolder(GoogleApiClient client) {
        return new DriveFolder(new File(client.getContext().getFilesDir(), "drive_appfolder"));
    }

    public PendingResult<Status> requestSync(GoogleApiClient client) {
        // Succeeds without syncing here; the real Drive sync contacts the server and can fail.
        return new PendingResult<Status>(new Status(true));
    }
}
