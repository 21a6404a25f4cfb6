// Stand-in for DanmakuFlameMaster (master.flame.danmaku.danmaku.model.IDanmakus): a collection of danmaku items.
package master.flame.danmaku.danmaku.model;

import java.util.Collection;

public interface IDanmakus {
    boolean addItem(BaseDanmaku item);

    boolean removeItem(BaseDanmaku item);

    int size();

    boolean isEmpty();

    void clear();

    BaseDanmaku first();

    BaseDanmaku last();

    Collection<BaseDanmaku> getCollection();
}
