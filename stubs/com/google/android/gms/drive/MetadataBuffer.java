// Stand-in for a Drive listing (stubs/): the files of a folder, by name.
package com.google.android.gms.drive;

public class MetadataBuffer {
    private final java.io.File[] mFiles;

    MetadataBuffer(java.io.File[] files) {
        mFiles = files;
    }

    public int getCount() {
        return mFiles.length;
    }

    public Metadata get(int index) {
        return new Metadata(new DriveId(mFiles[index]));
    }

    /** A listing of files holds nothing that needs releasing. */
    public void release() {
    }
}
