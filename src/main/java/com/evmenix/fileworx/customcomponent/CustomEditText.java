package com.evmenix.fileworx.customcomponent;

import android.content.Context;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatEditText;

/**
 * Edit text that can keep counter labels up to date and cap its length. Counts are shown as plain
 * numbers, for example "16" characters and "3" words for "hello  big world".
 */
public class CustomEditText extends AppCompatEditText {

    /**
     * The watcher of the last counter callback; a new callback replaces it, so adding the same
     * callback twice still updates the labels once per change.
     */
    private TextWatcher counterWatcher;

    public CustomEditText(Context context) {
        super(context);
    }

    public CustomEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Shows the character count in characters and the word count in words, now and after every
     * change of the text.
     */
    public void addCharacterAndWordsCountCallback(final TextView characters, final TextView words) {
        setCounterWatcher(new CounterWatcher(characters, words));
    }

    /**
     * Shows the character count in characters, now and after every change of the text.
     */
    public void addCharacterCountCallback(final TextView characters) {
        setCounterWatcher(new CounterWatcher(characters, null));
    }

    /**
     * Caps the text at maxLength characters. Typing or pasting past the cap is cut off; this
     * replaces any filters set before.
     */
    public void setMaxLength(int maxLength) {
        setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxLength)});
    }

    private void setCounterWatcher(CounterWatcher watcher) {
        if (counterWatcher != null) {
            removeTextChangedListener(counterWatcher);
        }
        counterWatcher = watcher;
        addTextChangedListener(watcher);
        watcher.show(getText());
    }

    /**
     * Words are the runs of non-whitespace characters, so "" and "   " have no words.
     */
    private static int countWords(CharSequence text) {
        String trimmed = text.toString().trim();
        if (trimmed.isEmpty()) {
            return 0;
        }
        return trimmed.split("\\s+").length;
    }

    private static class CounterWatcher implements TextWatcher {
        private final TextView characters;
        private final TextView words;

        CounterWatcher(TextView characters, TextView words) {
            this.characters = characters;
            this.words = words;
        }

        void show(CharSequence text) {
            CharSequence value = text == null ? "" : text;
            characters.setText(String.valueOf(value.length()));
            if (words != null) {
                words.setText(String.valueOf(countWords(value)));
            }
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            show(s);
        }
    }
}
