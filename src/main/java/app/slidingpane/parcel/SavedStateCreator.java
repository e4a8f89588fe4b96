package app.slidingpane.parcel;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.slidingpanelayout.widget.SlidingPaneLayout;

/*
 * 在onRestoreInstanceState中重新创建parcelable
 */
public final class SavedStateCreator
        implements Parcelable.ClassLoaderCreator<SlidingPaneLayout.SavedState> {

    /**
     * Create a new SavedState instance from the data contained in the Parcel.
     *
     * @param in The Parcel containing the SavedState data
     * @return A new SavedState containing the slidable state
     */
    @Override
    public SlidingPaneLayout.SavedState createFromParcel(Parcel in) {
        // The loader passed in is never used; both overloads build the state the same way, with a
        // null loader.
        return new SlidingPaneLayout.SavedState(in, null);
    }

    /**
     * Create a new SavedState instance from the data contained in the Parcel.
     * The given ClassLoader is not passed on.
     *
     * @param in     The Parcel containing the SavedState data
     * @param loader The ClassLoader to read this state from
     * @return A new SavedState containing the slidable state
     */
    @Override
    public SlidingPaneLayout.SavedState createFromParcel(Parcel in, ClassLoader loader) {
        // Identical to createFromParcel(Parcel): the loader argument is dropped.
        return new SlidingPaneLayout.SavedState(in, null);
    }

    /**
     * Per the Parcelable contract, the returned array has size slots, all null.
     */
    @Override
    public SlidingPaneLayout.SavedState[] newArray(int size) { return new SlidingPaneLayout.SavedState[size]; }
}
