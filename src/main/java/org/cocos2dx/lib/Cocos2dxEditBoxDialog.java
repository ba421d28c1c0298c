/*
 * Lets the native game ask the user for a line of text. The constructor only stores the engine's
 * title, initial content and integer codes. onCreate builds a title and an EditText, turns the
 * codes into an Android input type and IME options through three lookup tables, and caps the
 * length if a maximum is given. The keyboard's action key dismisses the dialog. Any dismissal,
 * whatever its cause, sends the current text to native code through nativeSetEditTextDialogResult.
 */
package org.cocos2dx.lib;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.InputType;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

public class Cocos2dxEditBoxDialog extends Dialog {
	// ===========================================================
	// Constants: the engine's codes, indexed
	// ===========================================================

	/** inputMode: any, e-mail, numeric, phone, URL, decimal, single line */
	private static final int[] INPUT_MODES = {
			InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_MULTI_LINE,
			InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS,
			InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_SIGNED,
			InputType.TYPE_CLASS_PHONE,
			InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_URI,
			InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_SIGNED
					| InputType.TYPE_NUMBER_FLAG_DECIMAL,
			InputType.TYPE_CLASS_TEXT };

	/** inputFlag: password, sensitive, caps each word, caps each sentence, caps all */
	private static final int[] INPUT_FLAGS = {
			InputType.TYPE_TEXT_VARIATION_PASSWORD,
			InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS,
			InputType.TYPE_TEXT_FLAG_CAP_WORDS,
			InputType.TYPE_TEXT_FLAG_CAP_SENTENCES,
			InputType.TYPE_TEXT_FLAG_CAP_CHARACTERS };

	/** returnType: default, done, send, search, go */
	private static final int[] RETURN_TYPES = { EditorInfo.IME_ACTION_NONE,
			EditorInfo.IME_ACTION_DONE, EditorInfo.IME_ACTION_SEND,
			EditorInfo.IME_ACTION_SEARCH, EditorInfo.IME_ACTION_GO };

	// ===========================================================
	// Fields
	// ===========================================================

	private final String mTitle;
	private final String mContent;
	/**
	 * These are raw engine codes that onCreate uses as indexes into INPUT_MODES, INPUT_FLAGS and
	 * RETURN_TYPES. A mMaxLength of zero or below means no length limit.
	 */
	private final int mInputMode;
	private final int mInputFlag;
	private final int mReturnType;
	private final int mMaxLength;

	/**
	 * Null until onCreate builds the view; the dismiss listener set up in the same method reads
	 * its text.
	 */
	private EditText mInputEditText;

	// ===========================================================
	// Constructors
	// ===========================================================

	public Cocos2dxEditBoxDialog(final Context context, final String title,
			final String content, final int inputMode, final int inputFlag,
			final int returnType, final int maxLength) {
		super(context);
		this.mTitle = title;
		this.mContent = content;
		this.mInputMode = inputMode;
		this.mInputFlag = inputFlag;
		this.mReturnType = returnType;
		this.mMaxLength = maxLength;
	}

	// ===========================================================
	// Methods
	// ===========================================================

	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		final LinearLayout layout = new LinearLayout(this.getContext());
		layout.setOrientation(LinearLayout.VERTICAL);

		final TextView titleTextView = new TextView(this.getContext());
		titleTextView.setText(this.mTitle);
		layout.addView(titleTextView);

		this.mInputEditText = new EditText(this.getContext());
		this.mInputEditText.setText(this.mContent);
		layout.addView(this.mInputEditText, new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.FILL_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));
		this.setContentView(layout);

		// The input type ORs one mode with one flag. For example, mode 6 with flag 0 gives
		// TYPE_CLASS_TEXT | TYPE_TEXT_VARIATION_PASSWORD, a hidden password field. An out-of-range
		// mode adds no class bits at all.
		this.mInputEditText.setInputType(code(INPUT_MODES, this.mInputMode)
				| code(INPUT_FLAGS, this.mInputFlag));
		// IME_FLAG_NO_EXTRACT_UI keeps the full-screen extract editor from covering the dialog in
		// landscape. Return type 1 maps to IME_ACTION_DONE.
		this.mInputEditText.setImeOptions(code(RETURN_TYPES, this.mReturnType)
				| EditorInfo.IME_FLAG_NO_EXTRACT_UI);
		// The LengthFilter also trims text that is set by code: with a maximum of 5,
		// setText("abcdefgh") leaves "abcde".
		if (this.mMaxLength > 0) {
			this.mInputEditText.setFilters(new InputFilter[] { new InputFilter.LengthFilter(
					this.mMaxLength) });
		}

		// the keyboard's action finishes the input
		this.mInputEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(final TextView v, final int actionId,
					final KeyEvent event) {
				// An Enter key on a hardware keyboard arrives as IME_NULL, once for key down and
				// once for key up. Only the down event closes the dialog, so the key is not acted
				// on twice. A real IME action closes it at once.
				if (actionId != EditorInfo.IME_NULL
						|| (event != null && event.getAction() == KeyEvent.ACTION_DOWN)) {
					Cocos2dxEditBoxDialog.this.dismiss();
					return true;
				}
				return false;
			}
		});

		// closing the dialog, by the keyboard or otherwise, hands the text to the game
		this.setOnDismissListener(new DialogInterface.OnDismissListener() {
			@Override
			public void onDismiss(final DialogInterface dialog) {
				// This also runs when Back cancels the dialog, so the game receives text in every
				// case, possibly the unedited content.
				nativeSetEditTextDialogResult(Cocos2dxEditBoxDialog.this.mInputEditText
						.getText().toString());
			}
		});
	}

	/**
	 * Looks up a code by position. An index outside the table, whether negative or too large,
	 * yields 0 and adds no flags; for example, code(RETURN_TYPES, 9) returns 0.
	 */
	private static int code(final int[] codes, final int index) {
		return index >= 0 && index < codes.length ? codes[index] : 0;
	}

	private static native void nativeSetEditTextDialogResult(String text);
}
