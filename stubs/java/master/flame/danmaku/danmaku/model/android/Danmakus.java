// Stand-in for DanmakuFlameMaster (master.flame.danmaku.danmaku.model.android.Danmakus): items kept in time order.
package master.flame.danmaku.danmaku.model.android;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import master.flame.danmaku.danmaku.model.BaseDanmaku;
import master.flame.danmaku.danmaku.model.IDanmakus;

/**
 * Keeps items in an ArrayList sorted by time, scanning back from the end so equal times stay in
 * insertion order; null is refused and duplicates are kept.
 */
public class Danmakus implements IDanmakus {
    private final List<BaseDanmaku> items = new ArrayList<>();

    @Override
    public synchronized boolean addItem(BaseDanmaku item) {
        if (item == null) {
            return false;
        }
        int i = items.size();
        while (i > 0 && items.get(i - 1).getTime() > item.getTime()) {
            i--;
        }
        items.add(i, item);
        return true;
    }

    @Override
    public synchronized boolean removeItem(BaseDanmaku item) {
        return items.remove(item);
    }

    @Override
    public synchronized int size() {
        return items.size();
    }

    @Override
    public synchronized boolean isEmpty() {
        return items.isEmpty();
    }

    @Override
    public synchronized void clear() {
        items.clear();
    }

    @Override
    public synchronized BaseDanmaku first() {
        return items.isEmpty() ? null : items.get(0);
    }

    @Override
    public synchronized BaseDanmaku last() {
        return items.isEmpty() ? null : items.get(items.size() - 1);
    }

    /** A copy of the items, safe to iterate while the view changes the collection. */
    @Override
    public synchronized Collection<BaseDanmaku> getCollection() {
        return new ArrayList<>(items);
    }
}
