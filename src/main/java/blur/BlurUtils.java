package blur;

import android.view.View;
import android.view.ViewGroup;

import com.hihonor.uikit.hnblurbasepattern.widget.HnBlurBasePattern;

/**
 * Ties a page's scrolling content to the page's blur frame (HnBlurBasePattern): the content is
 * padded so it starts below the frame's top bar and ends above its bottom bar, and it scrolls on
 * under the bars instead of being clipped at the padding. The methods differ only in the name the
 * pages call them by; a null view or frame leaves everything unchanged.
 */
public final class BlurUtils {
    private BlurUtils() {
    }

    public static void applyBlur(View content, HnBlurBasePattern pattern) {
        bind(content, pattern);
    }

    public static void applyBlurPattern(View content, HnBlurBasePattern pattern) {
        bind(content, pattern);
    }

    public static void applyBlurToView(View content, HnBlurBasePattern pattern) {
        bind(content, pattern);
    }

    public static void bindBlurPattern(View content, HnBlurBasePattern pattern) {
        bind(content, pattern);
    }

    public static void bindScrollView(View content, HnBlurBasePattern pattern) {
        bind(content, pattern);
    }

    public static void setBlurBasePattern(View content, HnBlurBasePattern pattern) {
        bind(content, pattern);
    }

    public static void setRecyclerViewBlur(View content, HnBlurBasePattern pattern) {
        bind(content, pattern);
    }

    public static void setScrollViewBlur(View content, HnBlurBasePattern pattern) {
        bind(content, pattern);
    }

    public static void setupBlur(View content, HnBlurBasePattern pattern) {
        bind(content, pattern);
    }

    private static void bind(View content, HnBlurBasePattern pattern) {
        if (content == null || pattern == null) {
            return;
        }
        if (content instanceof ViewGroup) {
            ((ViewGroup) content).setClipToPadding(false);
        }
        pattern.setPaddingForView(content);
    }
}
