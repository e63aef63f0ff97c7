package overlay;

import android.view.View;
import android.widget.TextView;

public final class InputListener implements View.OnClickListener {

    // 0 = smaller, 1 = larger
    public final int intent;
    public final FloatingOverlay overlay;
    public final TextView sizeText;

    public InputListener(FloatingOverlay overlay, TextView sizeText, int intent) {
        this.intent = intent;
        this.overlay = overlay;
        this.sizeText = sizeText;
    }

    @Override
    public final void onClick(View view) {
        overlay.adjustSize(this.intent);
        sizeText.setText(String.valueOf(overlay.size));
    }
}
