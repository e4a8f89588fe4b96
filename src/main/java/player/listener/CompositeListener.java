package player.listener;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** The listeners a composite listener passes each event on to. */
public class CompositeListener<T> {
    /**
     * Copy-on-write: each pass iterates over a snapshot, so listeners may be added or removed
     * during dispatch.
     */
    public final List<T> listeners = new CopyOnWriteArrayList<>();
}
