/*
 * Applies spans to the custom b1 and a1 tags that Html meets while parsing agreement text. On each
 * opening tag it records the current text length. On the closing tag it spans from that offset to
 * the end: b1 gets the configured text appearance, and a1 gets the next clickable span from the
 * supplied list, or the text appearance when no span is usable.
 */
package com.hihonor.auto.privacy;

import android.content.Context;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.style.ClickableSpan;
import android.text.style.TextAppearanceSpan;

import com.hihonor.auto.utils.LogUtils;

import java.util.List;

import org.xml.sax.XMLReader;

/**
 * agreement txt handler
 *
 */
public class AgreementTxtHandler implements Html.TagHandler {
    public Context context;
    public List<ClickableSpan> links;
    /**
     * Counts the closing a1 tags handled so far, so the nth a1 tag is paired with the nth span in
     * links.
     */
    public int linkIndex = 0;
    /**
     * Only one start offset is kept, so each closing tag spans back to the most recent opening tag
     * of any kind.
     */
    public int spanStart;
    public int textAppearance;

    public AgreementTxtHandler(Context context, int textAppearance, List<ClickableSpan> spans) {
        this.context = context;
        this.textAppearance = textAppearance;
        this.links = spans;
    }

    @Override
    public void handleTag(boolean opening, String tag, Editable editable, XMLReader xmlReader) {
        if (TextUtils.isEmpty(tag) || editable == null) {
            return;
        }
        if (opening) {
            markSpanStart(editable);
        } else {
            handleClosingTag(tag, editable);
        }
    }

    public final void handleClosingTag(String tag, Editable editable) {
        if (TextUtils.isEmpty(editable)) {
            return;
        }
        if (tag.equalsIgnoreCase("b1")) {
            applyTextAppearance(editable);
        }
        if (tag.equalsIgnoreCase("a1")) {
            applyLinkSpan(editable);
        }
    }

    public final void applyTextAppearance(Editable editable) {
        editable.setSpan(
                new TextAppearanceSpan(this.context, this.textAppearance), this.spanStart, editable.length(), 33);
    }

    public final void markSpanStart(Editable editable) {
        // When nothing has been appended yet, spanStart keeps its previous value, which is 0
        // before any tag.
        if (TextUtils.isEmpty(editable)) {
            return;
        }
        // For "Read <a1>terms</a1>", the opening tag sees "Read " and stores 5, and the closing
        // tag then spans 5 to 10.
        this.spanStart = editable.length();
    }

    public final void applyLinkSpan(Editable editable) {
        if (this.links == null) {
            applyTextAppearance(editable);
            return;
        }
        ClickableSpan clickableSpan = (this.links.size() <= this.linkIndex) ? null : this.links.get(this.linkIndex);
        if (clickableSpan == null || TextUtils.isEmpty(clickableSpan.toString())) {
            LogUtils.logInfo("AgreementTxtHandler", "link className is empty");
            applyTextAppearance(editable);
        } else {
            editable.setSpan(clickableSpan, this.spanStart, editable.length(), 33);
        }
        // Advances on every handled a1 tag, fallbacks included, so a missing span does not shift
        // later links onto the wrong text.
        this.linkIndex++;
    }
}
