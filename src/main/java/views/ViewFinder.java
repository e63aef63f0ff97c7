/*
 * Thin static wrapper over View.findViewById, used to fill the bindings.
 */
package views;

import android.view.View;

public final class ViewFinder {

    // The view with that id below root, or null
    public static View findChildView(View root, int id) {
        return root.findViewById(id);
    }
}
