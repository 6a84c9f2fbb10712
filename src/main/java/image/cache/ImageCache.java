/*
 * Keeps decoded bitmaps in memory up to a kilobyte budget of one twelfth of the VM's maximum heap,
 * and recycles each bitmap as it leaves the cache. It also holds a placeholder bitmap decoded from
 * a resource, which clear() recycles along with every cached entry.
 */
package image.cache;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;
import android.util.LruCache;

import com.yodesoft.android.game.yopuzzleSharks.R;

public class ImageCache {
    private final LruCache<String, Bitmap> cache;
    public Bitmap placeholder;

    public ImageCache(Context context) {
        // For example, a 256 MB heap limit gives 262144 K / 12 = 21845 K.
        final int memCacheSize = (int) (Runtime.getRuntime().maxMemory() / 1024L) / 12; // K
        cache = new LruCache<String, Bitmap>(memCacheSize) {
            @Override
            protected void entryRemoved(boolean evicted, String key, Bitmap oldValue, Bitmap newValue) {
                Log.d("ImageCache", "Remove " + key);
                // This runs on eviction, remove() and evictAll(), so callers must not draw a
                // bitmap after its key is removed.
                oldValue.recycle();
                logUsage();
            }

            @Override
            protected int sizeOf(String key, Bitmap value) {
                return value.getByteCount() / 1024;
            }
        };
        placeholder = BitmapFactory.decodeResource(context.getResources(), R.drawable.ico_image_placeholder);
    }

    private void logUsage() {
        Log.d("ImageCache", "Image Cache Usages: " + cache.size() + "K/" + cache.maxSize() + "K");
    }

    public void put(String key, Bitmap bitmap) {
        Log.d("ImageCache", "Add " + key);
        // Existing keys are kept rather than replaced. A bitmap bigger than the whole budget is
        // not stored.
        if (get(key) == null && bitmap.getByteCount() / 1024 <= cache.maxSize()) {
            cache.put(key, bitmap);
        }
        logUsage();
    }

    public void clear() {
        cache.evictAll();
        if (placeholder != null && !placeholder.isRecycled()) {
            placeholder.recycle();
            placeholder = null;
        }
    }

    public void remove(String key) {
        cache.remove(key);
    }

    public Bitmap get(String key) {
        return cache.get(key);
    }
}
