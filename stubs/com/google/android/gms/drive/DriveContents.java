// Stand-in for a Drive file's contents (stubs/).
package com.google.android.gms.drive;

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
}
