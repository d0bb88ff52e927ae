/*
 * A link movement method for TextViews that highlights a pressed link and runs its click when the
 * finger lifts. Touches that do not land on a ClickableSpan go to the default LinkMovementMethod
 * handling. One shared instance is used, and the application context stored by getInstance
 * supplies the highlight colour.
 */
package app.navi;

import android.content.Context;
import android.text.Layout;
import android.text.Selection;
import android.text.Spannable;
import android.text.method.LinkMovementMethod;
import android.text.method.MovementMethod;
import android.text.style.BackgroundColorSpan;
import android.text.style.ClickableSpan;
import android.view.MotionEvent;
import android.widget.TextView;

import com.hihonor.auto.carlifeplus.R;

public class SafeLinkMovementMethod extends LinkMovementMethod {
    public static Context appContext;
    public static LinkMovementMethod instance;

    /**
     * Each call overwrites appContext, even when the instance already exists. onTouchEvent reads
     * that context, so getInstance must run before any touch reaches the method.
     */
    public static MovementMethod getInstance(Context context) {
        appContext = context.getApplicationContext();
        if (instance == null) {
            instance = new SafeLinkMovementMethod();
        }
        return instance;
    }

    @Override
    public boolean onTouchEvent(TextView textView, Spannable spannable, MotionEvent motionEvent) {
        int action = motionEvent.getAction();
        // Removes padding and adds scroll so the touch point is in layout coordinates before it is
        // mapped to a text offset.
        int x = ((int) motionEvent.getX()) - textView.getTotalPaddingLeft();
        int y = ((int) motionEvent.getY()) - textView.getTotalPaddingTop();
        Layout layout = textView.getLayout();
        int off = layout.getOffsetForHorizontal(layout.getLineForVertical(y + textView.getScrollY()), (float) (x + textView.getScrollX()));
        ClickableSpan[] spans = spannable.getSpans(off, off, ClickableSpan.class);
        // With no link under the touch, any selection is cleared and the event gets default
        // handling.
        if (spans.length == 0) {
            Selection.removeSelection(spannable);
            return super.onTouchEvent(textView, spannable, motionEvent);
        }
        // Action 0 is ACTION_DOWN. Flag 33 is SPAN_EXCLUSIVE_EXCLUSIVE, so the span does not grow
        // when text is typed at its edges. Only the first span found at the offset is used.
        if (action == 0) {
            // highlight the pressed link
            spannable.setSpan(new BackgroundColorSpan(appContext.getResources().getColor(R.color.color_foreground_0d, appContext.getTheme())), spannable.getSpanStart(spans[0]), spannable.getSpanEnd(spans[0]), 33);
            return true;
        }
        if (action == 1) {
            spans[0].onClick(textView);
            // On ACTION_UP the click runs first. A transparent background span (colour 0) is then
            // laid over the same range; the earlier highlight span is not removed.
            spannable.setSpan(new BackgroundColorSpan(0), spannable.getSpanStart(spans[0]), spannable.getSpanEnd(spans[0]), 33);
            return true;
        }
        // ACTION_CANCEL only lays the transparent span over the link, so no click happens.
        if (action == 3) {
            spannable.setSpan(new BackgroundColorSpan(0), spannable.getSpanStart(spans[0]), spannable.getSpanEnd(spans[0]), 33);
            return true;
        }
        // Move events and any other actions over a link are left unhandled.
        return false;
    }
}
