// Stand-in for the MaterialSearchBar library (not served here): a one-line text field whose
// keyboard search action confirms its text to the listener.
package com.mancj.materialsearchbar;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

public class MaterialSearchBar extends EditText {
    public MaterialSearchBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setSingleLine(true);
        setImeOptions(EditorInfo.IME_ACTION_SEARCH);
    }

    /**
     * This stub only ever calls onSearchConfirmed, whereas the library also reports
     * onSearchStateChanged and onButtonClicked.
     */
    public void setOnSearchActionListener(final OnSearchActionListener listener) {
        setOnEditorActionListener(new OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
                if (actionId != EditorInfo.IME_ACTION_SEARCH) {
                    return false;
                }
                listener.onSearchConfirmed(getText());
                return true;
            }
        });
    }

    public interface OnSearchActionListener {
        void onSearchStateChanged(boolean enabled);

        void onSearchConfirmed(CharSequence text);

        void onButtonClicked(int buttonCode);
    }
}
