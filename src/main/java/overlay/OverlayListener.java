/*
 * Connects the overlay icon's long press to FloatingOverlay.showPanel.
 */
package overlay;

import android.view.View;

// A long press on the icon opens the settings panel
public final class OverlayListener implements View.OnLongClickListener {
    public final FloatingOverlay overlay;

    public OverlayListener(FloatingOverlay overlay) {
        this.overlay = overlay;
    }

    @Override
    public final boolean onLongClick(View view) {
        overlay.showPanel();
        // Returning true consumes the press, so no ordinary click fires after it.
        return true;
    }
}
