/*
 * Shows a small always-on-top image icon over other apps and a second settings window for
 * adjusting it, both added through WindowManager. show() inflates the icon layout, sizes its
 * ImageView from the size field and adds it as a centered overlay window. The icon methods then
 * change that same ImageView or the shared layoutParams and push the change with updateViewLayout.
 * Every icon method and showPanel() first checks shown, so show() must succeed before any of them.
 * The panel's buttons get listener objects that hold this instance, and hide() and hidePanel()
 * catch every exception their removal raises.
 */
package overlay;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.PixelFormat;
import android.os.Build;
import android.provider.Settings;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.dravarel.mgwsa.R;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

import config.AppConfig;
import files.FileUtils;
import app.explorer.AppPaths;
import strings.StringDecoder;
import text.StringUtils;

public final class FloatingOverlay {
    public Context context;
    public WindowManager windowManager;
    public View rootView;
    /**
     * Window parameters of the icon, created and stored only by show(), so that later moves and
     * resizes act on the same window.
     */
    public WindowManager.LayoutParams layoutParams;
    /**
     * Becomes true only after the icon window has been added, and false at the start of hide().
     */
    public boolean shown;
    public View panelView;
    public WindowManager panelWindowManager;
    /**
     * Icon edge length in pixels, applied to the ImageView in show() and to both the ImageView and
     * its window in adjustSize and setSize.
     */
    public int size;

    public static int dpToPx(Context context, int dp) {
        // The product is truncated toward zero; for example, 50 dp at density 2.75 is 137.5, which
        // becomes 137.
        return (int) (dp * context.getResources().getDisplayMetrics().density);
    }

    /**
     * Decodes in two passes: the first reads only the dimensions, the second reads the pixels at a
     * power-of-two downscale. The scale doubles only while both halved sides stay at least 512.
     * For 3000 wide by 2000 high, 2 passes (1500 and 1000), 4 stops the loop (500 < 512), giving
     * 1500x1000. For 4000 by 600, the sample stays 1 and the image loads at full size.
     */
    public static Bitmap decodeSampledBitmap(String file) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        // With inJustDecodeBounds set, this call returns no bitmap and only fills outWidth and
        // outHeight.
        BitmapFactory.decodeFile(file, options);

        int height = options.outHeight;
        int width = options.outWidth;
        int inSampleSize = 1;

        if (height > 512 || width > 512) {
            while ((height / (inSampleSize * 2)) >= 512 && (width / (inSampleSize * 2)) >= 512) {
                inSampleSize *= 2;
            }
        }

        options.inSampleSize = inSampleSize;
        options.inJustDecodeBounds = false;
        // RGB_565 also drops any transparency from the image.
        options.inPreferredConfig = Bitmap.Config.RGB_565; // save memory
        return BitmapFactory.decodeFile(file, options);
    }


    /**
     * Because shown is cleared before removal, a failed removal still makes the icon methods
     * refuse to run until show() succeeds again.
     */
    public final void hide() {
        try {
            shown = false;
            this.windowManager = (WindowManager) context.getSystemService(StringDecoder.decode(""));
            if (rootView == null) {
                // Throwing null raises a NullPointerException, which the catch below absorbs like
                // any other failure.
                throw null;
            }
            this.windowManager.removeView(rootView);
        } catch (Exception e) {
            int level = AppConfig.logLevel;
            StringDecoder.decode("");
            e.getMessage();
        }
    }

    public final boolean isShown() {
        return shown;
    }

    public final void show() {
        try {
            // Removes an earlier icon window first, so repeated calls don't stack views.
            this.hide();
        } catch (Exception ignore) {
        }
        Context context = this.context;
        // Without permission to draw over other apps, show() stops here with IllegalStateException
        // and adds no window.
        if (!Settings.canDrawOverlays(context)) {
            throw new IllegalStateException(StringDecoder.decode(""));
        }

        this.windowManager = (WindowManager) context.getSystemService(StringDecoder.decode(""));

        // The layout is inflated with no parent, so the window parameters built below decide how
        // it is placed.
        this.rootView = LayoutInflater.from(context).inflate(R.layout.zx, null);

        ImageView iconView = rootView.findViewById(R.id.loads);
        // The ImageView takes the size field in pixels, while the window itself starts at 50 dp
        // square.
        iconView.getLayoutParams().width = size;
        iconView.getLayoutParams().height = size;

        int level = AppConfig.logLevel;
        StringDecoder.decode("");


        // OverlayListener receives this instance so it can act on the overlay after a long press.
        iconView.setOnLongClickListener(new OverlayListener(this));

        WindowManager.LayoutParams params = new WindowManager.LayoutParams();
        params.width = dpToPx(context, 50);
        params.height = dpToPx(context, 50);
        // TYPE_APPLICATION_OVERLAY is the overlay window type apps must use from Android 8.0 on,
        // and TYPE_PHONE serves older releases.
        params.type = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY : WindowManager.LayoutParams.TYPE_PHONE;
        // FLAG_NOT_FOCUSABLE leaves key input with the app underneath, and FLAG_LAYOUT_NO_LIMITS
        // lets the window extend past the screen edges.
        params.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN | WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS;
        // With center gravity, layoutParams.x and y act as offsets from the screen center, and
        // these are the values the move methods change.
        params.gravity = Gravity.CENTER;
        params.format = PixelFormat.TRANSLUCENT;
        this.layoutParams = params;
        if (windowManager != null) {
            if (rootView != null) {
                windowManager.addView(rootView, params);
                // shown is set only after addView returns, so a failed add leaves it false.
                this.shown = true;
                return;
            } else {
                throw null;
            }
        } else {
            throw null;
        }
    }

    /**
     * Out-of-range angles wrap to the opposite end instead of being reduced modulo 360: 370
     * becomes 0 and -10 becomes 360.
     */
    public final void rotateIcon(float degrees) {
        if (!shown) throw new IllegalStateException(StringDecoder.decode(""));

        if (rootView != null) {
            ImageView iconView = rootView.findViewById(R.id.loads);
            if (degrees > 360.0f) {
                degrees = 0.0f;
            } else if (degrees < 0.0f) {
                degrees = 360.0f;
            }

            iconView.setRotation(degrees);
            int level = AppConfig.logLevel;
            StringDecoder.decode("");
            iconView.getRotation();
            if (windowManager != null) {
                // Passes the unchanged layoutParams back in to refresh the window after the view
                // change.
                windowManager.updateViewLayout(rootView, layoutParams);
            } else {
                throw null;
            }
        } else {
            throw null;
        }

    }

    public final void setIconAlpha(float alpha) {
        if (!shown) throw new IllegalStateException(StringDecoder.decode(""));
        if (this.rootView != null) {
            ImageView iconView = this.rootView.findViewById(R.id.loads);
            iconView.setAlpha(alpha);
            int level = AppConfig.logLevel;
            StringDecoder.decode("");
            if (windowManager != null) {
                windowManager.updateViewLayout(this.rootView, this.layoutParams);
            } else {
                throw null;
            }
        } else {
            throw null;
        }

    }

    /**
     * Appends fileName to a decoded prefix to form the asset path, then decodes the whole image
     * without sampling. An IOException, such as a missing asset, is printed and the current image
     * stays.
     */
    public final void loadAssetImage(String fileName) {
        StringDecoder.decode("");
        if (!shown) throw new IllegalStateException(StringDecoder.decode(""));

        if (rootView != null) {
            ImageView imageView = rootView.findViewById(R.id.loads);

            int level = AppConfig.logLevel;
            StringDecoder.decode("");


            Context context = this.context;
            String s = StringDecoder.decode("").concat(fileName);
            AssetManager assetManager = context.getAssets();
            // try-with-resources closes the asset stream even when decoding throws.
            try (InputStream is = assetManager.open(s)) {
                Bitmap bitmap = BitmapFactory.decodeStream(is);
                imageView.setImageBitmap(bitmap);
            } catch (IOException e) {
                e.printStackTrace();
            }

        } else {
            throw null;
        }
    }

    /**
     * Unlike loadAssetImage, a failure here is raised to the caller rather than printed.
     */
    public final void loadImage(String path) {
        StringDecoder.decode("");
        if (!shown) {
            throw new IllegalStateException(StringDecoder.decode(""));
        }


        if (rootView != null) {
            ImageView imageView = rootView.findViewById(R.id.loads);


            int level = AppConfig.logLevel;
            StringDecoder.decode("");


            Context context = this.context;
            // A path that starts with neither storage root is treated as relative and prefixed
            // with the app base directory and a decoded string.
            if (!StringUtils.startsWith(path, FileUtils.getPrimaryRoot(context), false)) {
                if (!StringUtils.startsWith(path, FileUtils.getSecondaryRoot(context), false)) {
                    path = AppPaths.getBaseDir(context) + StringDecoder.decode("") + path;
                }
            }


            StringDecoder.decode("");
            Bitmap bitmap = null;

            // Decode from FILE
            try {
                File file = new File(path);
                if (file.exists() && file.canRead()) {
                    bitmap = FloatingOverlay.decodeSampledBitmap(path);
                } else {
                    StringDecoder.decode("");
                    StringDecoder.decode("");
                }
            } catch (OutOfMemoryError err) {
                StringDecoder.decode("");
                StringDecoder.decode("");
            } catch (Exception e) {
                StringDecoder.decode("");
                StringDecoder.decode("");
            }

            if (bitmap != null) {
                imageView.setImageBitmap(bitmap);
            } else {
                // A missing, unreadable or undecodable file leaves bitmap null, and the checked
                // IOException is thrown through sneakyThrow without being declared. The outer
                // throw is never reached and only satisfies the compiler.
                throw sneakyThrow(new IOException(StringDecoder.decode("")));
            }
        } else {
            throw null;
        }
    }

    /**
     * direction 1 grows the icon by one pixel and any other value shrinks it by one. The floor of
     * 10 applies after the step, so size 10 with direction 0 goes to 9 and back to 10. Both the
     * ImageView and the window take the new size, replacing the window's initial 50 dp.
     */
    public final void adjustSize(int direction) {
        if (!shown) throw new IllegalStateException(StringDecoder.decode(""));
        size = direction == 1 ? size + 1 : size - 1;
        if (size < 10) {
            size = 10;
        }

        if (rootView != null) {
            ImageView iconView = rootView.findViewById(R.id.loads);
            iconView.getLayoutParams().width = size;
            iconView.getLayoutParams().height = size;

            if (layoutParams != null) {
                layoutParams.width = size;
                layoutParams.height = size;

                int level = AppConfig.logLevel;
                StringDecoder.decode("");


                if (windowManager != null) {
                    windowManager.updateViewLayout(rootView, layoutParams);
                } else {
                    throw null;
                }
            } else {
                throw null;
            }
        } else {
            throw null;
        }
    }

    /**
     * Unlike adjustSize, no lower bound is applied; the given value goes to both the ImageView and
     * the window as is.
     */
    public final void setSize(int size) {
        if (!shown) {
            throw new IllegalStateException(StringDecoder.decode(""));
        }
        this.size = size;

        if (rootView != null) {
            ImageView imageView = rootView.findViewById(R.id.loads);
            imageView.getLayoutParams().width = size;
            imageView.getLayoutParams().height = size;

            if (layoutParams != null) {
                layoutParams.width = size;
                layoutParams.height = size;

                int level = AppConfig.logLevel;
                StringDecoder.decode("");

                if (windowManager != null) {
                    windowManager.updateViewLayout(rootView, layoutParams);
                } else {
                    throw null;
                }
            } else {
                throw null;
            }
        } else {
            throw null;
        }
    }

    public final void moveHorizontal(int direction) {
        if (!shown) {
            throw new IllegalStateException(StringDecoder.decode(""));
        }
        if (layoutParams != null) {
            int x = layoutParams.x;
            // direction 1 increases x by one pixel and any other value decreases it.
            layoutParams.x = direction == 1 ? x + 1 : x - 1;

            if (windowManager != null) {
                windowManager.updateViewLayout(rootView, layoutParams);
            } else {
                throw null;


            }
        } else {
            throw null;
        }
    }


    public final void moveVertical(int direction) {
        if (!shown) {
            throw new IllegalStateException(StringDecoder.decode(""));
        }
        if (layoutParams != null) {
            int y = layoutParams.y;
            // Same one-pixel step as moveHorizontal, applied to the y offset.
            layoutParams.y = direction == 1 ? y + 1 : y - 1;
            if (windowManager != null) {
                windowManager.updateViewLayout(rootView, layoutParams);
            } else {
                throw null;
            }
        } else {
            throw null;
        }
    }

    public final void showPanel() {
        if (!shown) {
            throw new IllegalStateException(StringDecoder.decode(""));
        }
        // Removes an existing panel first so repeated calls don't add a second one.
        try {
            this.hidePanel();
        } catch (Exception ignore) {
        }
        Context context = this.context;
        /*-------CHECK OVERLAY------*/
        if (!Settings.canDrawOverlays(context)) {
            throw new IllegalStateException(StringDecoder.decode(""));
        }

        this.panelWindowManager = (WindowManager) context.getSystemService(StringDecoder.decode(""));

        /*------RENDER PANEL VIEW---------*/
        this.panelView = LayoutInflater.from(context).inflate(R.layout.zx_setting_panel, null);

        ImageView closeButton = panelView.findViewById(R.id.btn_close);
        Button decreaseButton = panelView.findViewById(R.id.btn_decrease);
        Button increaseButton = panelView.findViewById(R.id.btn_increase);
        ImageView upButton = panelView.findViewById(R.id.btn_up);
        ImageView downButton = panelView.findViewById(R.id.btn_down);
        ImageView leftButton = panelView.findViewById(R.id.btn_left);
        ImageView rightButton = panelView.findViewById(R.id.btn_right);
        TextView sizeText = panelView.findViewById(R.id.tv_size);
        // The label starts at the current size, and SizeClickListener receives it alongside the
        // direction code used by adjustSize.
        sizeText.setText(String.valueOf(this.size));
        // Each FloatingListener gets this instance and the code of its button: 0 close, 1 up, 2
        // down, 3 left, 4 right.
        closeButton.setOnClickListener(new FloatingListener(this, 0));
        decreaseButton.setOnClickListener(new SizeClickListener(this, sizeText, 0));
        increaseButton.setOnClickListener(new SizeClickListener(this, sizeText, 1));
        upButton.setOnClickListener(new FloatingListener(this, 1));
        downButton.setOnClickListener(new FloatingListener(this, 2));
        leftButton.setOnClickListener(new FloatingListener(this, 3));
        rightButton.setOnClickListener(new FloatingListener(this, 4));


        /*-----RENDER CONFIG */
        WindowManager.LayoutParams params = new WindowManager.LayoutParams();
        params.width = dpToPx(context, 240);
        params.height = dpToPx(context, 280);
        params.type = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY : WindowManager.LayoutParams.TYPE_PHONE;
        // Unlike the icon, the panel may take focus, and FLAG_NOT_TOUCH_MODAL sends touches
        // outside it to the windows behind.
        params.flags = WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;
        params.gravity = Gravity.CENTER;
        params.format = PixelFormat.TRANSLUCENT;

        if (this.panelWindowManager != null) {
            this.panelWindowManager.addView(this.panelView, params);
            if (panelView != null) {
                // TouchDragListener gets the same params object that was added with the view, so
                // changes it makes apply to this panel window.
                panelView.setOnTouchListener(new TouchDragListener(params, this));
                return;
            } else {
                throw null;
            }
        } else {
            throw null;
        }
    }

    /**
     * panelView is not cleared after removal, so a second call tries to remove a view that is
     * already gone, and that exception is caught too.
     */
    public final void hidePanel() {
        try {
            // Hide panel
            this.panelWindowManager = (WindowManager) context.getSystemService(StringDecoder.decode(""));
            if (panelView != null) {
                this.panelWindowManager.removeView(panelView);
            } else {
                throw null;
            }
        } catch (Exception e) {
            int level = AppConfig.logLevel;
            StringDecoder.decode("");
            e.getMessage();
        }
    }

    // Throws a checked exception without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is unchecked and erased at runtime, so the original Throwable is thrown
        // unchanged with no ClassCastException. The RuntimeException return type lets callers
        // write throw sneakyThrow(...).
        throw (T) thrown;
    }
}
