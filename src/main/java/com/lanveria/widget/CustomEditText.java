/*
 * An EditText that handles the back key itself while the input method is active for it, instead of
 * letting the input method take it first.
 */
package com.lanveria.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

public class CustomEditText extends EditText {

    public CustomEditText(Context context) {
        super(context);
    }

    public CustomEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public boolean onKeyPreIme(int keyCode, KeyEvent event) {
        InputMethodManager mInputMethodManager = (InputMethodManager) getContext()
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        // Dispatching the event to itself and returning true gives back to this view's own key
        // handling; anything else takes the default path.
        if (keyCode == KeyEvent.KEYCODE_BACK
                && mInputMethodManager.isActive(this)) {
            this.dispatchKeyEvent(event);
            return true;
        }
        return super.onKeyPreIme(keyCode, event);
    }
}
