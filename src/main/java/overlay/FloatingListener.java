/*
 * Click handler for the overlay panel's buttons, mapping each mode to either closing the panel or
 * moving the overlay.
 */
package overlay;

import android.view.View;

public final class FloatingListener implements View.OnClickListener {

    // 0 = close the panel, 1 = up, 2 = down, 3 = left, 4 = right
    public final int mode;
    public final FloatingOverlay overlay;

    public FloatingListener(FloatingOverlay overlay, int mode) {
        this.mode = mode;
        this.overlay = overlay;
    }

    @Override
    public final void onClick(View view) {
        switch (this.mode) {
            case 0:
                overlay.hidePanel();
                return;
            case 1:
                // Direction 0 lowers the coordinate and 1 raises it, so up passes 0 and down
                // passes 1.
                overlay.moveVertical(0);
                return;
            case 2:
                overlay.moveVertical(1);
                return;
            case 3:
                overlay.moveHorizontal(0);
                return;
            // Mode 4 and any unknown mode move right.
            default:
                overlay.moveHorizontal(1);
        }
    }
}
