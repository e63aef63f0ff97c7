/*
 * Keeps the window position and the raw touch point from ACTION_DOWN, then on each move adds the
 * finger's offset and updates the panel through the overlay's panelWindowManager.
 */
package overlay;

import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;

// Dragging the panel moves its window with the finger
public final class TouchDragListener implements View.OnTouchListener {
    public final WindowManager.LayoutParams params;
    public final FloatingOverlay overlay;
    /**
     * Window position at ACTION_DOWN, the base that each move adds to.
     */
    private int startX;
    private int startY;
    private float touchX;
    private float touchY;

    public TouchDragListener(WindowManager.LayoutParams params, FloatingOverlay overlay) {
        this.params = params;
        this.overlay = overlay;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                startX = params.x;
                startY = params.y;
                touchX = event.getRawX();
                touchY = event.getRawY();
                return true;
            case MotionEvent.ACTION_MOVE:
                // Raw screen coordinates keep the offset steady while the window moves under the
                // finger: starting at (0,0), down at (100,100) and a move to (130,80) give
                // (30,-20).
                params.x = startX + (int) (event.getRawX() - touchX);
                params.y = startY + (int) (event.getRawY() - touchY);
                overlay.panelWindowManager.updateViewLayout(overlay.panelView, params);
                return true;
            default:
                // Other actions, such as ACTION_UP, are not consumed.
                return false;
        }
    }
}
