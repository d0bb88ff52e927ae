/*
 * Draws an alphabet index strip over one side edge of a RecyclerView and turns touches on that
 * strip into list scrolls. The constructor registers the object as the list's item decoration and
 * scroll listener, then loads dimensions, colours and index lists from resources. On the first
 * onDrawOver it picks up the layout manager and adapter: the adapter's SectionIndexer sections
 * become sectionItems, and their first characters become sectionLabels. From then on, scrolling
 * refreshes currentSection from the first visible item, and touches routed through
 * onInterceptTouchEvent map a y coordinate to an entry of activeIndexList, scroll to the matching
 * section through letterToSection, and may vibrate. When hasExtended is set, updateHashMode swaps
 * between the default and extended lists, and drawAnimated reveals the new list one entry per
 * frame before normal drawing resumes.
 */
package com.hihonor.auto.widget.alphabetindexerlist;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.SectionIndexer;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.hihonor.auto.utils.LogUtil;
import com.hihonor.uikit.hwrecyclerview.R;

import haptic.CollectionUtils;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.text.Collator;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

/**
 * Shares one set of mutable fields across drawing, touch handling and scroll callbacks, all of
 * which run through the RecyclerView's own calls.
 */
public class AlphaIndexScroller extends RecyclerView.ItemDecoration {
    private static final String TAG = "AlphaIndexScroller";

    /**
     * Entry drawn as a star drawable instead of text. It is removed from index lists unless
     * includeStar is set, and vibrateOnChange never vibrates for it.
     */
    private static final String INDEXER_STAR = "\u2606";

    /**
     * buildIndexerList appends this entry when addSpecial is true, and buildLetterList puts it
     * first in the extended list. isNonLetterSection skips over sections equal to it.
     */
    private static final String INDEXER_SHARPEN = "#";

    /**
     * Placeholder entry covering several letters. isIndexMatch accepts any letter that lies
     * between the entry's neighbours in displayIndexList, and getSectionTitle resolves it to a
     * concrete section.
     */
    private static final String INDEXER_DOT = "\u2022";

    /**
     * Removed from an entry's text by drawLetter before the entry is drawn.
     */
    private static final String INDEXER_PLUS = "\u5283";

    /**
     * Zero works as a "not yet computed" marker for textSize and itemSpacing in computeLayout and
     * calculateFontSize.
     */
    private static final float DEFAULT_TEXT_SIZE = 0.0f;

    /**
     * Used when computed spacing comes out exactly zero: the spacing becomes textSize / 8, so 32
     * px text gets 4 px spacing.
     */
    private static final float DIVISOR_SPACE = 8.0f;

    /**
     * While idle, drawText paints every entry in the inactive colour.
     */
    private static final int STATE_IDLE = 0;

    /**
     * While pressed, drawText paints entries that have a section in the active colour and the
     * others in the invalid colour.
     */
    private static final int STATE_PRESSED = 1;

    /**
     * Scroller width
     */
    public int scrollerWidth;

    /**
     * draw text center x
     */
    public int textCenterX;

    /**
     * touch state
     */
    public int state;

    /**
     * Stays null until initResources receives a non-null context, and most loaders and drawers
     * return early while it is null.
     */
    public Context context;

    public RecyclerView recyclerView;

    public Paint paint;

    /**
     * text color.
     */
    public int activeTextColor;

    public int inactiveTextColor;

    public int selectedTextColor;

    public int invalidTextColor;

    /**
     * text size
     */
    public float textSize;

    public Typeface mediumTypeface;

    public Typeface regularTypeface;

    /**
     * text bottomGap
     */
    public int bottomGap;

    /**
     * text topGap
     */
    public int topGap;

    /**
     * text space
     */
    public float itemSpacing;

    /**
     * selected background size
     */
    public int selectedBgSize;

    /**
     * selected background corner radius
     */
    public int selectedBgRadius;

    /**
     * min press range
     **/
    public int touchSlop;

    /**
     * Read only by loadDimensions to choose between two top-gap dimensions, so it must be set
     * before the next initDynamicProp call to take effect.
     */
    public boolean useDefaultGap = true;

    /**
     * animation start time
     */
    public long animStartTime;
    /**
     * Becomes true on the frame where animIndex reaches the list size. drawAnimated only schedules
     * its 5 ms follow-up redraw while this is false.
     */
    public boolean animating;

    /**
     * whether scroller contains '☆' char
     */
    public boolean includeStar;

    /**
     * whether to vibrate
     */
    public boolean vibrateEnabled;

    /**
     * Remembers the section last vibrated for, so dragging within one section vibrates only once.
     */
    public String lastVibratedSection;

    /**
     * No code in this class sets it. When true, loadIndexer builds extendedIndexList and
     * updateHashMode may swap lists.
     */
    public boolean hasExtended;

    /**
     * Set by populateIndexerArray when there are no sections. While true, handleTouchEvent ignores
     * every event and stays idle.
     */
    public boolean noIndexData;
    /**
     * index is built by default or letter.
     */
    public boolean usingExtendedList;

    /**
     * whether layout is from right to left
     */
    public boolean isRtl;

    /**
     * coordinate y of touch point
     */
    public float downY = -1;

    /**
     * coordinate x of touch point
     */
    public float downX = -1;

    /**
     * Counts how many entries the running animation has revealed, rising by one per drawAnimated
     * frame until it reaches the list size.
     */
    public int animIndex;

    /**
     * determine draw view from small to big or from big to small
     */
    public boolean reversed;

    /**
     * Holds -1 until the first touch, then the raw action of the latest event handled by
     * handleTouchEvent.
     */
    public int touchAction;
    /**
     * Latest handled event, whose y value isDraggingIndicator passes on to the hit test.
     */
    public MotionEvent lastEvent;

    /**
     * current section(A,B,'☆')
     */
    public String currentSection;

    /**
     * Half of scrollerWidth, measured from the strip edge to the text centre.
     */
    public int halfWidth;

    /**
     * Entry of activeIndexList under the finger, already clamped by getIndexAtY.
     */
    public int selectedIndex;

    /**
     * Pixels subtracted from each computed baseline in drawLetter.
     */
    public int textBaselineShift;

    /**
     * Zero until the first onDrawOver, and that zero is what makes onDrawOver run initOnDrawProp
     * and setViewSize.
     */
    public int viewWidth;

    public int viewHeight;

    /**
     * Full alphabet from resources, used as the ordering against which placeholder entries are
     * matched.
     */
    public ArrayList<String> displayIndexList;

    /**
     * The list that is drawn and hit-tested. It points at defaultIndexList or extendedIndexList
     * itself, and updateUsingDefaultList relies on that reference identity.
     */
    public List<String> activeIndexList;

    /**
     * Resource alphabet without slot 0. loadIndexer may append the last extended letter to it.
     */
    public ArrayList<String> defaultIndexList;

    /**
     * Built by buildLetterList only when hasExtended is set, and null otherwise.
     */
    public List<String> extendedIndexList;

    /**
     * indexer for section
     */
    public SectionIndexer sectionIndexer;

    /**
     * Adapter sections, or a single " " when the adapter offers none. populateIndexerArray may
     * replace it.
     */
    public List<Object> sectionItems;

    /**
     * First character of each section's string, in the same order as sectionItems.
     */
    public List<Object> sectionLabels;

    /**
     * Default-locale collator used only to compare sections with "A".
     */
    public Collator collator;

    /**
     * Gets PRIMARY strength in initContext, so case and accent differences count as equal, for
     * example "a" and "A".
     */
    public Collator equalsCollator;

    public LinearLayoutManager layoutManager;

    public HwAlphaIndexerRecyclerMainAdapter adapter;
    /**
     * For each entry of activeIndexList, holds the position of the first matching entry in
     * sectionLabels. Entries with no match keep 0.
     */
    public int[] letterToSection;

    /**
     * idle drawn height
     */
    public int listHeight;

    /**
     * idle drawn max height
     */
    public int maxHeight;

    /**
     * Marks int values that must be STATE_IDLE or STATE_PRESSED. It is kept in source only.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface State {
    }

    /**
     * Interface to build some information needed to scroll
     *
     */
    public interface OnIndexedListener {
        /**
         * scroll to specify letter
         *
         * @param letter the letter scrolled to
         * @param isFromTouch whether scroll from touch
         * @param isScrollToEnd whether scroll to the end of list
         */
        void onIndexed(String letter, boolean isFromTouch, boolean isScrollToEnd);

        /**
         * scroll to specify position
         *
         * @param index scroll index value
         * @param firstVisibleItem first visible item position
         */
        void onIndexScrolled(int index, int firstVisibleItem);

        /**
         * fade the overlay view
         */
        void onFadeOverlayView();
    }

    /**
     * Both collators must exist before initContext, because it sets equalsCollator's strength.
     * attachToRecyclerView runs first so that recyclerView is available to calculateFontSize
     * during loading.
     */
    public AlphaIndexScroller(@NonNull Context context, RecyclerView recyclerView) {
        collator = Collator.getInstance();
        equalsCollator = Collator.getInstance();
        selectedIndex = 0;
        downY = -1;
        downX = -1;
        animIndex = 0;
        touchAction = -1;
        lastEvent = null;
        viewWidth = 0;
        viewHeight = 0;

        attachToRecyclerView(recyclerView);
        initContext(context);
    }

    /**
     * Refresh scroller position when conduct onScrolled function
     */
    public final RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {
        // Every list scroll recomputes currentSection from the first visible item.
        @Override
        public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
            updateOnScroll(AlphaIndexScroller.this);
        }
    };

    /**
     * Reads the first visible position and updates the current section through updateSelection.
     */
    public static void updateOnScroll(AlphaIndexScroller scroller) {
        scroller.updateSelection();
    }

    /**
     * Without a reported vibrator feature, or without an event, a single fixed haptic type is
     * played. Otherwise the event's Y velocity, in pixels per second capped at 1000, selects one
     * of two types: a value of zero or below picks one, a positive value the other.
     */
    public static void vibrate(View view, @Nullable MotionEvent event) {
        if (view == null) {
            return;
        }
        String deviceFeature = CollectionUtils.getVibratorFeature();
        if (TextUtils.isEmpty(deviceFeature) || "unsupport".equals(deviceFeature) || event == null) {
            CollectionUtils.performHaptic(view, 7, 0);
        } else {
            VelocityTracker velocityTracker = VelocityTracker.obtain();
            velocityTracker.addMovement(event);
            velocityTracker.computeCurrentVelocity(1000, 1000.0f);
            int scrollComponent = (int) velocityTracker.getYVelocity();
            if (scrollComponent <= 0) {
                CollectionUtils.performHaptic(view, 107, 0);
            } else {
                CollectionUtils.performHaptic(view, 207, 0);
            }
            // Returns the tracker to the shared pool after use.
            velocityTracker.recycle();
        }
    }

    /**
     * Returns true and jumps to the adapter's last item only when the selected entry is the last
     * of activeIndexList, usingExtendedList is true, and no section starts with that entry.
     * Callers then skip the normal section scroll. selectedIndex must be a valid position.
     */
    public final boolean scrollToEndIfNeeded() {
        if (layoutManager == null || adapter == null || activeIndexList == null) {
            LogUtil.logDebug(
                TAG, "evaluate: mLayoutManager or mAdapter or mAlphabetUsed is null");
            return false;
        }

        boolean isContain = isIncludeIndexer(
            activeIndexList.get(selectedIndex),
            selectedIndex
        );
        int position = selectedIndex;
        boolean isLastItem = position == activeIndexList.size() - 1 && usingExtendedList;
        if (isLastItem && !isContain) {
            layoutManager.scrollToPosition(adapter.getItemCount() - 1);
            return true;
        }

        return false;
    }

    /**
     * Returns the first entry that isIndexMatch pairs with currentSection, provided
     * isIncludeIndexer accepts currentSection. Otherwise it returns -1, and drawSelected then
     * draws nothing.
     */
    public final int findSelectedIndex() {
        if (activeIndexList == null) {
            return -1;
        }
        int alphabetSize = activeIndexList.size();
        int index = 0;
        while (index < alphabetSize) {
            boolean flag =
                isIndexMatch(
                    activeIndexList.get(index),
                    currentSection,
                    index
                );
            boolean includeIndexer = isIncludeIndexer(currentSection, selectedIndex);
            if (flag && includeIndexer) {
                return index;
            }
            index++;
        }
        return -1;
    }

    /**
     * Takes the first UTF-16 unit of each element's string, for example "Bob" gives "B". Elements
     * must therefore be non-null with non-empty strings.
     */
    public final ArrayList<Object> toFirstChars(List<Object> list) {
        ArrayList<Object> array = new ArrayList<Object>(list.size());
        int size = list.size();
        int i = 0;
        while (i < size) {
            Object object = list.get(i);
            array.add(object.toString().substring(0, 1));
            i++;
        }
        return array;
    }

    /**
     * The single-space fallback keeps the list non-empty. Arrays.asList returns a fixed-size view
     * over the array.
     */
    public final List<Object> getSectionList() {
        Object[] AL;
        if (sectionIndexer != null && sectionIndexer.getSections() != null) {
            AL = sectionIndexer.getSections();
        } else {
            AL = new String[]{" "};
        }
        return Arrays.asList(AL);
    }

    /**
     * Available height is the measured height minus both gaps and paddings, capped at maxHeight,
     * and it is stored in listHeight. Dividing that by textSize picks a size bucket, for example
     * 600 / 30 = 20 returns 18. As a side effect, topGap gains the top padding and is raised to
     * centre the strip: height 1000 and listHeight 600 give at least 200. buildIndexerList calls
     * this right after loadDimensions has reset the gaps.
     */
    public final int calculateFontSize() {
        if (recyclerView == null) {
            return 0;
        }
        int realList = Math.min(
            recyclerView.getMeasuredHeight() -
                topGap -
                bottomGap -
                recyclerView.getPaddingBottom() -
                recyclerView.getPaddingTop(),
            maxHeight
        );
        listHeight = realList;
        int massSize = 28;
        if (textSize != DEFAULT_TEXT_SIZE) {
            massSize = (int) (listHeight / textSize);
        }
        int oldTopGap = topGap;
        topGap = oldTopGap + recyclerView.getPaddingTop();
        topGap =
            Math.max(
                (recyclerView.getHeight() - listHeight) / 2,
                topGap
            );
        bottomGap = Math.max(recyclerView.getHeight() - topGap - maxHeight, bottomGap);
        if (massSize > 28) {
            return 28;
        }
        if (massSize > 12) {
            return 18;
        }
        if (massSize > 10) {
            return 14;
        }
        if (massSize > 8) {
            return 10;
        }
        return 6;
    }

    /**
     * Maps y linearly over the area between the gaps. With topGap 100, bottomGap 50, viewHeight
     * 1150 and 28 entries, y = 600 gives 500 / 1000 × 28 = 14. Points above the strip give 0, and
     * points below it clamp to the last entry.
     */
    public final int getIndexAtY(float yDownPosition) {
        if (activeIndexList == null) {
            return 0;
        }
        int alphabetSize = activeIndexList.size();
        float relativeLoc = yDownPosition - topGap;
        if (relativeLoc < 0) return 0;
        float scrollerHeight = viewHeight - topGap - bottomGap;
        int index = (int) (relativeLoc / scrollerHeight * alphabetSize);
        if (index < 0) return 0;
        return Math.min(index, alphabetSize - 1);
    }

    /**
     * get current title. for example A、B、C
     *
     * @param index letter index
     * @return short Key
     */
    @Nullable
    public final String getSectionTitle(int index) {
        Object objTitle = null;
        if (activeIndexList == null || sectionItems == null) {
            return null;
        }
        if (index < 0 || index >= activeIndexList.size()) {
            return null;
        }
        // Position 0 resolves to the first section label.
        if (index == 0) {
            objTitle = sectionItems.size() > 0 ? sectionLabels.get(0) : null;
        } else {
            // Any other position resolves to the label right after the one matching the previous
            // entry. If "K" is label 5 and precedes the placeholder, label 6 is returned.
            int lastIndex = index - 1;
            if (lastIndex <= activeIndexList.size() - 1) {
                String lastTitle = activeIndexList.get(lastIndex);
                int size = sectionLabels.indexOf(lastTitle);
                if (size != -1) {
                    int i = size + 1;
                    if (i <= sectionItems.size() - 1) {
                        objTitle = sectionLabels.get(i);
                    }
                }
            }
        }
        // Non-string labels and unresolved lookups both give null.
        if (!(objTitle instanceof String)) {
            return null;
        }

        return (String) objTitle;
    }

    /**
     * setState and the collator strength run only when the context is non-null, so a null context
     * leaves the object unloaded.
     */
    public final void initContext(Context context) {
        if (context == null) {
            LogUtil.logDebug(TAG, "init: context is null");
            return;
        }
        LogUtil.logDebug(TAG, "init " + context);
        initResources(context);
        initDynamicProp(context);
        setState(STATE_IDLE);
        equalsCollator.setStrength(Collator.PRIMARY);
    }

    /**
     * The default list is built without the extra "#" slot and becomes the active list. With
     * hasExtended set, the extended list is built from the entry after "#", or from entry 0 if "#"
     * is absent. Its last letter is appended to the default list. displayIndexList is then either
     * replaced by the default list object or given that last letter too, depending on whether its
     * middle entry equals extended entry size / 2 + 1 (entry 15, "N", for 28 entries without the
     * star).
     */
    public final void loadIndexer(Resources res) {
        if (res == null) {
            return;
        } else {
            buildIndexerList(false, res);
            activeIndexList = defaultIndexList;
            String[] fullIndexString = res.getStringArray(R.array.full_alphabetic_indexer);
            displayIndexList = filterValidStrings(fullIndexString);

            if (hasExtended) {
                int index = defaultIndexList.indexOf(INDEXER_SHARPEN);
                buildLetterList(index);
                defaultIndexList.add(
                    (defaultIndexList.size()),
                    extendedIndexList.get(extendedIndexList.size() - 1)
                );
                if (displayIndexList != null) {
                    String defaultLast = displayIndexList.get(displayIndexList.size() / 2);
                    String indexLast = extendedIndexList.get(extendedIndexList.size() / 2 + 1);
                    if (defaultLast.equals(indexLast)) {
                        displayIndexList = defaultIndexList;
                    } else {
                        int displayLastIndex = displayIndexList.size();
                        String lastLetter = extendedIndexList.get(extendedIndexList.size() - 1);
                        displayIndexList.add(displayLastIndex, lastLetter);
                    }
                }
            }
        }
    }

    /**
     * Reads every colour and both typefaces from the current context. drawText and drawSelected
     * switch the paint between them on each frame.
     */
    public final void loadTextColorsAndFonts() {
        if (context == null) {
            return;
        }

        activeTextColor = context.getResources().getColor(R.color.alpha_scroller_active_text);
        inactiveTextColor = context.getResources().getColor(R.color.alpha_scroller_inactive_text);
        selectedTextColor = context.getResources().getColor(R.color.alpha_scroller_selected_text);
        invalidTextColor = context.getResources().getColor(R.color.alpha_scroller_invalid_text);

        mediumTypeface = Typeface.create(
                context.getString(R.string.magic_text_font_family_medium), Typeface.NORMAL);
        regularTypeface = Typeface.create(
                context.getString(R.string.magic_text_font_family_regular), Typeface.NORMAL);
    }

    /**
     * Resets both gaps from resources, undoing any padding and centring that calculateFontSize
     * added earlier.
     */
    public final void loadDimensions(Resources res) {
        bottomGap = res.getDimensionPixelSize(R.dimen.alphaScroller_listview_bottom_gap);
        topGap =
            res.getDimensionPixelSize(
                useDefaultGap
                    ? R.dimen.alphaScroller_listview_default_top_gap
                    : R.dimen.alphaScroller_listview_top_gap_other
            );
        selectedBgSize = res.getDimensionPixelSize(R.dimen.alphaScroller_selected_bg_size);
        selectedBgRadius = res.getDimensionPixelSize(R.dimen.alphaScroller_selected_bg_radius);
    }

    /**
     * Alpha starts at 0, but every draw calls setColor, which also sets alpha from the colour
     * value.
     */
    public final void initPaint() {
        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setTextAlign(Paint.Align.CENTER);

        paint.setTextSize(textSize);
        paint.setAlpha(0);
        paint.setStyle(Paint.Style.FILL_AND_STROKE);
        if (this.context != null) {
            Typeface data =
                Typeface.create(
                    this.context.getResources().getString(R.string.magic_text_font_family_regular),
                    Typeface.NORMAL
                );
            paint.setTypeface(data);
        }
    }

    /**
     * RTL is taken from the default locale. It decides whether the strip sits at the left edge or
     * the right edge.
     */
    public final void initResources(Context context) {
        if (context == null) {
            return;
        } else {
            this.context = context;
        }
        this.isRtl =
            TextUtils.getLayoutDirectionFromLocale(Locale.getDefault()) ==
            View.LAYOUT_DIRECTION_RTL;
        this.touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        this.vibrateEnabled = true;
        Resources res = context.getResources();
        this.scrollerWidth = res.getDimensionPixelSize(R.dimen.alphaScroller_listview_width);
        this.maxHeight = res.getDimensionPixelSize(R.dimen.alphaScroller_listview_max_height);
        this.textBaselineShift =
            res.getDimensionPixelSize(R.dimen.alphaScroller_pixel_shift);
        initPaint();
        loadTextColorsAndFonts();
    }

    /**
     * textSize always comes from the same body text dimension. computeLayout reloads it again when
     * it recomputes spacing.
     */
    public final void loadTextSize(Resources res) {
        textSize = res.getDimensionPixelSize(R.dimen.magic_text_size_body3);
    }

    /**
     * Strings of different lengths never match. Equal-length strings match when the PRIMARY
     * collator finds them equal. Otherwise a second character in the full-width Latin block,
     * starting at U+FF21 (full-width A), is shifted down to ASCII and compared with the first, so
     * "B" matches full-width B (65314 − 65313 + 65 = 66).
     */
    public final boolean charMatches(String charValue1, String charValue2) {
        if (charValue1 == null || charValue2 == null) {
            LogUtil.logDebug(
                TAG,
                "equalsChar a==null : " + (charValue1 == null) + ", b==null : " + (charValue2 == null)
            );
            return false;
        }
        int lengthOfA = charValue1.length();
        int lengthOfB = charValue2.length();
        if (lengthOfA != lengthOfB) {
            return false;
        }
        if (equalsCollator.equals(charValue1, charValue2)) {
            return true;
        }
        char charA = charValue1.charAt(0);
        char charB = charValue2.charAt(0);

        if ((charB >= 65313) && (charB <= 65538)) {
            int charBToReg = charB - 65313 + 65 /* 'A' */;
            if (charA == charBToReg) {
                return true;
            } else {
                return false;
            }
        } else {
            return false;
        }
    }

    public final boolean isIndexMatch(String strItem, String strLetter, int indexItem) {
        if (displayIndexList == null || activeIndexList == null) {
            return charMatches(strItem, strLetter);
        }
        if (INDEXER_DOT.equals(strItem) && indexItem >= 0 && indexItem < activeIndexList.size()) {
            int maxDisplayIndex = Integer.MAX_VALUE;
            int minDisplayIndex = -1;
            if (indexItem - 1 > 0) {
                minDisplayIndex = displayIndexList.indexOf(activeIndexList.get(indexItem - 1));
            }
            if (indexItem + 1 < activeIndexList.size()) {
                maxDisplayIndex = displayIndexList.indexOf(activeIndexList.get(indexItem + 1));
            }
            int dispalyIndex = displayIndexList.indexOf(strLetter);
            return (-1 != dispalyIndex) && (dispalyIndex > minDisplayIndex) && (dispalyIndex < maxDisplayIndex);
        }
        return charMatches(strItem, strLetter);
    }

    /**
     * Whether the current section sorts before letter A, skipping leading '#' sections
     *
     * @return true if the section sorts before "A"
     */
    public final boolean isNonLetterSection() {
        if (currentSection == null || sectionItems == null || sectionItems.size() <= 0) {
            return false;
        }

        String strItem = currentSection;
        // A section other than the star or "#" is judged directly.
        if (!(INDEXER_STAR.equals(strItem) || INDEXER_SHARPEN.equals(strItem))) {
            return isBeforeLetterA(strItem);
        }
        if (sectionItems.size() == 1) {
            return false;
        }

        // For the star or "#", the first following section that is not "#" decides. If every
        // following section is "#", the last string seen decides.
        for (int i = 0; i < sectionItems.size() - 1; i++) {
            Object sectionTitle = sectionItems.get(i + 1);
            if (sectionTitle instanceof String) {
                strItem = (String) sectionTitle;
            }
            if (!INDEXER_SHARPEN.equals(strItem)) {
                return isBeforeLetterA(strItem);
            }
        }

        return isBeforeLetterA(strItem);
    }

    /**
     * Uses locale collation, under which digits and punctuation usually sort before letters.
     */
    public final boolean isBeforeLetterA(String item) {
        return collator.compare(item, "A") < 0;
    }

    /**
     * Counts as active only between a down and the following up or cancel, because
     * handleTouchEvent stores each raw action.
     */
    public final boolean isTouchActive() {
        return touchAction == MotionEvent.ACTION_DOWN || touchAction == MotionEvent.ACTION_MOVE;
    }

    /**
     * Without a layout manager or adapter, every item is assumed to be visible.
     */
    public final boolean isAllItemsVisible() {
        if (layoutManager == null || adapter == null) {
            return true;
        }
        return (
            layoutManager.findFirstVisibleItemPosition() == 0 &&
                layoutManager.findLastVisibleItemPosition() >= adapter.getItemCount() - 1
        );
    }

    /**
     * Returns false when the list is null, so callers check for null separately.
     */
    public final boolean isOutOfRange(int index) {
        return activeIndexList != null && (index < 0 || index >= activeIndexList.size());
    }

    /**
     * Tests the x of the last down that landed on the strip. resetTouch sets it back to -1.
     */
    public final boolean isTouchOnScroller() {
        return isPointInside(downX, 0);
    }

    /**
     * Tests only x. In RTL the strip spans (0, scrollerWidth). Otherwise it is everything right of
     * viewWidth − scrollerWidth: a 1080 px view with a 48 px strip accepts x > 1032.
     */
    public boolean isPointInside(float pointX, float pointY) {
        if (isRtl) {
            return pointX > 0 && pointX < scrollerWidth;
        } else {
            return pointX > viewWidth - scrollerWidth;
        }
    }

    /**
     * Requires an active touch, a stored event, and a remembered down x on the strip.
     */
    public final boolean isDraggingIndicator() {
        if (!isTouchActive()) {
            return false;
        }
        return lastEvent != null && isPointInside(downX, lastEvent.getY());
    }

    /**
     * Clearing downX stops further events being routed here, and the idle state restores inactive
     * colours on the redraw.
     */
    public final void resetTouch(MotionEvent event) {
        downX = -1;
        downY = -1;
        setState(STATE_IDLE);
        invalidateView();
        notifySection(
            event,
            currentSection,
            false,
            true
        );
    }

    /**
     * Only event and section affect the result: they go to vibrateOnChange.
     */
    public final void notifySection(
        final MotionEvent event,
        final String section,
        final boolean fromTouch,
        final boolean scrollToEnd
    ) {
        vibrateOnChange(event, section);
    }

    /**
     * All dimensions and lists are reloaded, because the gaps and centring depend on the list's
     * current height.
     */
    public final void setViewSize(int width, int height, int oldWidth, int oldHeight) {
        viewWidth = width;
        viewHeight = height;
        initDynamicProp(context);
    }

    /**
     * Re-attaching the same list does nothing. Switching lists removes both registrations from the
     * old list first, so no list holds this decoration twice.
     */
    public final void attachToRecyclerView(@Nullable RecyclerView recyclerView) {
        if (this.recyclerView == recyclerView) {
            LogUtil.logDebug(TAG, "attachToRecyclerView: return");
            return;
        }
        if (this.recyclerView != null) {
            this.recyclerView.removeItemDecoration(this);
            this.recyclerView.removeOnScrollListener(scrollListener);
        }
        this.recyclerView = recyclerView;
        if (this.recyclerView != null) {
            this.recyclerView.addItemDecoration(this);
            this.recyclerView.addOnScrollListener(scrollListener);
        }
    }

    /**
     * Each event updates selectedIndex from its y before the action is examined.
     */
    public final void handleTouchEvent(@NonNull MotionEvent event) {
        // noIndexData is true means there will be no response
        if (noIndexData) {
            setState(STATE_IDLE);
            return;
        }
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
        }
        lastEvent = event;
        touchAction = event.getAction();
        selectedIndex = getIndexAtY(event.getY());
        switch (touchAction) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                downY = event.getY();
                setState(STATE_PRESSED);
                if (scrollToEndIfNeeded()) {
                    LogUtil.logError(TAG, "onTouchEvent evaluate return");
                } else {
                    handleSectionTouch(event);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                // The slop is measured from the down point, not from the previous move. Once the
                // finger is past it, every further move is handled.
                if (Math.abs(event.getY() - downY) < touchSlop) {
                    return;
                }
                if (scrollToEndIfNeeded()) {
                    return;
                }
                handleSectionTouch(event);
                break;
            // Up, cancel and any other action end the touch.
            default:
                resetTouch(event);
                break;
        }
    }

    public final void invalidateView() {
        if (recyclerView == null) {
            return;
        }
        recyclerView.invalidate();
    }

    public final void postInvalidateDelayed(long delayMilliseconds) {
        if (recyclerView == null) {
            return;
        }
        recyclerView.postInvalidateDelayed(delayMilliseconds);
    }

    /**
     * Drops null elements and the literal "null", and removes the first star unless includeStar is
     * set. A null array yields an empty list.
     */
    public final ArrayList<String> filterValidStrings(String[] strings) {
        ArrayList<String> result = new ArrayList<String>();
        if (strings == null) {
            return result;
        }
        for (String string : strings) {
            if (string == null || "null".equals(string)) {
                continue;
            }
            result.add(string);
        }

        if (!includeStar) {
            result.remove(INDEXER_STAR);
        }
        return result;
    }

    /**
     * sectionIndex must be a valid position in both activeIndexList and letterToSection.
     * letterToSection is filled lazily here.
     */
    public final void scrollToSection(int sectionIndex) {
        if (sectionIndexer == null || activeIndexList == null) {
            return;
        }
        if (sectionItems == null || recyclerView == null) {
            return;
        }
        if (letterToSection == null || letterToSection.length <= 0) {
            populateIndexerArray(sectionItems);
        }
        if (letterToSection == null || letterToSection.length <= 0) {
            return;
        }
        int position = sectionIndexer.getPositionForSection(letterToSection[sectionIndex]);
        int pos = position;
        // A missing position (-1) is shifted by the item count, so 50 items give 49.
        if (pos == -1) {
            if (null != adapter) {
                pos = position + adapter.getItemCount();
            }
        }
        int position1;
        // The first entry, or an entry equal to the first section, always scrolls to the top.
        if (sectionIndex == 0) {
            position1 = 0;
        } else {
            position1 = pos;
        }
        int position2 = position1;
        if (activeIndexList.get(sectionIndex).equals(sectionItems.get(0))) {
            position2 = 0;
        }

        if (layoutManager != null) {
            layoutManager.scrollToPositionWithOffset(position2, 0);
        }
        // A scroll can move into or out of non-letter sections, so the active list may need
        // swapping.
        updateHashMode();
    }

    /**
     * Builds "#", then the default entry after position index, then A to Z, with the star
     * prepended when includeStar is set. index + 1 must be a valid position in defaultIndexList.
     */
    public final void buildLetterList(int index) {
        String[] extendLetter = new String[]{
            INDEXER_SHARPEN, defaultIndexList.get(index + 1), "A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K",
            "L", "M", "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z"
        };
        extendedIndexList = new ArrayList<>(Arrays.asList(extendLetter));
        if (includeStar && extendedIndexList != null) {
            extendedIndexList.add(0, INDEXER_STAR);
        }
    }

    /**
     * Stops when the entry under the finger has no section. Otherwise it scrolls, updates
     * currentSection, and notifies when that section exists.
     */
    public final void handleSectionTouch(MotionEvent event) {
        if (sectionIndexer == null || activeIndexList == null) {
            return;
        }
        if (isOutOfRange(selectedIndex)) {
            return;
        }
        if (!isIncludeIndexer(activeIndexList.get(selectedIndex), selectedIndex)) {
            LogUtil.logError(TAG, " event scrollTo isIncludeIndexer return");
            return;
        }
        if (sectionItems != null && sectionItems.size() > 0) {
            scrollToSection(selectedIndex);
        }
        updateSelectedText(selectedIndex);
        // With one section or none, no scroll happens, so the strip is redrawn explicitly.
        if (sectionItems != null && sectionItems.size() <= 1) {
            invalidateView();
        }
        boolean includeIndexer = isIncludeIndexer(currentSection, selectedIndex);
        if (includeIndexer) {
            notifySection(
                event,
                currentSection,
                true,
                isAllItemsVisible()
            );
        }
    }

    /**
     * The copy has one extra slot. With addSpecial, "#" fills the last slot. Otherwise the entries
     * shift right and slot 0 stays null, which filterValidStrings then drops; 27 resource entries
     * give a 28-slot array either way.
     */
    public void buildIndexerList(boolean addSpecial, Resources res) {
        if (res == null) {
            LogUtil.logError(TAG, "buildIndexer resources is null, return");
            return;
        }
        calculateFontSize();
        String[] indexList = res.getStringArray(R.array.full_alphabetic_indexer);
        String[] indexComplete = new String[indexList.length + 1];
        if (addSpecial) {
            indexComplete[indexComplete.length - 1] = INDEXER_SHARPEN;
            System.arraycopy(indexList, 0, indexComplete, 0, indexList.length);
        } else {
            System.arraycopy(indexList, 0, indexComplete, 1, indexList.length);
        }
        defaultIndexList = new ArrayList<>(filterValidStrings(indexComplete));
    }

    /**
     * currentSection takes the first-character label, not the full section title. sectionLabels
     * must already be set alongside sectionItems.
     */
    public final void updateSectionForPosition(int firstVisibleItemPosition) {
        if (sectionIndexer == null || sectionItems == null) {
            return;
        }
        int sectionIndex = sectionIndexer.getSectionForPosition(firstVisibleItemPosition);
        if (sectionIndex < 0 || sectionIndex >= sectionItems.size()) {
            LogUtil.logDebug(
                TAG,
                "Invalid index: " + sectionIndex + " get from position: " + firstVisibleItemPosition
            );
            return;
        }
        String sectionTitle = null;
        if (sectionLabels.get(sectionIndex) instanceof String) {
            sectionTitle = (String) sectionLabels.get(sectionIndex);
        }
        currentSection = sectionTitle;
        updateHashMode();
    }

    /**
     * Rebuilds letterToSection for the new list and forces spacing to be recomputed. A non-zero
     * animStartTime then makes onDrawOver animate: the extended list grows from the bottom, the
     * default list from the top.
     */
    public final void switchAlphabet(boolean toDisplay) {
        activeIndexList = toDisplay ? extendedIndexList : defaultIndexList;
        reversed = !toDisplay;
        populateIndexerArray(sectionItems);
        computeLayout(true);
        animStartTime = System.currentTimeMillis();
    }

    /**
     * Order matters here: buildIndexerList's calculateFontSize reads the gaps and textSize loaded
     * just before it.
     */
    public void initDynamicProp(Context context) {
        if (context == null) {
            return;
        }
        Resources resources = context.getResources();
        loadDimensions(resources);
        loadTextSize(resources);
        loadIndexer(resources);
    }

    /**
     * If activeIndexList is non-null it must be non-empty, because its first entry becomes the
     * initial currentSection.
     */
    public void initOnDrawProp(@NonNull RecyclerView parent) {
        if (parent.getLayoutManager() instanceof LinearLayoutManager) {
            layoutManager = (LinearLayoutManager) parent.getLayoutManager();
        }
        if (parent.getAdapter() instanceof HwAlphaIndexerRecyclerMainAdapter) {
            adapter = (HwAlphaIndexerRecyclerMainAdapter) parent.getAdapter();
        }
        if (adapter == null) {
            LogUtil.logDebug(TAG, "initProperties: mAdapter is null");
            return;
        }
        if (adapter instanceof SectionIndexer) {
            sectionIndexer = adapter;
        }
        sectionItems = getSectionList();
        sectionLabels = toFirstChars(sectionItems);
        currentSection = activeIndexList != null ? activeIndexList.get(0) : "";
        updateSelection();
    }

    /**
     * Compares the first character of each string section with indexer under PRIMARY strength, so
     * a section "apple" includes "A". Non-string sections are skipped.
     */
    public boolean isIncludeIndexer(String indexer) {
        if (sectionItems == null) {
            return false;
        }
        for (Object section : sectionItems) {
            if (section instanceof String) {
                String sectionTitle = (String) section;
                String letter = String.valueOf(sectionTitle.charAt(0));
                if (equalsCollator.equals(letter, indexer)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Animation runs from switchAlphabet until drawAnimated resets animStartTime to 0.
     */
    public boolean isNeedAnimation() {
        return animStartTime != 0;
    }

    /**
     * Since usingExtendedList is true exactly while the default list is active, non-letter
     * sections end up showing the default list and letter sections the extended list.
     * usingExtendedList is refreshed only during drawing.
     */
    public final void updateHashMode() {
        if (!hasExtended) {
            return;
        }
        if (isNonLetterSection() && !usingExtendedList) {
            switchAlphabet(false);
        } else if (!isNonLetterSection() && usingExtendedList) {
            switchAlphabet(true);
        }
    }

    /**
     * Compares references, so it is true only while activeIndexList is the very same object as
     * defaultIndexList.
     */
    public final void updateUsingDefaultList() {
        if (hasExtended) {
            usingExtendedList = activeIndexList == defaultIndexList;
        }
    }

    public void setDownX(float downX) {
        this.downX = downX;
    }

    /**
     * A placeholder entry resolves to a concrete section title, which may be null.
     */
    public final void updateSelectedText(int selectedIndex) {
        String strIndex;
        if (activeIndexList == null) {
            return;
        }
        if (isOutOfRange(selectedIndex)) {
            return;
        } else {
            strIndex = activeIndexList.get(selectedIndex);
        }
        if (strIndex != null) {
            currentSection = INDEXER_DOT.equals(strIndex) ? getSectionTitle(selectedIndex) : strIndex;
        }
    }

    /**
     * Never vibrates for a null section or the star. Otherwise it vibrates only when the section
     * differs from the last one vibrated for.
     */
    public final void vibrateOnChange(MotionEvent event, String section) {
        if (section != null && !INDEXER_STAR.equals(section) && vibrateEnabled) {
            if (!section.equals(lastVibratedSection)) {
                AlphaIndexScroller.vibrate(recyclerView, event);
                lastVibratedSection = section;
            }
        }
    }

    /**
     * Setup waits until the first draw, when the parent has its layout manager, adapter and size.
     * It repeats while width or height is still zero.
     */
    @Override
    public void onDrawOver(@NonNull Canvas canvas, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        super.onDrawOver(canvas, parent, state);
        if (viewWidth == 0 || viewHeight == 0) {
            initOnDrawProp(parent);
            setViewSize(parent.getWidth(), parent.getHeight(), viewWidth, viewHeight);
        }

        if (isNeedAnimation()) {
            drawAnimated(canvas);
        } else {
            drawText(canvas);
        }
    }

    /**
     * A down on the strip records its x. After that, every event is consumed and handled until
     * resetTouch clears downX.
     */
    public boolean onInterceptTouchEvent(@NonNull MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            if (isPointInside(event.getX(), event.getY())) {
                setDownX(event.getX());
            }
        }

        if (isTouchOnScroller()) {
            handleTouchEvent(event);
            return true;
        }
        return false;
    }

    /**
     * Sets noIndexData for null or empty input. Each entry maps to its first charMatches label,
     * for example entries A, B, C against labels A, C give [0, 0, 1], with unmatched B left at 0.
     */
    public void populateIndexerArray(List<Object> sectionItems) {
        this.sectionItems = sectionItems;
        noIndexData = false;
        if (sectionItems == null) {
            noIndexData = true;
            return;
        }

        if (sectionItems.size() <= 0) {
            noIndexData = true;
            return;
        }

        if (activeIndexList == null) {
            return;
        }
        if ("@".equals(sectionLabels.get(0))) {
        }
        letterToSection = new int[activeIndexList.size()];
        for (int indexSection = 0; indexSection < activeIndexList.size(); ++indexSection) {
            int backIndex;
            for (backIndex = 0; backIndex < sectionLabels.size(); ++backIndex) {
                String indexValue = activeIndexList.get(indexSection);
                String sectionValue = sectionLabels.get(backIndex).toString();
                boolean include = charMatches(indexValue, sectionValue);
                if (include) {
                    letterToSection[indexSection] = backIndex;
                    break;
                }
            }
        }
    }

    public final void updateSelection() {
        if (layoutManager == null || adapter == null) {
            return;
        }

        // This is -1 when nothing is visible, so it is clamped to 0.
        int firstVisibleItemPosition = layoutManager.findFirstVisibleItemPosition();
        int position = Math.max(0, firstVisibleItemPosition);
        updateSectionForPosition(position);

    }

    /**
     * Spacing is the available height per entry minus textSize: 1000 − 150 over 28 entries is
     * about 30.4, and a 24 px text gives about 6.4. The value goes negative when the entries do
     * not fit.
     */
    public final void computeLayout(boolean forceRecalcSize) {
        if (recyclerView == null || context == null) {
            return;
        }
        int width = recyclerView.getWidth();
        int height = recyclerView.getHeight() - bottomGap - topGap;

        if (textSize == DEFAULT_TEXT_SIZE || forceRecalcSize
            || (itemSpacing == DEFAULT_TEXT_SIZE && activeIndexList != null)) {
            float singleAvalibleHeight = (float) height / activeIndexList.size();
            textSize =
                context
                    .getResources()
                    .getDimensionPixelSize(R.dimen.magic_text_size_body3);
            itemSpacing = singleAvalibleHeight - textSize;
            if (itemSpacing == DEFAULT_TEXT_SIZE) {
                itemSpacing = textSize / DIVISOR_SPACE;
            }
        }
        // Centres text in the strip: in LTR, a 1080 px width and 48 px strip give 1032 + 24 =
        // 1056. In RTL the centre is 24.
        int x = width - scrollerWidth;
        halfWidth = scrollerWidth / 2;
        textCenterX = isRtl ? halfWidth : (x + halfWidth);
    }

    /**
     * Recomputes layout every frame. While pressed, entries without a section use the invalid
     * colour, and the star keeps the active colour. The selection is then drawn over with the same
     * paint.
     */
    public final void drawText(Canvas canvas) {
        if (canvas == null) {
            LogUtil.logDebug(TAG, "draw canvas is null");
            return;
        }
        computeLayout(false);
        if (paint == null) {
            initPaint();
            if (paint == null) {
                return;
            }
        }
        Paint paint = this.paint;
        paint.setTextSize(textSize);
        paint.setTypeface(regularTypeface);
        int iState = state == STATE_PRESSED ? activeTextColor : inactiveTextColor;
        paint.setColor(iState);
        if (activeIndexList != null) {
            int iSize = activeIndexList.size();
            for (int i = 0; i < iSize; ++i) {
                int iStateItem = state == STATE_PRESSED ? activeTextColor : inactiveTextColor;
                boolean isIncludeIndexerTmp = false;
                if (state == STATE_PRESSED && !INDEXER_STAR.equals(activeIndexList.get(i))) {
                    isIncludeIndexerTmp = isIncludeIndexer(activeIndexList.get(i), i);
                    iStateItem = isIncludeIndexerTmp ? activeTextColor : invalidTextColor;
                }
                paint.setColor(iStateItem);
                int position = i;
                drawItem(canvas, paint, position, false);
            }
        }

        // Refreshed before findSelectedIndex and updateHashMode read the flag.
        updateUsingDefaultList();
        int selectedIndex = findSelectedIndex();
        Paint selectedPaint = this.paint;
        drawSelected(canvas, selectedIndex, selectedPaint);
    }

    /**
     * Sets whether the index contains the star entry.
     */
    public void setIncludeStar(boolean includeStar) {
        this.includeStar = includeStar;
    }

    public void setState(@State int state) {
        this.state = state;
    }

    /**
     * The star entry becomes a drawable and every other entry is drawn as text.
     */
    public final void drawItem(Canvas canvas, Paint paint, int i, boolean selected) {
        if (activeIndexList != null && INDEXER_STAR.equals(activeIndexList.get(i))) {
            drawStar(canvas, i, selected);
        } else {
            drawLetter(canvas, paint, i);
        }
    }

    /**
     * offsetY is the entry's unshifted baseline. The rectangle extends (selectedBgSize − textSize)
     * / 2 beyond the text box: index 2 with textSize 24, spacing 6, topGap 100 and size 36 gives
     * baseline 190, top 160 and bottom 196.
     */
    public final void drawSelectedBg(Canvas canvas, int selectedIndex, Paint paint) {
        float offsetY = (selectedIndex + 1) * (textSize + itemSpacing) + topGap;
        float leftEdgeX = textCenterX - (selectedBgSize / 2.0f);
        RectF rectF =
            new RectF(
                leftEdgeX,
                offsetY - textSize - (selectedBgSize - textSize) / 2,
                textCenterX + (textSize / 2) + (selectedBgSize - textSize) / 2,
                offsetY + (selectedBgSize - textSize) / 2
            );
        canvas.drawRoundRect(rectF, selectedBgRadius, selectedBgRadius, paint);
    }

    public void useDefaultGap(boolean useDefaultGap) {
        this.useDefaultGap = useDefaultGap;
    }

    /**
     * Normally draws in the selected colour with the medium font. While dragging a letter, it
     * first paints a rounded background, then draws the letter in the active colour with the
     * regular font.
     */
    public final void drawSelected(Canvas canvas, int selectedIndex, Paint paint) {
        if (selectedIndex == -1) {
            return;
        }
        paint.setColor(selectedTextColor);
        paint.setTypeface(mediumTypeface);
        int iSelectedDraw = selectedIndex;
        if (activeIndexList != null && INDEXER_STAR.equals(activeIndexList.get(iSelectedDraw))) {
            drawStar(canvas, selectedIndex, true);
        } else {
            if (isDraggingIndicator()) {
                if (context != null) {
                    paint.setColor(context.getColor(R.color.alpha_scroller_sliding_text_background));
                    drawSelectedBg(canvas, selectedIndex, paint);
                    paint.setColor(activeTextColor);
                    paint.setTypeface(regularTypeface);
                }
            }
            drawLetter(canvas, paint, selectedIndex);
        }
    }

    /**
     * Draws a textSize-wide square starting one spacing below the row start: index 0 with topGap
     * 100, spacing 6 and textSize 24 spans 106 to 130. The drawable is reloaded on every call.
     */
    public final void drawStar(Canvas canvas, int i, boolean mark) {
        if (context == null) {
            return;
        }
        float textY1 = i * (textSize + itemSpacing) + topGap;
        float fHalfTextSize = textSize / 2;
        float textY2 = textY1 + itemSpacing + textSize;
        Rect bounds =
            new Rect(
                (int) (textCenterX - fHalfTextSize),
                (int) (textY1 + itemSpacing),
                (int) (textCenterX + fHalfTextSize),
                (int) textY2
            );
        int starId = mark ? R.drawable.ic_star_highlight : R.drawable.ic_star_normal;
        Drawable drawable = context.getResources().getDrawable(starId, null);
        drawable.setBounds(bounds);
        drawable.draw(canvas);
    }

    /**
     * The baseline of entry i is (i + 1) × (textSize + spacing) + topGap, so entry 0 sits one row
     * below topGap.
     */
    public final void drawLetter(Canvas canvas, Paint paint, int i) {
        if (activeIndexList == null) {
            return;
        }
        float textY = (i + 1) * (textSize + itemSpacing) + topGap;
        String strAlpha = activeIndexList.get(i).replace(INDEXER_PLUS, "");
        canvas.drawText(strAlpha, (float) textCenterX, textY - textBaselineShift, paint);
    }

    /**
     * When reversed, the first animIndex entries are drawn from the top. Otherwise the last
     * animIndex entries are drawn from the bottom: 28 entries and animIndex 3 draw positions 27 to
     * 25.
     */
    public final void drawPartialItems(Canvas canvas, Paint paint) {
        if (activeIndexList == null) {
            return;
        }
        if (reversed) {
            for (int j = 0; j < animIndex; ++j) {
                drawItem(canvas, paint, j, false);
            }
        } else {
            int size = activeIndexList.size() - 1;
            for (int k = size; k >= size + 1 - animIndex; --k) {
                drawItem(canvas, paint, k, false);
            }
        }
    }

    /**
     * Each frame reveals one more entry and, until animating turns true, schedules a redraw 5 ms
     * later. Once animIndex has reached the size, the selection is drawn, and clearing
     * animStartTime returns onDrawOver to drawText.
     */
    public final void drawAnimated(Canvas canvas) {
        if (canvas == null) {
            LogUtil.logDebug(TAG, "drawTextWithAnimation canvas is null");
            return;
        }
        if (activeIndexList == null || context == null) {
            return;
        }
        if (!animating) {
            postInvalidateDelayed(5L);
        }
        computeLayout(false);
        if (paint == null) {
            initPaint();
            if (paint == null) {
                return;
            }
        }
        Paint paint = this.paint;
        paint.setColor(context.getResources().getColor(R.color.alpha_scroller_inactive_text));
        paint.setTextSize(textSize);
        if (animIndex <= activeIndexList.size()) {
            drawPartialItems(canvas, paint);
        }
        updateUsingDefaultList();
        if (animIndex >= activeIndexList.size()) {
            int selectedIndex = findSelectedIndex();
            if (selectedIndex != -1) {
                paint.setColor(selectedTextColor);
                paint.setTypeface(mediumTypeface);
                drawItem(canvas, paint, selectedIndex, true);
            }
            animating = false;
            animStartTime = 0L;
            animIndex = 0;
            return;
        } else {
            animating = ++animIndex == activeIndexList.size();
        }
    }

    /**
     * whether the indexer char is included in the sections
     */
    public boolean isIncludeIndexer(String indexer, int i) {
        if (indexer == null || sectionItems == null) {
            return false;
        }
        if (indexer.equals(INDEXER_DOT)) {
            return getSectionTitle(i) != null;
        }
        return isIncludeIndexer(indexer);
    }
}
