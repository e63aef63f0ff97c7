/*
 * Robolectric tests of the bridge and the floating overlay, each starting a home screen and
 * draining the main looper after any posted work. They check the script that send evaluates, the
 * intent that openWebKit starts, the permission round trip through onActivityResult, and the
 * overlay's size, rotation, alpha, position and panel rules. Because show ends in
 * NullPointerException here, shownOverlay puts the overlay into its shown state by hand, using the
 * activity's own window manager.
 */
package com.dravarel.mgwsa;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.Settings;
import android.view.MotionEvent;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import bridge.JsBridge;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowToast;

import overlay.FloatingOverlay;
import overlay.TouchDragListener;

@RunWith(RobolectricTestRunner.class)
public class BridgeOverlayTest {

    static void idle() {
        // Bridge and DelayedTask work is posted to the main looper, so none of its effects are
        // visible until the looper is run here.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void sendRunsTheHandlerInThePage() throws Exception {
        BuildAppHomeActivity home = BuildAppHomeActivityTest.start();
        home.getBridgeHolder().bridge.send("onNative", new JSONObject().put("size", 12));
        idle();
        // JSONObject renders the size 12 entry as {"size":12}, so the script is the handler name
        // with that object in parentheses.
        assertEquals("onNative({\"size\":12})", shadowOf(home.webView).getLastEvaluatedJavascript());
    }

    @Test
    public void thePageOpensTheWebKitScreenWithItsJson() {
        BuildAppHomeActivity home = BuildAppHomeActivityTest.start();
        ((JsBridge) shadowOf(home.webView).getJavascriptInterface("")).openWebKit("{\"\": \"false\"}");
        Intent started = shadowOf(home).getNextStartedActivity();
        assertEquals(BuildAppDefaultWebKitActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("{\"\": \"false\"}", started.getStringExtra("BuildAppDefaultWebKitActivity"));
    }

    // Without the permission, showing asks for it; back home, each answer runs its DelayedTask
    @Test
    public void showingWithoutThePermissionAsksAndTheHomeReportsTheAnswer() {
        BuildAppHomeActivity home = BuildAppHomeActivityTest.start();
        JsBridge bridge = home.getBridgeHolder().bridge;
        bridge.show();
        idle();
        // Without the permission, show asks through startActivityForResult, and the shadow records
        // the request with its code.
        Intent ask = shadowOf(home).getNextStartedActivityForResult().intent;
        assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, ask.getAction());
        assertEquals("package:" + home.getPackageName(), ask.getDataString());

        // Feeding the result back calls onActivityResult with the same request code, so the
        // permission is checked again.
        shadowOf(home).receiveResult(ask, Activity.RESULT_CANCELED, null);
        idle();
        assertEquals(1, ShadowToast.shownToastCount());
        assertNull(shadowOf(home.webView).getLastEvaluatedJavascript());

        // The permission is granted first because onActivityResult reads canDrawOverlays, not the
        // result code.
        ShadowSettings.setCanDrawOverlays(true);
        shadowOf(home).receiveResult(ask, Activity.RESULT_OK, null);
        idle();
        assertEquals(2, ShadowToast.shownToastCount());
        // The granted branch shows a second toast and runs a script carrying an empty JSON object
        // in the page.
        assertEquals("({})", shadowOf(home.webView).getLastEvaluatedJavascript());
    }

    // The home's overlay in its shown state: show() as the code runs it, up to the hidden window-service name,
    // which reaches no service; the window then comes from the activity
    static FloatingOverlay shownOverlay(BuildAppHomeActivity home) {
        ShadowSettings.setCanDrawOverlays(true);
        FloatingOverlay overlay = home.getBridgeHolder().bridge.overlay;
        assertThrows(NullPointerException.class, overlay::show);
        // The window manager, the added root view and the shown flag are the three things the test
        // sets so that the overlay behaves as shown.
        overlay.windowManager = home.getWindowManager();
        overlay.windowManager.addView(overlay.rootView, overlay.layoutParams);
        overlay.shown = true;
        return overlay;
    }

    @Test
    public void theOverlaysRules() {
        BuildAppHomeActivity home = BuildAppHomeActivityTest.start();
        FloatingOverlay overlay = home.getBridgeHolder().bridge.overlay;
        // Before the overlay is shown, rotating, resizing and moving all throw
        // IllegalStateException.
        assertThrows(IllegalStateException.class, () -> overlay.rotateIcon(10));
        assertThrows(IllegalStateException.class, () -> overlay.adjustSize(1));
        assertThrows(IllegalStateException.class, () -> overlay.moveVertical(1));

        shownOverlay(home);
        ImageView icon = overlay.rootView.findViewById(R.id.loads);
        overlay.setSize(11);
        // Size 11 shrinks to 10 and then stays at 10, so 10 is the smallest size, and the icon
        // width follows it.
        overlay.adjustSize(0);
        overlay.adjustSize(0);
        assertEquals(10, overlay.size);
        assertEquals(10, icon.getLayoutParams().width);
        overlay.adjustSize(1);
        assertEquals(11, overlay.layoutParams.height);

        overlay.rotateIcon(361);
        // Out-of-range angles are mapped rather than wrapped: 361 comes out as 0 and -1 as 360.
        assertEquals(0f, icon.getRotation(), 0f);
        overlay.rotateIcon(-1);
        assertEquals(360f, icon.getRotation(), 0f);
        overlay.setIconAlpha(0.5f);
        assertEquals(0.5f, icon.getAlpha(), 0f);

        overlay.moveVertical(1);
        overlay.moveHorizontal(0);
        // From the origin, one step down gives y 1 and one step left gives x -1.
        assertEquals(1, overlay.layoutParams.y);
        assertEquals(-1, overlay.layoutParams.x);
    }

    @Test
    public void thePanelsButtonsAndDrag() {
        BuildAppHomeActivity home = BuildAppHomeActivityTest.start();
        FloatingOverlay overlay = shownOverlay(home);
        // A long press opens the panel: its views and buttons are made before the hidden service name stops it
        assertThrows(NullPointerException.class, () -> overlay.rootView.findViewById(R.id.loads).performLongClick());
        // tv_size starts at the current size, which was set when the panel was built.
        TextView size = overlay.panelView.findViewById(R.id.tv_size);
        assertEquals(String.valueOf(overlay.size), size.getText().toString());

        int start = overlay.size;
        overlay.panelView.findViewById(R.id.btn_increase).performClick();
        // Each size button changes the size by one and updates the label immediately.
        assertEquals(String.valueOf(start + 1), size.getText().toString());
        overlay.panelView.findViewById(R.id.btn_decrease).performClick();
        assertEquals(String.valueOf(start), size.getText().toString());
        overlay.panelView.findViewById(R.id.btn_up).performClick();
        overlay.panelView.findViewById(R.id.btn_left).performClick();
        overlay.panelView.findViewById(R.id.btn_left).performClick();
        overlay.panelView.findViewById(R.id.btn_right).performClick();
        overlay.panelView.findViewById(R.id.btn_down).performClick();
        overlay.panelView.findViewById(R.id.btn_down).performClick();
        // Up, left, left, right, down, down leaves x at -1 and y at 1 from the origin.
        assertEquals(-1, overlay.layoutParams.x);
        assertEquals(1, overlay.layoutParams.y);

        overlay.panelWindowManager = home.getWindowManager();
        WindowManager.LayoutParams params = new WindowManager.LayoutParams();
        overlay.panelWindowManager.addView(overlay.panelView, params);
        TouchDragListener drag = new TouchDragListener(params, overlay);
        long now = SystemClock.uptimeMillis();
        assertTrue(drag.onTouch(overlay.panelView, MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 100, 100, 0)));
        assertTrue(drag.onTouch(overlay.panelView, MotionEvent.obtain(now, now, MotionEvent.ACTION_MOVE, 130, 80, 0)));
        // Down at (100,100) followed by a move to (130,80) shifts the window by 30 and -20 from
        // (0,0).
        assertEquals(30, params.x);
        assertEquals(-20, params.y);
    }
}
