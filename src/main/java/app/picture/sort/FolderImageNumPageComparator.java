/*
 * Compares two media folders by getImageNum for sorting with the paged loader, and is shared
 * through one static instance.
 */
package app.picture.sort;

import com.luck.picture.lib.entity.LocalMediaFolder;
import com.luck.picture.lib.model.LocalMediaPageLoader;

import java.util.Comparator;

/**
 * Orders folders by image count, largest first.
 */
public final class FolderImageNumPageComparator implements Comparator {

    public static final FolderImageNumPageComparator instance = new FolderImageNumPageComparator();

    @Override
    public int compare(Object o1, Object o2) {
        // The comparator is raw, so any element that is not a LocalMediaFolder throws
        // ClassCastException here.
        LocalMediaFolder folder1 = (LocalMediaFolder) o1;
        LocalMediaFolder folder2 =  (LocalMediaFolder) o2;
        // If either folder has null data, the pair counts as equal and their order is left to the
        // sort.
        if (folder1.getData() == null || folder2.getData() == null) {
            return 0;
        }
        int count1 = folder1.getImageNum();
        int count2 = folder2.getImageNum();
        // The swapped arguments give descending order: counts 3 and 7 return 1, which puts the
        // 7-image folder first.
        return Integer.compare(count2, count1);
    }
}
