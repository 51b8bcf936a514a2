package com.evmenix.fileworx.chipLayout;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evmenix.fileworx.adapter.RecipientAutoCompleteArrayAdapter;
import com.evmenix.fileworx.model.RecipientInterface;

import java.util.ArrayList;
import java.util.List;

/**
 * Chip input: a row of chips, wrapped onto as many lines as needed, followed by a text field
 * that suggests entries from a RecipientAutoCompleteArrayAdapter.
 *
 * A chip is added when a suggestion is picked, or when the typed text names one of the adapter's
 * entries (ignoring case) and the user presses done or types a comma; the chip then shows that
 * entry's own text. Text that names no entry stays in the field. Each chip has a remove mark;
 * tapping it removes the chip.
 *
 * The listener is told of every chip the user removes. It is told of an added chip, and the chip
 * text is appended to the adapter's addedChipList, once the layout has an adapter: chips added
 * before setAdapter are reported by setAdapter, in order. Chips shown by
 * setTextItemsWithoutAutoComplete are never reported as added. Removing a chip does not touch
 * addedChipList; that is left to the listener.
 */
public class ChipLayout extends LinearLayout {

    /**
     * Told when a chip is added or removed. position is the chip's index among the chips, counted
     * before a removal.
     */
    public interface ChipItemChangeListener {
        void onChipAdded(int position, String text);

        void onChipRemoved(int position, String text);
    }

    /** Smallest width, in dp, left to the text field on the last chip line before it wraps. */
    private static final int MIN_INPUT_WIDTH_DP = 80;
    private static final int CHIP_COLOR = 0xFFE0E0E0;
    private static final int CHIP_TEXT_COLOR = 0xFF212121;
    private static final int CHIP_REMOVE_COLOR = 0xFF757575;
    /** Tag of the remove mark inside a chip view. */
    private static final String TAG_REMOVE = "chip_remove";

    private final List<Chip> chips = new ArrayList<>();
    private AutoCompleteTextView input;
    private RecipientAutoCompleteArrayAdapter<?> adapter;
    private ChipItemChangeListener listener;
    /**
     * Set by setGravity (also while inflating, before the fields of this class are initialised,
     * so it has no initialiser). Only its left/right part is used.
     */
    private int chipGravity;

    public ChipLayout(Context context) {
        super(context);
        init();
    }

    public ChipLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ChipLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        input = new AutoCompleteTextView(getContext());
        input.setBackground(null);
        input.setSingleLine(true);
        input.setInputType(InputType.TYPE_CLASS_TEXT);
        input.setImeOptions(EditorInfo.IME_ACTION_DONE);
        input.setThreshold(1);
        input.setMinWidth(dp(MIN_INPUT_WIDTH_DP));
        input.setLayoutParams(new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        input.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Object item = parent.getItemAtPosition(position);
                if (item instanceof RecipientInterface) {
                    addChip(((RecipientInterface) item).getText());
                    input.setText("");
                }
            }
        });
        input.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean enter = event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER
                        && event.getAction() == KeyEvent.ACTION_DOWN;
                if (actionId == EditorInfo.IME_ACTION_DONE || enter) {
                    if (commitTyped(input.getText().toString())) {
                        input.setText("");
                    }
                    return true;
                }
                return false;
            }
        });
        input.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // A comma ends an entry: "ali," commits "ali" and leaves what followed the comma.
                int comma = s.toString().indexOf(',');
                if (comma >= 0) {
                    String typed = s.subSequence(0, comma).toString();
                    String rest = s.subSequence(comma + 1, s.length()).toString();
                    String left = commitTyped(typed) ? rest : typed + rest;
                    input.setText(left);
                    input.setSelection(input.getText().length());
                }
            }
        });
        addView(input);
    }

    public void setOnChipItemChangeListener(ChipItemChangeListener listener) {
        this.listener = listener;
    }

    /**
     * Gives the text field its suggestions and reports the chips added so far that were not
     * reported yet.
     */
    public void setAdapter(RecipientAutoCompleteArrayAdapter<?> adapter) {
        this.adapter = adapter;
        input.setAdapter(adapter);
        if (getId() != View.NO_ID) {
            // The suggestions open below the whole chip box and as wide as it.
            input.setDropDownAnchor(getId());
            input.setDropDownWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        }
        for (int i = 0; i < chips.size(); i++) {
            if (!chips.get(i).reported) {
                reportAdded(chips.get(i), i);
            }
        }
    }

    /**
     * Adds a chip for each text, after the chips already shown; the text field stays.
     */
    public void setTextItems(List<String> items) {
        for (String text : items) {
            addChip(text);
        }
    }

    /**
     * Shows exactly these texts as chips, with no text field. Neither the chips dropped nor the
     * chips added here are reported; removing one of the new chips later is.
     */
    public void setTextItemsWithoutAutoComplete(List<String> items) {
        removeView(input);
        for (Chip chip : chips) {
            removeView(chip.view);
        }
        chips.clear();
        for (String text : items) {
            addChip(text, false);
        }
    }

    /**
     * The left/right part of gravity says which side the chips line up from: START or LEFT from
     * the left edge, END or RIGHT from the right edge (then the first chip is the rightmost). The
     * side is taken as given and not mirrored for right-to-left layouts.
     */
    @Override
    public void setGravity(int gravity) {
        super.setGravity(gravity);
        chipGravity = gravity;
        requestLayout();
    }

    private boolean commitTyped(String typed) {
        String text = typed.trim();
        if (TextUtils.isEmpty(text) || adapter == null || adapter.tempList == null) {
            return false;
        }
        for (RecipientInterface entry : adapter.tempList) {
            if (entry.getText() != null && entry.getText().equalsIgnoreCase(text)) {
                addChip(entry.getText());
                return true;
            }
        }
        return false;
    }

    private void addChip(String text) {
        addChip(text, true);
    }

    /**
     * Adds a chip after the others. When report is false the chip is never reported as added.
     */
    private void addChip(String text, boolean report) {
        final Chip chip = new Chip(text, createChipView(text));
        chip.view.findViewWithTag(TAG_REMOVE).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                removeChip(chip);
            }
        });
        chips.add(chip);
        // Chips come first, in order; the text field, when shown, stays the last child.
        addView(chip.view, chips.size() - 1);
        if (!report) {
            chip.reported = true;
        } else if (adapter != null) {
            reportAdded(chip, chips.size() - 1);
        }
    }

    private void reportAdded(Chip chip, int position) {
        chip.reported = true;
        adapter.addedChipList.add(chip.text);
        if (listener != null) {
            listener.onChipAdded(position, chip.text);
        }
    }

    private void removeChip(Chip chip) {
        int position = chips.indexOf(chip);
        if (position < 0) {
            return;
        }
        chips.remove(position);
        removeView(chip.view);
        if (listener != null) {
            listener.onChipRemoved(position, chip.text);
        }
    }

    /**
     * A rounded grey box holding the text and a remove mark.
     */
    private View createChipView(String text) {
        LinearLayout box = new LinearLayout(getContext());
        box.setOrientation(HORIZONTAL);
        box.setGravity(Gravity.CENTER_VERTICAL);
        GradientDrawable background = new GradientDrawable();
        background.setColor(CHIP_COLOR);
        background.setCornerRadius(dp(16));
        box.setBackground(background);
        box.setPadding(dp(10), dp(4), dp(4), dp(4));

        TextView label = new TextView(getContext());
        label.setText(text);
        label.setTextColor(CHIP_TEXT_COLOR);
        label.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        label.setSingleLine(true);
        label.setEllipsize(TextUtils.TruncateAt.END);
        box.addView(label, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        TextView remove = new TextView(getContext());
        remove.setTag(TAG_REMOVE);
        remove.setText("\u2715");
        remove.setTextColor(CHIP_REMOVE_COLOR);
        remove.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        remove.setPadding(dp(6), 0, dp(6), 0);
        remove.setClickable(true);
        box.addView(remove, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.setMargins(dp(2), dp(2), dp(2), dp(2));
        box.setLayoutParams(params);
        return box;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        boolean unbounded = widthMode == MeasureSpec.UNSPECIFIED;
        int available = unbounded ? Integer.MAX_VALUE
                : Math.max(0, widthSize - getPaddingLeft() - getPaddingRight());
        int heightSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);

        // Chips first, tracking how full the last line gets.
        int lineWidth = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child == input || child.getVisibility() == GONE) {
                continue;
            }
            MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
            int margins = lp.leftMargin + lp.rightMargin;
            child.measure(unbounded ? MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED)
                    : MeasureSpec.makeMeasureSpec(Math.max(0, available - margins), MeasureSpec.AT_MOST),
                    heightSpec);
            int w = child.getMeasuredWidth() + margins;
            if (lineWidth > 0 && lineWidth + w > available) {
                lineWidth = 0;
            }
            lineWidth += w;
        }
        // The text field takes the rest of the last line, or a whole new line when too little is
        // left.
        if (input.getParent() == this && input.getVisibility() != GONE) {
            MarginLayoutParams lp = (MarginLayoutParams) input.getLayoutParams();
            int margins = lp.leftMargin + lp.rightMargin;
            if (unbounded) {
                input.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED), heightSpec);
            } else {
                int remaining = available - lineWidth;
                int width = remaining >= dp(MIN_INPUT_WIDTH_DP) + margins ? remaining : available;
                input.measure(MeasureSpec.makeMeasureSpec(Math.max(0, width - margins),
                        MeasureSpec.EXACTLY), heightSpec);
            }
        }

        int height = 0;
        int widest = 0;
        for (List<View> line : breakLines(available)) {
            height += lineHeight(line);
            widest = Math.max(widest, lineWidth(line));
        }
        int width = widest + getPaddingLeft() + getPaddingRight();
        if (widthMode == MeasureSpec.EXACTLY) {
            width = widthSize;
        } else if (widthMode == MeasureSpec.AT_MOST) {
            width = Math.min(width, widthSize);
        }
        height = resolveSize(Math.max(height + getPaddingTop() + getPaddingBottom(),
                getSuggestedMinimumHeight()), heightMeasureSpec);
        setMeasuredDimension(Math.max(width, getSuggestedMinimumWidth()), height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int width = r - l;
        int available = Math.max(0, width - getPaddingLeft() - getPaddingRight());
        boolean fromRight = (chipGravity & Gravity.HORIZONTAL_GRAVITY_MASK) == Gravity.RIGHT;
        int y = getPaddingTop();
        for (List<View> line : breakLines(available)) {
            int lineHeight = lineHeight(line);
            int x = fromRight ? width - getPaddingRight() : getPaddingLeft();
            for (View child : line) {
                MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
                int cw = child.getMeasuredWidth();
                int ch = child.getMeasuredHeight();
                // Children are centred vertically within their line.
                int top = y + lp.topMargin
                        + (lineHeight - ch - lp.topMargin - lp.bottomMargin) / 2;
                if (fromRight) {
                    x -= lp.rightMargin + cw;
                    child.layout(x, top, x + cw, top + ch);
                    x -= lp.leftMargin;
                } else {
                    x += lp.leftMargin;
                    child.layout(x, top, x + cw, top + ch);
                    x += cw + lp.rightMargin;
                }
            }
            y += lineHeight;
        }
    }

    /**
     * Splits the shown children, in child order, into lines no wider than available.
     */
    private List<List<View>> breakLines(int available) {
        List<List<View>> lines = new ArrayList<>();
        List<View> line = new ArrayList<>();
        int lineWidth = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
            int w = child.getMeasuredWidth() + lp.leftMargin + lp.rightMargin;
            if (!line.isEmpty() && lineWidth + w > available) {
                lines.add(line);
                line = new ArrayList<>();
                lineWidth = 0;
            }
            line.add(child);
            lineWidth += w;
        }
        if (!line.isEmpty()) {
            lines.add(line);
        }
        return lines;
    }

    private static int lineWidth(List<View> line) {
        int width = 0;
        for (View child : line) {
            MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
            width += child.getMeasuredWidth() + lp.leftMargin + lp.rightMargin;
        }
        return width;
    }

    private static int lineHeight(List<View> line) {
        int height = 0;
        for (View child : line) {
            MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
            height = Math.max(height, child.getMeasuredHeight() + lp.topMargin + lp.bottomMargin);
        }
        return height;
    }

    private int dp(int value) {
        return Math.round(value * getResources().getDisplayMetrics().density);
    }

    /**
     * One chip: its text, its view, and whether its addition was reported.
     */
    private static class Chip {
        final String text;
        final View view;
        boolean reported;

        Chip(String text, View view) {
            this.text = text;
            this.view = view;
        }
    }
}
