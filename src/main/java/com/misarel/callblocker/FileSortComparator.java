package com.misarel.callblocker;

import java.util.Comparator;

final class FileSortComparator implements Comparator {
    final FileExplorerDialog dialog;

    FileSortComparator(FileExplorerDialog fileExplorerDialog) {
        this.dialog = fileExplorerDialog;
    }

    /**
     * Directories come before files. Within each group, names compare case-sensitively, so 'Zeta'
     * precedes 'alpha'.
     */
    @Override
    public final int compare(Object a, Object b) {
        if ((((FileEntry) a).isDirectory && ((FileEntry) b).isDirectory) || (!((FileEntry) a).isDirectory && !((FileEntry) b).isDirectory)) {
            return ((FileEntry) a).name.compareTo(((FileEntry) b).name);
        }
        if (((FileEntry) a).isDirectory) {
            return -1;
        }
        return 1;
    }
}
