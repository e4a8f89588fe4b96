package app.savedstate;

import android.annotation.SuppressLint;
import android.os.Bundle;

import androidx.arch.core.internal.SafeIterableMap;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;

import androidx.lifecycle.LifecycleEventObserver;

import java.util.Iterator;
import java.util.Map;

/**
 * Keeps the state saved by registered providers and hands restored state back by key.
 * <p>
 * The state of all providers is stored in one {@link Bundle} on save and read back on restore.
 */
@SuppressLint("RestrictedApi")
public final class SavedStateRegistry {
    /**
     * The interface for a component, that knows how to consume state
     */
    public interface StateConsumer {
        /**
         * Consume state
         *
         * @param owner - {@link SavedStateRegistryOwner owner} with which this consumer is associated with
         */
        void consume(SavedStateRegistryOwner owner);
    }

    public SafeIterableMap<String, SavedStateProvider> components = new SafeIterableMap<>();
    /** 恢复数据 **/
    public Bundle restoredState;
    public boolean restored;
    public boolean started = true;

    /**
     * An interface for an object which knows how to provide its state to the {@link SavedStateRegistry}
     */
    public interface SavedStateProvider {
        /**
         * Put your state in the {@link Bundle} returned from this method
         *
         * @return {@link Bundle} with your state
         */
        Bundle saveState();
    }

    /**
     * Returns the state restored under the given key and removes it, so it is handed out only once.
     *
     * @param key the key the state was saved under
     *
     * @return the restored state or {@code null} if there is none for this key
     */
    public Bundle consumeRestoredStateForKey(String key) {
        // State may be consumed only after performRestore has set restored; earlier calls throw.
        if (!restored) {
            throw new IllegalStateException("You can consumeRestoredStateForKey "
                    + "only after super.onCreate of corresponding component");
        }
        Bundle result = null;
        if (restoredState != null) {
            result = restoredState.getBundle(key);
            restoredState.remove(key);
            // Once every restored key is consumed the bundle is dropped, so performSave stops
            // copying an empty bundle.
            if (restoredState.isEmpty()) {
                restoredState = null;
            }
        }
        return result;
    }

    /**
     * Do not call this method directly.
     * @param lifecycle {@link androidx.lifecycle.Lifecycle} with which controller
     * which owns this SavedStateRegistry is associated with
     * @param savedState Bundle with saved state
     */
    public void performRestore(Lifecycle lifecycle, Bundle savedState) {
        // A registry restores at most once; a second call throws.
        if (restored) {
            throw new IllegalStateException("SavedStateRegistry was already restored.");
        }
        // With a null savedState, restoredState keeps its current value and no restored state is
        // read.
        if (savedState != null) {
            // This key must match the one performSave writes under, or saved state is not found.
            restoredState = savedState.getBundle("androidx.lifecycle.BundlableSavedStateRegistry.key");
        }
        lifecycle.addObserver(new LifecycleEventObserver() {
            @Override
            public void onStateChanged(LifecycleOwner source, Lifecycle.Event event) {
                // started is true from construction and flips only on ON_START and ON_STOP.
                if (event == Lifecycle.Event.ON_START) {
                    started = true;
                } else if (event == Lifecycle.Event.ON_STOP) {
                    started = false;
                }
            }
        });
        // Set last, so consumeRestoredStateForKey throws until this point is reached.
        restored = true;
    }

    /**
     * Do not call this method directly.
     *
     * @param outBundle Bundle in which controller  associated with this SavedStateRegistry can put
     *                  their state
     */
    public void performSave(Bundle outBundle) {
        Bundle components = new Bundle();
        // Restored state not yet consumed is copied first, so it survives another save even if no
        // provider asks for it.
        if (restoredState != null) {
            components.putAll(restoredState);
        }
        for (Iterator<Map.Entry<String, SavedStateProvider>> it = this.components.iteratorWithAdditions();
             it.hasNext(); ) {
            Map.Entry<String, SavedStateProvider> entry = it.next();
            // Provider output is written after the copy, so a provider's bundle replaces restored
            // state with the same key.
            components.putBundle(entry.getKey(), entry.getValue().saveState());
        }
        outBundle.putBundle("androidx.lifecycle.BundlableSavedStateRegistry.key", components);
    }
}
