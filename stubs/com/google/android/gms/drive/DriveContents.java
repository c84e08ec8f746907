// Stand-in for a Drive file's contents (stubs/).
package com.google.android.gms.drive;

import com.google.android.gms.common.api.GoogleApiClient;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.InputStream;

public class DriveContents {
    private final File mFile;

    DriveContents(File file) {
        mFile = file;
    }

    public InputStream getInputStream() {
        try {
            return new FileInputStream(mFile);
        } catch (FileNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Read-only contents keep no changes to drop; the caller closes the stream it was given. */
    public void discard(GoogleApiClient client) {
    }
}
