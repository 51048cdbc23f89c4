// Small working replacement for the Toasty library (not served by any registry): toasts over
// android.widget.Toast, tinted with the configured success and error colours.
package es.dmoral.toasty;

import android.content.Context;
import android.graphics.PorterDuff;
import android.view.View;
import android.widget.Toast;

public class Toasty {
    private static int errorColor = 0xFFD50000;
    private static int successColor = 0xFF388E3C;

    public static Toast error(Context context, CharSequence message) {
        return tinted(context, message, errorColor);
    }

    public static Toast success(Context context, CharSequence message) {
        return tinted(context, message, successColor);
    }

    /**
     * This stub only tints the background of the platform toast. The Toasty library inflates its
     * own toast layout with an icon.
     */
    private static Toast tinted(Context context, CharSequence message, int color) {
        Toast toast = Toast.makeText(context, message, Toast.LENGTH_SHORT);
        View view = toast.getView();
        if (view != null && view.getBackground() != null) {
            view.getBackground().setColorFilter(color, PorterDuff.Mode.SRC_IN);
        }
        return toast;
    }

    public static class Config {
        private int error = errorColor;
        private int success = successColor;

        public static Config getInstance() {
            return new Config();
        }

        public Config setErrorColor(int color) {
            error = color;
            return this;
        }

        public Config setSuccessColor(int color) {
            success = color;
            return this;
        }

        public void apply() {
            errorColor = error;
            successColor = success;
        }
    }
}
