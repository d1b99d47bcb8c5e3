/*
 * Orders files by last-modified time, oldest first when oldestFirst is true and newest first
 * otherwise; CleanupTask uses the newest-first order.
 */
package jp.ralravex.smaad.util.cache.disk;

import java.io.File;
import java.util.Comparator;

class LastModifiedComparator implements Comparator<Object> {

    final FileBitmapCache cache;

    private boolean oldestFirst = true;

    public LastModifiedComparator(FileBitmapCache cache, boolean oldestFirst) {
        this.cache = cache;
        this.oldestFirst = oldestFirst;
    }

    public int compareLastModified(File o1, File o2) {
        final int retval;
        final long first = o1.lastModified();
        final long second = o2.lastModified();
        if (oldestFirst) {
            // Compares instead of subtracting, so the long difference never has to be narrowed to
            // an int result.
            retval = (first < second) ? -1 : ((first > second) ? 1 : 0);
        } else {
            retval = (first < second) ? 1 : ((first > second) ? -1 : 0);
        }
        return retval;
    }

    @Override
    public int compare(Object lhs, Object rhs) {
        // Arguments that are not File objects fail this cast.
        return compareLastModified((File) lhs, (File) rhs);
    }
}
