/*
 * Groups the delete-bucket parts: a lid image, an outer frame, and big and small circle
 * backgrounds, all looked up by id among the inflated children. After inflation it gives each
 * circle its red drawable, which becomes the hidden top layer that the circle's alpha property can
 * fade in over the default background. The getters return these children.
 */
package com.hihonor.uikit.hnfloatingcapsule.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.hihonor.uikit.hnfloatingwindow.R;

/**
 * 胶囊桶控件实现类，用来实现胶囊桶整体效果
 *
 */
public class CapsuleDeleteView extends FrameLayout {
    public ImageView bucketLid;  // 胶囊桶桶盖的ImageView
    public FrameLayout deleteView;
    public CapsuleDeleteBigCircleView bigBackground;  // 胶囊桶背景大图标
    public CapsuleDeleteSmallCircleView smallBackground;  // 胶囊桶背景小图标

    /**
     * 带参构造函数
     *
     * @param context Context
     */
    public CapsuleDeleteView(Context context) {
        super(context);
    }

    /**
     * 带参构造函数
     *
     * @param context Context
     * @param attrs AttributeSet
     */
    public CapsuleDeleteView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * 带参构造函数
     *
     * @param context Context
     * @param attrs AttributeSet
     * @param defStyleAttr int
     */
    public CapsuleDeleteView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Runs once the children exist; every field is null until then, so the getters return null
     * before inflation finishes.
     */
    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        bucketLid = findViewById(R.id.capsule_delete_lid);
        deleteView = findViewById(R.id.delete_view);
        bigBackground = findViewById(R.id.delete_big_background);
        smallBackground = findViewById(R.id.delete_small_background);

        // Setting the red images here builds each circle's two-layer drawable, so from this point
        // their alpha properties have layers to work on.
        bigBackground.setImageDrawable(getResources().getDrawable(R.drawable.delete_big_background_red));
        smallBackground.setImageDrawable(getResources().getDrawable(R.drawable.delete_small_background_red));
    }

    /**
     * 返回桶盖
     *
     * @return 桶盖
     */
    public ImageView getBucketLid() {
        return bucketLid;
    }

    /**
     * 获取外框
     *
     * @return 外框
     */
    public FrameLayout getDeleteView() {
        return deleteView;
    }

    /**
     * 获取大背景圆
     * @return 大背景圆
     */
    public CapsuleDeleteBigCircleView getBigBackground() {
        return bigBackground;
    }

    /**
     * 获取小圆背景圆
     * @return 小背景圆
     */
    public CapsuleDeleteSmallCircleView getSmallBackground() {
        return smallBackground;
    }

    /**
     * 记录本类名
     *
     * @return String 本类名
     */
    public String getHonorWidgetName() {
        // Returns the fully qualified name of this class.
        return CapsuleDeleteView.class.getName();
    }
}
