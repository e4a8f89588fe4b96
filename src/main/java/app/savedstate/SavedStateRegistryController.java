package app.savedstate;

import android.os.Bundle;

import androidx.lifecycle.Lifecycle;
import androidx.savedstate.Recreator;

/**
 * Controls {@link SavedStateRegistry} owned by {@link SavedStateRegistryOwner} and restores the state later.
 */
public final class SavedStateRegistryController {
    public final SavedStateRegistryOwner owner;
    public final SavedStateRegistry registry;

    /** Construct {@link #owner SavedStateRegistryOwner} attached */
    public SavedStateRegistryController(SavedStateRegistryOwner owner) {
        // Each controller creates its own registry; it is never shared between owners.
        this.owner = owner;
        this.registry = new SavedStateRegistry();
    }

    /** A {@link #registry SavedStateRegistry}} owned by {@link #owner SavedStateRegistryOwner} */
    public SavedStateRegistry getSavedStateRegistry() {
        return registry;
    }

    /**
     * Saves the state of the {@link #registry SavedStateRegistry}.
     *
     * @param outBundle Bundle in which {@link #registry SavedStateRegistry} can save it's state
     */
    public void performSave(Bundle outBundle) {
        registry.performSave(outBundle);
    }

    /**
     * Restores the state of the {@link #registry SavedStateRegistry}.
     * Must be called while the owner is still in its initialization stage,
     * in any other case an {@link IllegalStateException} will be thrown.
     *
     * @param outBundle Bundle with the saved state
     */
    public void performRestore(Bundle outBundle) {
        Lifecycle lifecycle = owner.getLifecycle();
        // Any state past INITIALIZED, even CREATED, throws, so restore has to run before the
        // owner's creation completes.
        if (lifecycle.getCurrentState() != Lifecycle.State.INITIALIZED) {
            throw new IllegalStateException("Restarter must be created only during "
                    + "owner's initialization stage");
        }

        // The Recreator is handed to the lifecycle before registry.performRestore runs, both while
        // the owner is still INITIALIZED.
        lifecycle.addObserver(new Recreator(owner));
        registry.performRestore(lifecycle, outBundle);
    }

    /**
     * Creates a controller for the given owner.
     */
    public static SavedStateRegistryController create(SavedStateRegistryOwner owner) {
        return new SavedStateRegistryController(owner);
    }
}
