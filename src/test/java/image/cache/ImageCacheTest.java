/*
 * Robolectric tests for ImageCache, assuming a budget of one twelfth of max heap in kilobytes,
 * check that a repeated key keeps its first bitmap, that removal, eviction and clearing recycle
 * bitmaps, and that eviction drops the least recently used entry.
 */
package image.cache;

import static org.junit.Assert.*;

import android.graphics.Bitmap;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ImageCacheTest {
    /**
     * JUnit makes a new test instance per method, so each test starts with an empty cache.
     */
    private final ImageCache cache = new ImageCache(RuntimeEnvironment.getApplication());

    private static Bitmap bitmap(int kilobytes) {
        // Each row is 256 four-byte pixels, 1024 bytes, so bitmap(3) is exactly 3 KB.
        return Bitmap.createBitmap(256, kilobytes, Bitmap.Config.ARGB_8888);
    }

    @Test
    public void putKeepsFirstBitmapOfAKey() {
        Bitmap first = bitmap(1), second = bitmap(1);
        cache.put("a", first);
        cache.put("a", second);
        assertSame(first, cache.get("a"));
        assertFalse(second.isRecycled());
    }

    @Test
    public void removeRecycles() {
        Bitmap a = bitmap(1);
        cache.put("a", a);
        cache.remove("a");
        assertNull(cache.get("a"));
        assertTrue(a.isRecycled());
    }

    @Test
    public void evictsLeastRecentlyUsedPastBudget() {
        int budget = (int) (Runtime.getRuntime().maxMemory() / 1024L) / 12;
        Bitmap a = bitmap(budget / 2), b = bitmap(budget - budget / 2);
        cache.put("a", a);
        cache.put("b", b);
        // Reading a makes b the least recently used, so c, one kilobyte over budget, evicts b.
        assertSame(a, cache.get("a"));
        cache.put("c", bitmap(1));
        assertNull(cache.get("b"));
        assertTrue(b.isRecycled());
        // One kilobyte larger than the whole budget, yet it is neither recycled nor evicts a.
        Bitmap big = bitmap(budget + 1);
        cache.put("d", big);
        assertFalse(big.isRecycled());
        assertSame(a, cache.get("a"));
    }

    @Test
    public void clearRecyclesAllAndThePlaceholder() {
        Bitmap a = bitmap(1), placeholder = cache.placeholder;
        cache.put("a", a);
        cache.clear();
        // Clearing again, with the placeholder already null, must not fail.
        cache.clear();
        assertTrue(a.isRecycled() && placeholder.isRecycled());
        assertNull(cache.placeholder);
    }
}
