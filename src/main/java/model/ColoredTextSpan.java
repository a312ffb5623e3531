package model;

import androidx.annotation.ColorRes;

/**
 * A piece of text with its colour and weight, joined with others by UiUtils.buildColoredText.
 */
public class ColoredTextSpan {
    private final String text;
    private final int colorRes;
    private final boolean bold;

    /**
     * Plain text in the view's own colour.
     */
    public ColoredTextSpan(String text) {
        this(text, 0, false);
    }

    public ColoredTextSpan(String text, @ColorRes int colorRes, boolean bold) {
        this.text = text;
        this.colorRes = colorRes;
        this.bold = bold;
    }

    public String getText() {
        return text;
    }

    /**
     * 0 for none.
     */
    public int getColorRes() {
        return colorRes;
    }

    public boolean isBold() {
        return bold;
    }
}
