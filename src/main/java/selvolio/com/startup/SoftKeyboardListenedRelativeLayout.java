/*
 * Listeners are kept in the order they were added and are never removed; onSizeChanged gives every
 * one of them the same show or hide for each height change.
 */
package selvolio.com.startup;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import java.util.ArrayList;

/**
 * Tells its listeners that the soft keyboard shows when its height shrinks (the keyboard takes
 * the room) and that it hides when the height grows back.
 */
public class SoftKeyboardListenedRelativeLayout extends RelativeLayout {

    public interface SoftKeyboardListener {
        void onSoftKeyboardShow();

        void onSoftKeyboardHide();
    }

    private final ArrayList<SoftKeyboardListener> listeners = new ArrayList<>();

    public SoftKeyboardListenedRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void addSoftKeyboardListener(SoftKeyboardListener listener) {
        // There is no duplicate check, so a listener added twice is called twice.
        listeners.add(listener);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The first layout (old height 0) is no keyboard change.
        if (oldh == 0 || h == oldh) {
            return;
        }
        for (SoftKeyboardListener listener : listeners) {
            // Any shrink counts as a show, whatever its cause: a height going from 1000 to 500
            // calls onSoftKeyboardShow, and going from 500 back to 1000 calls onSoftKeyboardHide.
            if (h < oldh) {
                listener.onSoftKeyboardShow();
            } else {
                listener.onSoftKeyboardHide();
            }
        }
    }
}
