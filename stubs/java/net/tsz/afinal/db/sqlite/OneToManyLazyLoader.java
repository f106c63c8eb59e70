// Stand-in for the afinal SDK's OneToManyLazyLoader: the "many" rows are read on the first getList().
package net.tsz.afinal.db.sqlite;

import java.util.List;
import java.util.function.Supplier;

public class OneToManyLazyLoader<O, M> {
    private final Supplier<List<M>> loader;
    private List<M> list;

    public OneToManyLazyLoader(Supplier<List<M>> loader) {
        this.loader = loader;
    }

    public synchronized List<M> getList() {
        if (list == null) list = loader.get();
        return list;
    }
}
