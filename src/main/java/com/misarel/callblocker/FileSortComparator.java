/*
 * Orders explorer entries with directories before files. Within each kind it orders by
 * String.compareTo on the name, which is case-sensitive, so Zeta sorts before alpha.
 */
package com.misarel.callblocker;

import java.util.Comparator;

final class FileSortComparator implements Comparator<FileEntry> {
    final FileExplorerDialog dialog;

    FileSortComparator(FileExplorerDialog fileExplorerDialog) {
        this.dialog = fileExplorerDialog;
    }

    @Override
    public final int compare(FileEntry a, FileEntry b) {
        if ((a.isDirectory && b.isDirectory) || (!a.isDirectory && !b.isDirectory)) {
            return a.name.compareTo(b.name);
        }
        if (a.isDirectory) {
            return -1;
        }
        return 1;
    }
}
