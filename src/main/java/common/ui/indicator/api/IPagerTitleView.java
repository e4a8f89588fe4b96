package common.ui.indicator.api;

/** A tab title that follows the pager: selection and the scroll in or out of its page. */
public interface IPagerTitleView {
    void onSelected(int index, int totalCount);

    void onDeselected(int index, int totalCount);

    /**
     * enterPercent tracks the scroll into this title's page; onLeave mirrors it for scrolling out.
     */
    void onEnter(int index, int totalCount, float enterPercent, boolean leftToRight);

    void onLeave(int index, int totalCount, float leavePercent, boolean leftToRight);
}
