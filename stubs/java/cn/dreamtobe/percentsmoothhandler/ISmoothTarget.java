// Stand-in for percentsmoothhandler (cn.dreamtobe.percentsmoothhandler): a view whose percent can be animated.
package cn.dreamtobe.percentsmoothhandler;

public interface ISmoothTarget {
    float getPercent();

    void setPercent(float percent);

    void setSmoothPercent(float percent);

    void setSmoothPercent(float percent, long durationMillis);
}
