package app.ads;

import android.view.View;
import android.view.ViewGroup;

/**
 * A list entry whose view reacts to task updates and removals.
 */
public interface TaskView {
    boolean isEmpty();

    View createView(ViewGroup parent, int groupId, int position);

    boolean isSelectable();

    void onTaskChanged(Refresher refresher);

    void onTaskRemoved(Refresher refresher);

    void onAttached();

    void onDetached();

    /**
     * Lets a view ask its host to redraw.
     */
    interface Refresher {
        void refresh();
    }
}
