/*
 * Builds text paths that locate a view by walking its parent chain, for use as view identifiers.
 * collectViews and collectViewsFull gather ancestors nearest-first, and the two path builders walk
 * those lists backwards so the text reads outermost to innermost, ending with the view itself.
 * getXpath stops below the content container, marks list items with an adapter position instead of
 * a child index, and appends that position and the resource name. getXpathFull keeps the whole
 * chain and gives every segment an index, -1 and a resource name. Both paths are prefixed with the
 * class name of the view's context.
 */
package com.quavatro.ingkee.autotrack.monitor.biz;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.AdapterView;

import androidx.recyclerview.widget.RecyclerView;

import com.quavatro.ingkee.autotrack.utils.AutoTrackLogger;

import java.util.ArrayList;
import java.util.List;

/**
 * 计算xpath的工具类
 */

public class XPathFinder {

    public static final String TAG = "XPathFinder";
    public static String ANDROID_CONTENT_ID = "android:id/content";

    /**
     * Returns the ancestors nearest-first, stopping before the first View whose resource name is
     * "android:id/content"; that container itself is left out. If no such container exists, every
     * ancestor up to the root is returned. The result is null for a null view and empty when the
     * view has no parent or sits directly in the content container.
     */
    public static List<ViewParent> collectViews(View view) {
        if (view == null) return null;

        List<ViewParent> nodes = new ArrayList<>();
        ViewParent parent = view.getParent();
        while (parent != null) {
            if (parent instanceof View) {
                View parentView = (View) parent;
                int id = parentView.getId();
                String content = null;
                if (id != View.NO_ID) {
                    try {
                        // A failed lookup leaves content null, so this ancestor is kept and the
                        // walk goes on.
                        content = parentView.getResources().getResourceName(id);
                    } catch (Throwable e) {
                        AutoTrackLogger.e(e.toString());
                    }

                    if (ANDROID_CONTENT_ID.equals(content)) {
                        return nodes;
                    }
                }
            }

            nodes.add(parent);
            parent = parent.getParent();
        }
        return nodes;
    }

    /**
     * Same walk as collectViews but with no stop condition, so the list holds every ancestor up to
     * the root, nearest-first.
     */
    public static List<ViewParent> collectViewsFull(View view) {
        if (view == null) return null;

        List<ViewParent> nodes = new ArrayList<>();
        ViewParent parent = view.getParent();
        while (parent != null) {
            nodes.add(parent);
            parent = parent.getParent();
        }
        return nodes;
    }


    /**
     * Returns "" when the view has no id or the lookup throws. A name such as "pkg:id/title"
     * becomes "pkg:id^title", so the slash cannot be confused with the path separators.
     */
    public static String getViewResName(View view) {
        String content = "";
        try {
            int id = view.getId();
            if (id != View.NO_ID) {
                content = view.getResources().getResourceName(id);
                if (!TextUtils.isEmpty(content)) {
                    content = content.replace("/", "^");
                }
            }
        } catch (Throwable e) {
            AutoTrackLogger.e(e.toString());
        }

        return content;
    }


    /**
     * Returns null when no ancestors were collected, which includes a view placed directly in the
     * content container. Example: a TextView with no id at child index 2 of a LinearLayout at
     * index 0 of the content container gives "//<context
     * class>/LinearLayout[0]/TextView[2]|-|-1@-".
     */
    public static String getXpath(View view) {
        if (view == null) {
            return null;
        }

        List<ViewParent> nodes = collectViews(view);

        if (nodes == null || nodes.isEmpty()) {
            return null;
        }
        StringBuilder sb = new StringBuilder();
        // Stays -1 unless some segment sits in an AdapterView or RecyclerView. Each such match
        // overwrites it, so the match nearest the view wins.
        int position = -1;
        // Iterates from the end of the list, which is the outermost ancestor, so segments are
        // appended top-down.
        for (int i = nodes.size() - 1; i >= 0; i--) {
            ViewParent node = nodes.get(i);
            ViewParent nodeParent = node.getParent();
            int index = 0;
            if (nodeParent != null && nodeParent instanceof ViewGroup) {
                index = ((ViewGroup) nodeParent).indexOfChild((View) node);
            }

            if (nodeParent != null && nodeParent instanceof AdapterView) {
                // Converts the on-screen child index into an adapter position. For example, if the
                // first visible position is 10 and the child index is 3, the position is 13. The
                // segment then omits the [index] suffix.
                position = ((AdapterView) nodeParent).getFirstVisiblePosition() + index;
                sb.append("/");
                sb.append(node.getClass().getSimpleName());
            } else if (nodeParent != null && nodeParent instanceof RecyclerView) {
                if (node instanceof View) {
                    try {
                        // getChildAdapterPosition can itself return -1, for instance while the
                        // item is not bound. That value overwrites any position found further up.
                        position = ((RecyclerView) nodeParent).getChildAdapterPosition((View) node);
                    } catch (Throwable e) {
                        AutoTrackLogger.e(e.toString());
                    }
                } else {
                    AutoTrackLogger.i("node is not view");
                }
                sb.append("/");
                sb.append(node.getClass().getSimpleName());
            } else {
                sb.append("/");
                sb.append(node.getClass().getSimpleName() + "[" + index + "]");
            }
        }

        // The view's own segment follows the same three cases as its ancestors; a view without a
        // ViewGroup parent gets neither an index nor a position.
        ViewParent viewParent = view.getParent();
        if (viewParent != null && viewParent instanceof ViewGroup) {
            int index = ((ViewGroup) viewParent).indexOfChild(view);
            if (viewParent instanceof AdapterView) {
                position = ((AdapterView) viewParent).getFirstVisiblePosition() + index;
                sb.append("/");
                sb.append(view.getClass().getSimpleName());
            } else if (viewParent instanceof RecyclerView) {
                if (view instanceof View) {
                    try {
                        position = ((RecyclerView) viewParent).getChildAdapterPosition(view);
                    } catch (Throwable e) {
                        AutoTrackLogger.e(e.toString());
                    }
                } else {
                    AutoTrackLogger.i("node is not view");
                }
                sb.append("/");
                sb.append(view.getClass().getSimpleName());
            } else {
                sb.append("/");
                sb.append(view.getClass().getSimpleName() + "[" + index + "]");
            }
        } else {
            sb.append("/");
            sb.append(view.getClass().getSimpleName());
        }

        // The fixed separator "|-|" sits between the path and the position, followed by "@" and
        // the resource name, or "@-" when there is none.
        sb.append("|");
        sb.append("-");
        sb.append("|");
        sb.append(position);

        String resName = getViewResName(view);
        if (!TextUtils.isEmpty(resName)) {
            sb.append("@" + resName);
        } else {
            sb.append("@-");
        }

        //加入Context的类名
        Context context = view.getContext();
        // The context class name is prepended last, so it precedes the path, with "//" as the
        // separator.
        sb.insert(0, "//" + context.getClass().getName());
        return sb.toString();
    }

    /**
     * Every ancestor segment has the form "/Class[index]|-1|resName", using "-" when there is no
     * name. The root gets index 0 because it has no parent. The view's own segment carries its
     * numeric id instead of -1, so the two formats are not interchangeable.
     */
    public static String getXpathFull(View view) {
        if (view == null) {
            return null;
        }

        List<ViewParent> nodes = collectViewsFull(view);

        if (nodes == null || nodes.isEmpty()) {
            return null;
        }
        StringBuilder sb = new StringBuilder();

        for (int i = nodes.size() - 1; i >= 0; i--) {
            ViewParent node = nodes.get(i);
            ViewParent nodeParent = node.getParent();
            int index = 0;
            if (nodeParent != null && nodeParent instanceof ViewGroup) {
                index = ((ViewGroup) nodeParent).indexOfChild((View) node);
            }

            String content;

            if (node instanceof View) {
                content = getViewResName((View) node);
            } else {
                content = null;
            }

            sb.append("/");
            sb.append(node.getClass().getSimpleName() + "[" + index + "]");
            // AdapterView.INVALID_POSITION is -1, so ancestors always record -1 here; no adapter
            // position is computed in this format.
            sb.append("|" + AdapterView.INVALID_POSITION);

            if (!TextUtils.isEmpty(content)) {
                sb.append("|" + content);
            } else {
                sb.append("|-");
            }
        }

        ViewParent viewParent = view.getParent();
        if (viewParent != null && viewParent instanceof ViewGroup) {
            int index = ((ViewGroup) viewParent).indexOfChild(view);
            sb.append("/");
            sb.append(view.getClass().getSimpleName() + "[" + index + "]");
            sb.append("|" + view.getId());
        } else {
            sb.append("/");
            sb.append(view.getClass().getSimpleName());
            sb.append("|" + view.getId());
        }

        Context context = view.getContext();

        String resName = getViewResName(view);

        if (!TextUtils.isEmpty(resName)) {
            sb.append("|" + resName);
        } else {
            sb.append("|-");
        }

        //加入Context的类名
        sb.insert(0, "//" + context.getClass().getName());

        return sb.toString();
    }

}
