/*
 * Indents the first lines of a paragraph by a fixed margin. getLeadingMargin returns leadingMargin
 * for lines the framework treats as first, which LeadingMarginSpan2 extends to the first
 * getLeadingMarginLineCount lines, and 0 for all the rest. Nothing is drawn in the margin.
 */
package app.resources;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.Layout;
import android.text.style.LeadingMarginSpan;

public class HangingIndentSpan implements LeadingMarginSpan.LeadingMarginSpan2 {

    public int leadingMargin;
    public int leadingMarginLines;

    public HangingIndentSpan(int linesCount, int leadingMargin) {
        this.leadingMargin = leadingMargin;
        this.leadingMarginLines = linesCount;
    }

    @Override
    public int getLeadingMargin(boolean first) {
        return first ? leadingMargin : 0;
    }

    @Override
    public int getLeadingMarginLineCount() {
        return leadingMarginLines;
    }

    @Override
    public void drawLeadingMargin(Canvas canvas, Paint paint, int x, int dir, int top,
                                  int baseline, int bottom, CharSequence text,
                                  int start, int end, boolean first, Layout layout) {
    }

}
