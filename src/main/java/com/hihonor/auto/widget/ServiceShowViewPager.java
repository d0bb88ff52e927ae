/*
 * Pager that shows service introduction pages built from PageSlice items, as animated Lottie pages
 * or plain text pages depending on a page mode. setIntroductionItems creates an IntroPagerAdapter
 * and installs it. setAdapter then registers a page listener that starts the animation only on the
 * page whose tag equals the selected position. onMeasure sizes the pager to the tallest page the
 * adapter has inflated so far, reading those pages through ViewPagerAdapterInterface. The
 * adapter's list of instantiated views is shared state that both the listener and the measuring
 * step read.
 */
package com.hihonor.auto.widget;

import android.content.Context;
import android.content.res.Configuration;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.model.PageSlice;

import com.hihonor.android.widget.columnsystem.HwColumnSystem;
import com.hihonor.auto.utils.ThemeUtils;
import com.hihonor.autocommon.R;
import com.hihonor.uikit.hwviewpager.widget.HwPagerAdapter;
import com.hihonor.uikit.hwviewpager.widget.HwViewPager;

import java.util.ArrayList;
import java.util.List;

public class ServiceShowViewPager extends HwViewPager {
    public ServiceShowViewPager(Context context) {
        super(context);
    }

    public ServiceShowViewPager(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public ServiceShowViewPager(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Replaces any previous adapter. A null list gives an empty pager, because the adapter copies
     * only a non-null list.
     */
    public void setIntroductionItems(int pageMode, List<PageSlice> introItems) {
        IntroPagerAdapter adapter =
                new IntroPagerAdapter(getContext(), pageMode, introItems);
        setAdapter(adapter);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The base class measures normally first. The pages are then measured again with the
        // pager's width spec and an unspecified height, to find their natural heights.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        HwPagerAdapter pagerAdapter = getAdapter();
        if (pagerAdapter instanceof ViewPagerAdapterInterface) {
            ViewPagerAdapterInterface adapterInterface =
                    (ViewPagerAdapterInterface) pagerAdapter;
            // If no page has been inflated yet, maxHeight stays 0 and so does the layout height.
            int maxHeight = 0;
            for (View view : adapterInterface.getViewList()) {
                if (view != null) {
                    view.measure(widthMeasureSpec,
                            View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
                    maxHeight = Math.max(maxHeight, view.getMeasuredHeight());
                }
            }
            // setLayoutParams requests a new layout, so the next pass starts from the tallest
            // page's height; pages of 400 and 520 px give 520.
            ViewGroup.LayoutParams params = getLayoutParams();
            params.height = maxHeight;
            setLayoutParams(params);
            int specHeight = View.MeasureSpec.makeMeasureSpec(maxHeight,
                    View.MeasureSpec.EXACTLY);
            // The measure is redone with an exact maxHeight spec only when the first pass produced
            // zero height; a non-zero result is kept until the relayout.
            if (getMeasuredHeight() == 0) {
                super.onMeasure(widthMeasureSpec, specHeight);
            }
        }
    }

    @Override
    public void setAdapter(@Nullable HwPagerAdapter adapter) {
        super.setAdapter(adapter);
        // The listener is installed only for IntroPagerAdapter, so other adapters keep whatever
        // listener was already set.
        if (adapter instanceof IntroPagerAdapter) {
            IntroPagerAdapter pagerAdapter = (IntroPagerAdapter) adapter;
            // The list is captured by reference, so pages instantiated after this call are still
            // visited by the listener.
            List<View> viewList = pagerAdapter.getViewList();
            if (viewList == null) {
                return;
            }
            setOnPageChangeListener(new HwViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset,
                        int positionOffsetPixels) {
                }

                @Override
                public void onPageSelected(int position) {
                    // Starts the animation in the attached page tagged with the selected
                    // position and stops all others, so only one page keeps repeating.
                    for (int i = 0; i < viewList.size(); i++) {
                        View view = viewList.get(i);
                        SettingsLottieView animation = view.findViewById(
                                R.id.service_intro_animation);
                        if (animation != null) {
                            // Tags are boxed Integer positions set in instantiateItem, so equals
                            // compares their values. Pages that destroyItem has detached have no
                            // parent and are stopped even if their tag matches.
                            if (Integer.valueOf(position).equals(view.getTag())
                                    && view.getParent() != null) {
                                animation.startRepeat();
                            } else {
                                animation.stopRepeat();
                            }
                        }
                    }
                }

                @Override
                public void onPageScrollStateChanged(int state) {
                }
            });
        }
    }

    public static class IntroPagerAdapter extends HwPagerAdapter implements ViewPagerAdapterInterface {
        public final LayoutInflater inflater;
        /**
         * The items are copied into a new list, so later changes to the caller's list do not alter
         * the page count.
         */
        public List<PageSlice> introItems = new ArrayList<>();
        /**
         * destroyItem leaves entries here, so the list can also hold detached pages; this is why
         * the page listener checks getParent.
         */
        public List<View> inflatedViews = new ArrayList<>();
        public int pageMode;

        public IntroPagerAdapter(Context context, int pageMode, List<PageSlice> items) {
            inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            if (items != null) {
                introItems.addAll(items);
            }
            this.pageMode = pageMode;
        }

        @Override
        public int getCount() {
            return introItems.size();
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            View view;
            // Mode 1 builds a plain text page, and every other mode builds an animated page.
            if (pageMode == 1) {
                view = createPlainItemView(position);
            } else {
                view = createAnimatedItemView(position);
            }
            // onPageSelected matches this position tag to decide which animation keeps running.
            view.setTag(position);
            container.addView(view);
            inflatedViews.add(view);
            return view;
        }

        public final View createAnimatedItemView(int position) {
            // The folded layout is used only on a foldable device whose fold display mode is 1.
            boolean isFold = false;
            if (ThemeUtils.isFoldable()) {
                int displayMode = ThemeUtils.getFoldDisplayMode();
                isFold = displayMode == 1;
            }
            View fragment;
            if (isFold) {
                fragment = inflater.inflate(R.layout.viewpager_service_introduction_item_fold,
                        null);
            } else {
                fragment = inflater.inflate(R.layout.viewpager_service_introduction_item,
                        null);
            }
            SettingsLottieView animation = fragment.findViewById(R.id.service_intro_animation);
            // 确定动画资源
            animation.setAnimation(introItems.get(position).getTitle());
            // Each new page starts repeating at once, with a 3000 ms pause between runs.
            // onPageSelected later stops the pages that are not selected.
            animation.setRepeatOnDuration(3000);
            animation.startRepeat();
            boolean isLandscape =
                    fragment.getContext().getResources().getConfiguration().orientation
                            == Configuration.ORIENTATION_LANDSCAPE;
            // In landscape with the unfolded layout, the animation width is set to four columns of
            // the column system and the texts stay as inflated. In every other case, the height is
            // set to a third of the real display height (2400 px gives 800 px) and the title and
            // description are filled in.
            if (isLandscape && !isFold) {
                HwColumnSystem columnSystem = new HwColumnSystem(fragment.getContext());
                columnSystem.setColumnType(0);
                int colNum = 4;
                int itemWidth = (int) columnSystem.getColumnWidth(colNum);
                LinearLayout.LayoutParams itemParams =
                        (LinearLayout.LayoutParams) animation.getLayoutParams();
                itemParams.width = itemWidth;
                animation.setLayoutParams(itemParams);
            } else {
                WindowManager windowManager =
                        (WindowManager) fragment.getContext().getSystemService(Context.WINDOW_SERVICE);
                DisplayMetrics outMetrics = new DisplayMetrics();
                windowManager.getDefaultDisplay().getRealMetrics(outMetrics);
                int itemHeight = outMetrics.heightPixels / 3;
                LinearLayout.LayoutParams itemParams =
                        (LinearLayout.LayoutParams) animation.getLayoutParams();
                itemParams.height = itemHeight;
                animation.setLayoutParams(itemParams);
                TextView titleView = fragment.findViewById(R.id.service_title);
                TextView descView = fragment.findViewById(R.id.service_desc);
                titleView.setText(introItems.get(position).getPosition());
                descView.setText(introItems.get(position).getSize());
            }
            return fragment;
        }

        /**
         * The plain layout has no animation view. Its texts are filled in only in landscape; in
         * portrait the layout's own content stays.
         */
        public final View createPlainItemView(int position) {
            View fragment = inflater.inflate(
                    R.layout.viewpager_service_introduction_item_without_animation, null);
            boolean isLandscape =
                    fragment.getContext().getResources().getConfiguration().orientation
                            == Configuration.ORIENTATION_LANDSCAPE;
            if (isLandscape) {
                TextView titleView = fragment.findViewById(R.id.service_title);
                TextView descView = fragment.findViewById(R.id.service_desc);
                titleView.setText(introItems.get(position).getPosition());
                descView.setText(introItems.get(position).getSize());
            }
            return fragment;
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
            // instantiateItem returns the page view itself, so an identity comparison is enough.
            return view == object;
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position,
                @NonNull Object object) {
            // Only detaches the view; it stays in inflatedViews.
            if (object instanceof View) {
                container.removeView((View) object);
            }
        }

        @Override
        public List<View> getViewList() {
            return inflatedViews;
        }
    }

    /**
     * Lets onMeasure find the pages of any adapter that implements it, not only IntroPagerAdapter.
     */
    public interface ViewPagerAdapterInterface {
        List<View> getViewList();
    }
}
