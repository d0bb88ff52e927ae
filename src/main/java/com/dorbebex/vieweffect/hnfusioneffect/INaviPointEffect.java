package com.dorbebex.vieweffect.hnfusioneffect;

/**
 * The navigation point effect that HnFusionView drives: dots ("balls") with selected and
 * unselected colors, a minor ball that follows a dot, and an animation that can be restarted or
 * cancelled. Every change is shown by the next draw().
 */
public interface INaviPointEffect {
    /**
     * Creates a dot at the given center with the given size, keyed by stableId.
     *
     * @return the index of the new dot, or -1 if none was created
     */
    int createDot(float centerX, float centerY, float width, float height, String stableId);

    void draw();

    void recoverMinorBallAnimation();

    void removeAllBall();

    void setSelectedColor(int color, float round);

    void setSelectedColorByTag(int color, float round, String stableId);

    void setUnselectedColor(int color, float index);

    /**
     * Moves the minor ball of the dot keyed by stableId.
     *
     * @return true if such a dot exists and was moved
     */
    boolean updateMinorBallPosition(float centerX, float centerY, String stableId);

    void restart();

    void cancel();

    void setShouldRTL(boolean shouldRTL);
}
