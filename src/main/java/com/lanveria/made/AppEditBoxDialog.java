/*
 * Shows a full-screen, semi-transparent input dialog holding a title, a text field prefilled with
 * the message, and a confirm button, set up from integer codes passed to the constructor. onCreate
 * builds the views in code, maps the mode, flag and return-type codes to Android input types and
 * IME actions, and caps the length when asked. When the dialog is shown it focuses the field,
 * selects all of its text and raises the keyboard. The IME action, the back key and the button
 * each call inputDone, which hides the keyboard, dismisses the dialog and hands the text to
 * AppActivity.nativeCloseIme on the Lua thread.
 */
package com.lanveria.made;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.InputType;
import android.text.Selection;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanveria.lordland.twmttj.R;

public class AppEditBoxDialog extends Dialog {
	
	/**
	 * Return-type codes, read in onCreate to choose the IME action and the button label; any other
	 * value hides the button.
	 */
	public static final int kKeyboardReturnTypeDefault = 0;
	public static final int kKeyboardReturnTypeDone = 1;
	public static final int kKeyboardReturnTypeSend = 2;
	public static final int kKeyboardReturnTypeSearch = 3;
	public static final int kKeyboardReturnTypeGo = 4;

	/**
	 * Input-mode codes mapped in onCreate to an InputType class plus a variation; Any allows
	 * several lines while SingleLine does not.
	 */
	public static final int kEditBoxInputModeAny = 0;
	public static final int kEditBoxInputModeEmailAddr = 1;
	public static final int kEditBoxInputModeNumeric = 2;
	public static final int kEditBoxInputModePhoneNumber = 3;
	public static final int kEditBoxInputModeUrl = 4;
	public static final int kEditBoxInputModeDecimal = 5;
	public static final int kEditBoxInputModeSingleLine = 6;

	/**
	 * Input-flag codes mapped in onCreate to extra InputType bits; Password also sets the text
	 * class.
	 */
	public static final int kEditBoxInputFlagPassword = 0;
	public static final int kEditBoxInputFlagSensitive = 1;
	public static final int kEditBoxInputFlagInitialCapsWord = 2;
	public static final int kEditBoxInputFlagInitialCapsSentence = 3;
	public static final int kEditBoxInputFlagInitialCapsAllCharacters = 4;

    private EditText mInputEditText;
    private Button mOkButton;
    private TextView mTextViewTitle;

    private final String mTitle;
    private final String mMessage;
    private final int mInputMode;
    private final int mInputFlag;
    private final int mReturnType;
    private final int mMaxLength;

    private boolean mIsMultiline;

    /**
     * InputType bits computed from the mode and flag codes; they are combined with OR when applied
     * to the field.
     */
    private int mInputModeContraints;
    private int mInputFlagConstraints;

    /**
     * Only stores the arguments; the view fields stay null until onCreate builds them, so the
     * keyboard helpers depend on the dialog having been created.
     */
    public AppEditBoxDialog(final Context context, final String title, final String message, int inputMode, int inputFlag, int returnType, int maxLength) {
        super(context, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);

        this.mTitle = title;
        this.mMessage = message;
        this.mInputMode = inputMode;
        this.mInputFlag = inputFlag;
        this.mReturnType = returnType;
        this.mMaxLength = maxLength;
    }

    /**
     * Uses the field's window token, so the field must already be attached for the keyboard to be
     * hidden.
     */
    private void closeKeyboard() {
        final InputMethodManager imm = (InputMethodManager) this.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);

        imm.hideSoftInputFromWindow(this.mInputEditText.getWindowToken(), 0);
    }

    /**
     * Scales by screen density and rounds to the nearest pixel; for example, 10 dip at density 1.5
     * gives 15 px.
     */
    private int convertDipsToPixels(final float pDIPs) {
        final float scale = this.getContext().getResources().getDisplayMetrics().density;
        return Math.round(pDIPs * scale);
    }

    /**
     * Hides the keyboard and dismisses the dialog on the UI thread, then hands off to the Lua
     * thread, where the text is read and sent as bytes in the platform default charset, with a
     * second argument of 1.
     */
    private void inputDone() {
        this.closeKeyboard();
        this.dismiss();
        AppActivity.mActivity.runOnLuaThread(new Runnable() {
            @Override
            public void run() {
                AppActivity.nativeCloseIme(AppEditBoxDialog.this.mInputEditText.getText().toString().getBytes(), 1);
            }
        });

    }

    private void openKeyboard() {
        final InputMethodManager imm = (InputMethodManager) this.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(this.mInputEditText, 0);
    }
    
    /**
     * Closes without calling nativeCloseIme, so the native side receives no text.
     */
    public void close() {
 	   this.closeKeyboard();
 	   this.dismiss();
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        /* All dip values have to be converted to pixels. */
        final int cPadding10 = this.convertDipsToPixels(10);

        /* Semi-transparent black background. */
        this.getWindow().setBackgroundDrawable(new ColorDrawable(0x80000000));

        /* Create EditText and OK-Button dynamically. */
        final LinearLayout contentView = new LinearLayout(this.getContext());
        // Vertical stack: the title row on top and the edit row below it.
        contentView.setOrientation(LinearLayout.VERTICAL);
        final LinearLayout.LayoutParams contentViewLayoutParamsFF = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT);

        this.mTextViewTitle = new TextView(this.getContext());
        final LinearLayout.LayoutParams textViewMessageLayoutParamsWW = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // The same 10-dip margin is used on both sides of the title, to the left of the field and
        // to the right of the button.
        textViewMessageLayoutParamsWW.leftMargin = textViewMessageLayoutParamsWW.rightMargin = cPadding10;
        this.mTextViewTitle.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 20); // Scale
        // up the
        // font-size
        // a bit
        contentView.addView(this.mTextViewTitle, textViewMessageLayoutParamsWW);


        final LinearLayout editlayout = new LinearLayout(this.getContext());
        editlayout.setOrientation(LinearLayout.HORIZONTAL);
        final LinearLayout.LayoutParams editlayoutlayoutParamsFW = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        this.mInputEditText = new EditText(this.getContext());
        // A weight of 1 lets the field take all of the row width the button leaves over.
        final LinearLayout.LayoutParams editLayoutParamsFW = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, 1);
        editLayoutParamsFW.leftMargin = cPadding10;
        editlayout.addView(this.mInputEditText, editLayoutParamsFW);
        

        this.mOkButton = new Button(this.getContext());
        // Default label; the return-type switch below overwrites it for the Send, Search and Go
        // codes.
        int nReturnResId = R.string.btn_done;
        final LinearLayout.LayoutParams OkLayoutParamsFW = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        OkLayoutParamsFW.rightMargin = cPadding10;
        editlayout.addView(this.mOkButton, OkLayoutParamsFW);
        
        contentView.addView(editlayout, editlayoutlayoutParamsFW);
        
        this.setContentView(contentView, contentViewLayoutParamsFF);

        this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);

        this.mTextViewTitle.setText(this.mTitle);
        this.mInputEditText.setText(this.mMessage);

        int imeOptions = this.mInputEditText.getImeOptions();
        // IME_FLAG_NO_EXTRACT_UI stops the keyboard from covering the dialog with a full-screen
        // editor; imeOptions is read again so each return-type action below keeps this flag.
        this.mInputEditText.setImeOptions(EditorInfo.IME_FLAG_NO_EXTRACT_UI | imeOptions);
        imeOptions = this.mInputEditText.getImeOptions();

        // A mode outside 0–6 leaves mInputModeContraints as it was, which is zero on first
        // creation.
        switch (mInputMode) {
        case kEditBoxInputModeAny:
        	mInputModeContraints = InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_MULTI_LINE;
            break;
        case kEditBoxInputModeEmailAddr:
        	mInputModeContraints = InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS;
            break;
        case kEditBoxInputModeNumeric:
        	mInputModeContraints = InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_SIGNED;
            break;
        case kEditBoxInputModePhoneNumber:
        	mInputModeContraints = InputType.TYPE_CLASS_PHONE;
            break;
        case kEditBoxInputModeUrl:
        	mInputModeContraints = InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_URI;
            break;
        case kEditBoxInputModeDecimal:
        	mInputModeContraints = InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_SIGNED | InputType.TYPE_NUMBER_FLAG_DECIMAL;
            break;
        case kEditBoxInputModeSingleLine:
        	mInputModeContraints = InputType.TYPE_CLASS_TEXT;
            break;
        }
        
        if (mIsMultiline) {
        	mInputModeContraints |= InputType.TYPE_TEXT_FLAG_MULTI_LINE;
        }

        this.mInputEditText.setInputType(mInputModeContraints | mInputFlagConstraints);

        switch (mInputFlag) {
        case kEditBoxInputFlagPassword:
        	mInputFlagConstraints = InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD;
            break;
        case kEditBoxInputFlagSensitive:
        	mInputFlagConstraints = InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS;
            break;
        case kEditBoxInputFlagInitialCapsWord:
        	mInputFlagConstraints = InputType.TYPE_TEXT_FLAG_CAP_WORDS;
            break;
        case kEditBoxInputFlagInitialCapsSentence:
        	mInputFlagConstraints = InputType.TYPE_TEXT_FLAG_CAP_SENTENCES;
            break;
        case kEditBoxInputFlagInitialCapsAllCharacters:
        	mInputFlagConstraints = InputType.TYPE_TEXT_FLAG_CAP_CHARACTERS;
            break;
        }

        // The final type is the flag bits ORed with the mode bits; for example, Any with Sensitive
        // gives TYPE_CLASS_TEXT | TYPE_TEXT_FLAG_MULTI_LINE | TYPE_TEXT_FLAG_NO_SUGGESTIONS.
        this.mInputEditText.setInputType(mInputFlagConstraints | mInputModeContraints);

        // Each case ORs an action into the options saved above and picks the matching label;
        // Default and Done both use the done label.
        switch (this.mReturnType) {
        case kKeyboardReturnTypeDefault:
        	this.mInputEditText.setImeOptions(EditorInfo.IME_ACTION_NONE | imeOptions);
            nReturnResId = R.string.btn_done;
            break;
        case kKeyboardReturnTypeDone:
        	this.mInputEditText.setImeOptions(EditorInfo.IME_ACTION_DONE | imeOptions);
            nReturnResId = R.string.btn_done;
            break;
        case kKeyboardReturnTypeSend:
        	this.mInputEditText.setImeOptions(EditorInfo.IME_ACTION_SEND | imeOptions);
            nReturnResId = R.string.btn_send;
            break;
        case kKeyboardReturnTypeSearch:
        	this.mInputEditText.setImeOptions(EditorInfo.IME_ACTION_SEARCH | imeOptions);
            nReturnResId = R.string.btn_search;
            break;
        case kKeyboardReturnTypeGo:
        	this.mInputEditText.setImeOptions(EditorInfo.IME_ACTION_GO | imeOptions);
            nReturnResId = R.string.btn_go;
            break;
        // An unknown return type hides the button, and the label set below stays the done string;
        // input can still finish through the IME key or back.
        default:
        	this.mInputEditText.setImeOptions(EditorInfo.IME_ACTION_NONE | imeOptions);
            this.mOkButton.setVisibility(View.GONE);
            break;
        }
        // The label strings come from the app's R class imported above.
        this.mOkButton.setText(this.getContext().getResources().getString(nReturnResId));

        // A zero or negative maxLength means no filter is set; otherwise LengthFilter stops edits
        // beyond mMaxLength characters.
        if (mMaxLength > 0) {
        	this.mInputEditText.setFilters(new InputFilter[] { new InputFilter.LengthFilter(mMaxLength) });
        }
        

        /* Force soft-keyboard to appear automatically. */
        this.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(final DialogInterface dialog) {
                // Focus is requested before showSoftInput because the keyboard opens only for a
                // focused view; selecting all means the first keystroke replaces the prefilled
                // message.
                AppEditBoxDialog.this.mInputEditText.requestFocus();
                Selection.selectAll(mInputEditText.getText());
                openKeyboard();
            }
        });

        this.mInputEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(final TextView pTextView, final int pActionID, final KeyEvent pKeyEvent) {
                boolean handled = false;
                // IME_NULL comes from a plain Enter key and counts only on key-down, so the
                // matching key-up does not end input again; any other action ID, such as DONE or
                // SEND, ends input right away.
                if (pActionID != EditorInfo.IME_NULL || (pKeyEvent != null && pKeyEvent.getAction() == KeyEvent.ACTION_DOWN)) {
                    AppEditBoxDialog.this.inputDone();
                    handled = true;
                }
                return handled;
            }
        });

        this.mInputEditText.setOnKeyListener(new View.OnKeyListener() {
			@Override
			public boolean onKey(View pView, int pKeyCode, KeyEvent pKeyEvent) {
				boolean handled = false;
                // Back on the field submits the current text, the same as the button, instead of
                // discarding it.
                if (pKeyCode == KeyEvent.KEYCODE_BACK) {
                    AppEditBoxDialog.this.inputDone();
                    handled = true;
                }
				return handled;
			}
		});
        this.mOkButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View pView) {
                // The button ends input the same way as the IME action.
                AppEditBoxDialog.this.inputDone();
			}
		});
    }
}
