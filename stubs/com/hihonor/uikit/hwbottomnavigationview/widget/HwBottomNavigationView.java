// Stand-in for the maker's UI widget kit HwBottomNavigationView, which can't be had here.
package com.hihonor.uikit.hwbottomnavigationview.widget;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupMenu;

import com.hihonor.uikit.hwtextview.widget.HwTextView;
import com.hihonor.uikit.hwunifiedinteract.widget.HwKeyEventDetector;

import java.util.HashMap;
import java.util.Map;

/**
 * Row of tabs at the bottom of a page, one per menu item. The items come from the menu resource
 * given by the layout's "menu" attribute or from y(title, icon). Tapping an item (or setItemChecked)
 * checks it and tells the listener which item was selected, unselected or selected again. Checked
 * items use the active colours, the others the default colours, which can also be set per item.
 * The Tab key moves to the next item.
 */
public class HwBottomNavigationView extends LinearLayout {
    private static final String MENU_ATTRIBUTE = "menu";
    private static final String ICON_ID_NAME = "top_icon";
    private static final String TITLE_ID_NAME = "content";

    /**
     * Context the view was created with.
     */
    protected Context b;

    private final Menu menu;
    private final Map<Integer, Integer> itemIconDefaultColors = new HashMap<>();
    private final Map<Integer, Integer> itemTitleDefaultColors = new HashMap<>();
    private BottomNavListener bottomNavListener;
    private HwKeyEventDetector keyEventDetector;
    private int checkedIndex = -1;
    private int activeColor;
    private int defaultColor;
    private int titleActiveColor;
    private int titleDefaultColor;
    private int focusPathColor;
    private boolean portLayout = true;

    /**
     * Listener of item selection.
     */
    public interface BottomNavListener {
        void onBottomNavItemSelected(MenuItem menuItem, int index);

        void onBottomNavItemUnselected(MenuItem menuItem, int index);

        void onBottomNavItemReselected(MenuItem menuItem, int index);
    }

    /**
     * One tab: an icon and a title.
     */
    public static class BottomNavigationItemView extends LinearLayout {
        private final ImageView iconView;
        private final HwTextView titleView;

        public BottomNavigationItemView(Context context) {
            super(context);
            setGravity(Gravity.CENTER);
            setFocusable(true);
            setClickable(true);
            iconView = new ImageView(context);
            iconView.setId(findId(context, ICON_ID_NAME));
            titleView = new HwTextView(context);
            titleView.setId(findId(context, TITLE_ID_NAME));
            titleView.setGravity(Gravity.CENTER);
            addView(iconView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
            addView(titleView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        }

        void bind(MenuItem item, boolean isPortLayout) {
            setOrientation(isPortLayout ? VERTICAL : HORIZONTAL);
            iconView.setImageDrawable(item.getIcon());
            titleView.setText(item.getTitle());
            setContentDescription(item.getTitle());
        }

        void setColors(int iconColor, int titleColor) {
            iconView.setImageTintList(ColorStateList.valueOf(iconColor));
            titleView.setTextColor(titleColor);
        }

        private static int findId(Context context, String name) {
            int id = context.getResources().getIdentifier(name, "id", context.getPackageName());
            return id == 0 ? View.NO_ID : id;
        }
    }

    public HwBottomNavigationView(Context context) {
        this(context, null);
    }

    public HwBottomNavigationView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HwBottomNavigationView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        b = context;
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
        menu = new PopupMenu(context, this).getMenu();
        TypedArray array = context.obtainStyledAttributes(
                new int[] {android.R.attr.colorAccent, android.R.attr.textColorSecondary});
        activeColor = array.getColor(0, 0xFF007DFF);
        titleActiveColor = activeColor;
        focusPathColor = activeColor;
        defaultColor = array.getColor(1, 0x99000000);
        titleDefaultColor = defaultColor;
        array.recycle();
        int menuRes = findMenuResource(attrs);
        if (menuRes != 0) {
            new MenuInflater(context).inflate(menuRes, menu);
            for (int i = 0; i < menu.size(); i++) {
                addItemView(menu.getItem(i));
            }
        }
    }

    private static int findMenuResource(AttributeSet attrs) {
        if (attrs == null) {
            return 0;
        }
        for (int i = 0; i < attrs.getAttributeCount(); i++) {
            if (MENU_ATTRIBUTE.equals(attrs.getAttributeName(i))) {
                return attrs.getAttributeResourceValue(i, 0);
            }
        }
        return 0;
    }

    /**
     * Class name the widget reports for itself; subclasses report their own.
     */
    public String getHonorWidgetName() {
        return HwBottomNavigationView.class.getName();
    }

    /**
     * Detector of the key commands this view reacts to; made once, on the first key event.
     */
    public HwKeyEventDetector createKeyEventDetector() {
        return new HwKeyEventDetector(getContext());
    }

    public void setBottomNavListener(BottomNavListener listener) {
        bottomNavListener = listener;
    }

    /**
     * Adds an item with the given title and icon.
     */
    public void y(String title, Drawable icon) {
        MenuItem item = menu.add(Menu.NONE, menu.size(), menu.size(), title);
        item.setIcon(icon);
        addItemView(item);
    }

    /**
     * Removes all items.
     */
    public void W() {
        menu.clear();
        removeAllViews();
        itemIconDefaultColors.clear();
        itemTitleDefaultColors.clear();
        checkedIndex = -1;
    }

    private void addItemView(MenuItem item) {
        final BottomNavigationItemView itemView = new BottomNavigationItemView(getContext());
        itemView.bind(item, portLayout);
        itemView.setLayoutParams(new LayoutParams(0, LayoutParams.MATCH_PARENT, 1f));
        itemView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                setItemChecked(indexOfChild(itemView));
            }
        });
        addView(itemView);
        updateItemColors();
    }

    /**
     * Checks the item at the index and tells the listener.
     */
    public void setItemChecked(int index) {
        if (index < 0 || index >= menu.size()) {
            return;
        }
        int previous = checkedIndex;
        checkedIndex = index;
        updateItemColors();
        if (bottomNavListener == null) {
            return;
        }
        if (previous == index) {
            bottomNavListener.onBottomNavItemReselected(menu.getItem(index), index);
            return;
        }
        if (previous >= 0 && previous < menu.size()) {
            bottomNavListener.onBottomNavItemUnselected(menu.getItem(previous), previous);
        }
        bottomNavListener.onBottomNavItemSelected(menu.getItem(index), index);
    }

    /**
     * Shows the icon above the title (true) or beside it (false).
     */
    public void setPortLayout(boolean isPortLayout) {
        portLayout = isPortLayout;
        for (int i = 0; i < getChildCount() && i < menu.size(); i++) {
            View child = getChildAt(i);
            if (child instanceof BottomNavigationItemView) {
                ((BottomNavigationItemView) child).bind(menu.getItem(i), portLayout);
            }
        }
    }

    public void setActiveColor(int color) {
        activeColor = color;
        updateItemColors();
    }

    public void setDefaultColor(int color) {
        defaultColor = color;
        itemIconDefaultColors.clear();
        updateItemColors();
    }

    public void setTitleActiveColor(int color) {
        titleActiveColor = color;
        updateItemColors();
    }

    public void setTitleDefaultColor(int color) {
        titleDefaultColor = color;
        itemTitleDefaultColors.clear();
        updateItemColors();
    }

    /**
     * Sets the icon colour of the item at the index while it is not checked.
     */
    public void Y(int color, int index) {
        itemIconDefaultColors.put(index, color);
        updateItemColors();
    }

    /**
     * Sets the title colour of the item at the index while it is not checked.
     */
    public void a0(int color, int index) {
        itemTitleDefaultColors.put(index, color);
        updateItemColors();
    }

    public void setFocusPathColor(int color) {
        focusPathColor = color;
    }

    public int getFocusPathColor() {
        return focusPathColor;
    }

    private void updateItemColors() {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (!(child instanceof BottomNavigationItemView)) {
                continue;
            }
            boolean checked = i == checkedIndex;
            Integer iconDefault = itemIconDefaultColors.get(i);
            Integer titleDefault = itemTitleDefaultColors.get(i);
            int iconColor = checked ? activeColor : iconDefault != null ? iconDefault : defaultColor;
            int titleColor = checked ? titleActiveColor : titleDefault != null ? titleDefault : titleDefaultColor;
            ((BottomNavigationItemView) child).setColors(iconColor, titleColor);
            child.setSelected(checked);
        }
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        if (keyEventDetector == null) {
            keyEventDetector = createKeyEventDetector();
            keyEventDetector.setOnNextTabListener(new HwKeyEventDetector.OnNextTabEventListener() {
                @Override
                public boolean onNextTab(KeyEvent keyEvent) {
                    if (menu.size() == 0) {
                        return false;
                    }
                    setItemChecked((checkedIndex + 1) % menu.size());
                    return true;
                }
            });
        }
        if (keyEventDetector.onKeyEvent(event.getKeyCode(), event)) {
            return true;
        }
        return super.dispatchKeyEvent(event);
    }
}
