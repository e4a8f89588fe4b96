package common.ui.indicator.api;

/** The view a MagicIndicator shows; told when it is added and removed. */
public interface IPagerNavigator {
    /**
     * onAttached and onDetached come in pairs, as the navigator is added and removed.
     */
    void onAttached();

    void onDetached();
}
