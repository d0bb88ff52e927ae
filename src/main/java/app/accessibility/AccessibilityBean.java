/*
 * Captures a snapshot of one accessibility node. bind copies the node's screen bounds, id, flags
 * and package into fields, and the getters derive size and centre from that rectangle.
 * performClick acts on the stored node, which bind may replace with the node's parent. bind must
 * run with a non-null node before any geometry getter, because rect is only created there.
 */
package app.accessibility;

import android.graphics.Rect;
import android.graphics.RectF;
import android.text.TextUtils;
import android.view.accessibility.AccessibilityNodeInfo;

import androidx.annotation.NonNull;

import com.hihonor.auto.utils.LogUtil;

/**
 * 无障碍View对象
 *
 */
public class AccessibilityBean {
    // 有SearchViewId的Hint，可以获取Node
    public final String[] hintViewIds = new String[]{"com.baidu.BaiduMap:id/img_ToPoi"};
    /**
     * Only the first entry is consulted, by bind. A node with this id is swapped for its parent,
     * so clicks land on the parent.
     */
    public final String[] fallbackViewIds = new String[] {"com.baidu.BaiduMap:id/rg_bottom_fixed_btn_image"};
    public String viewName; // View的id，如果没有id，就是 recycleview_item
    public AccessibilityNodeInfo node; // View的Node对象，用于执行View的动作
    public Rect rect; // View在屏幕中的位置
    public RectF bounds; // View的边框
    public boolean showingHint; // View的id是否属于Hint的View
    public boolean clickable; // View是否可点
    public boolean focused; // View是否处于焦点状态
    public boolean scrollable; // View是否可滚动
    public int index; // View的index
    public String packageName;

    /**
     * Only logs when bind never ran or was given a null node. Otherwise it sends ACTION_CLICK to
     * the stored node, which may be the parent chosen in bind.
     */
    public void performClick() {
        if (this.node == null) {
            LogUtil.logInfo("AccessibilityBean", "click node is null");
        } else {
            this.node.performAction(AccessibilityNodeInfo.ACTION_CLICK);
        }
    }

    /**
     * Size is a difference of edges. A rect with left 10, right 110, top 20 and bottom 70 gives
     * width 100 and height 50.
     */
    public int getHeight() {
        return this.rect.bottom - this.rect.top;
    }

    public int getLeft() {
        return this.rect.left;
    }

    public AccessibilityNodeInfo getNode() {
        return this.node;
    }

    public Rect getRect() {
        return this.rect;
    }

    public String getPackageName() {
        return this.packageName;
    }

    public RectF getBounds() {
        return this.bounds;
    }

    /**
     * Integer division truncates, so left 10 and right 111 give centre (121)/2 = 60.
     */
    public int getCenterX() {
        return (this.rect.right + this.rect.left) / 2;
    }

    public int getCenterY() {
        return (this.rect.top + this.rect.bottom) / 2;
    }

    public int getIndex() {
        return this.index;
    }

    public String getViewName() {
        return this.viewName;
    }

    public int getWidth() {
        return this.rect.right - this.rect.left;
    }

    public boolean isFocused() {
        return this.focused;
    }

    /**
     * Exact, case-sensitive match against hintViewIds. An empty or null id is never a hint.
     */
    public final boolean isHintView(String viewId) {
        if (TextUtils.isEmpty(viewId)) {
            return false;
        } else {
            String[] ids = this.hintViewIds;
            int count = ids.length;

            for (int idx = 0; idx < count; ++idx) {
                String id = ids[idx];
                if (id != null && id.equals(viewId)) {
                    return true;
                }
            }

            return false;
        }
    }

    public boolean isShowingHint() {
        return this.showingHint;
    }

    /**
     * A null node leaves every field untouched. Bounds, flags and package are read from the given
     * node even when the stored node becomes its parent.
     */
    public void bind(AccessibilityNodeInfo node) {
        if (node != null) {
            this.rect = new Rect();
            // The node is swapped for its parent only for the fallback id, so performClick targets
            // the parent while rect still describes the child.
            if (!TextUtils.isEmpty(node.getViewIdResourceName()) && this.fallbackViewIds[0].equals(node.getViewIdResourceName())) {
                this.node = node.getParent();
            } else {
                this.node = node;
            }

            // Nodes without a resource id get a shared placeholder name, so several beans can
            // carry the same viewName.
            if (node.getViewIdResourceName() == null) {
                this.viewName = "recycleview_item";
            } else {
                this.viewName = node.getViewIdResourceName();
            }

            this.showingHint = this.isHintView(node.getViewIdResourceName());
            node.getBoundsInScreen(this.rect);
            this.clickable = node.isClickable();
            this.focused = node.isFocused();
            this.scrollable = node.isScrollable();
            // getPackageName returns a CharSequence, which is cast to String here.
            this.packageName = (String)node.getPackageName();
        }
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public void setViewName(String viewName) {
        this.viewName = viewName;
    }

    @Override
    @NonNull
    public String toString() {
        return "AccessibilityBean{ viewName: " + this.viewName + ", rect: " + this.rect + ", isShowingHint: " + this.showingHint + ", package: " + this.packageName + "}";
    }
}
