// Stand-in for a Drive folder (stubs/): a folder of the app's files.
package com.google.android.gms.drive;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Status;

import java.io.File;
import java.util.Arrays;

public class DriveFolder {
    private final File mFolder;

    DriveFolder(File folder) {
        mFolder = folder;
    }

    public PendingResult<DriveApi.MetadataBufferResult> listChildren(GoogleApiClient client) {
        File[] files = mFolder.listFiles();
        if (files == null) {
            files = new File[0];
        }
        // Sorted by path and always successful here, whereas a Drive listing can fail.
        Arrays.sort(files);
        final MetadataBuffer buffer = new MetadataBuffer(files);
        return new PendingResult<DriveApi.MetadataBufferResult>(new DriveApi.MetadataBufferResult() {
            public Status getStatus() {
                return new Status(true);
            }

            public MetadataBuffer getMetadataBuffer() {
                return buffer;
            }
        });
    }
}
