package com.evlalio.your_voice.utils;

import android.text.Html;
import android.text.Spanned;

/**
 * Builds a short piece of HTML, tag by tag, and gives it back as styled text for a TextView or a
 * dialog. append adds its text as it is, so it may carry markup such as {@code <br>}.
 */
public class HtmlBuilder {

    /**
     * The styles that can be opened and closed; COLOR is opened with openColor.
     */
    public enum Type {
        BOLD("b"), ITALIC("i"), SMALL("small"), COLOR("font");

        private final String tag;

        Type(String tag) {
            this.tag = tag;
        }
    }

    private final StringBuilder html = new StringBuilder();

    public HtmlBuilder open(Type type) {
        // Nothing checks nesting; close each open in reverse order, or fromHtml may style the
        // wrong run.
        html.append('<').append(type.tag).append('>');
        return this;
    }

    /**
     * Opens a COLOR run; color is a hex value without the '#', for example "cc8200".
     */
    public HtmlBuilder openColor(String color) {
        // color goes into the attribute as it is, so it must hold only hex digits.
        html.append("<font color=\"#").append(color).append("\">");
        return this;
    }

    public HtmlBuilder close(Type type) {
        html.append("</").append(type.tag).append('>');
        return this;
    }

    public HtmlBuilder append(String text) {
        html.append(text);
        return this;
    }

    /**
     * The one-argument fromHtml is deprecated from API 24 but still works on every level.
     */
    @SuppressWarnings("deprecation")
    public Spanned build() {
        return Html.fromHtml(html.toString());
    }
}
