package com.valdesekamdem.library.mdtoast;

import android.content.Context;
import android.graphics.Color;
import android.widget.TextView;
import android.widget.Toast;

/**
 * Stand-in for the MDToast library, which no registry serves: a real toast showing the text on a
 * background coloured by its type. Only the members the app calls.
 */
public class MDToast extends Toast {
    public static final int TYPE_INFO = 0;
    public static final int TYPE_SUCCESS = 1;
    public static final int TYPE_WARNING = 2;
    public static final int TYPE_ERROR = 3;

    // Indexed by type: blue, green, orange, red, each dark enough for white text.
    private static final int[] BACKGROUNDS = {0xFF1565C0, 0xFF2E7D32, 0xFFE65100, 0xFFC62828};

    public MDToast(Context context) {
        super(context);
    }

    public static MDToast makeText(Context context, String message, int duration, int type) {
        TextView text = new TextView(context);
        text.setText(message);
        text.setTextColor(Color.WHITE);
        text.setBackgroundColor(BACKGROUNDS[type]);
        text.setPadding(32, 16, 32, 16);

        MDToast toast = new MDToast(context);
        toast.setView(text);
        toast.setDuration(duration);
        return toast;
    }
}
