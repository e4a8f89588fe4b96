package app.savedstate;

import androidx.lifecycle.LifecycleOwner;

/** A component whose saved state a SavedStateRegistry keeps over its lifecycle. */
public interface SavedStateRegistryOwner extends LifecycleOwner {
}
