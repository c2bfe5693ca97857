/*
 * One row in the file explorer; toString shows only the name.
 */
package com.misarel.callblocker;

public final class FileEntry {
    String name;
    String path;
    boolean isDirectory;
    boolean isUpLink;

    @Override
    public final String toString() {
        return this.name;
    }
}
