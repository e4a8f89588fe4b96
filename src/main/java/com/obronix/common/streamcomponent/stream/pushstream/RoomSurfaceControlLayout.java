/*
 * Hosts a video TextureView, clipping everything it draws to a rounded rectangle and sizing and
 * offsetting its first child so the video fills the area at its aspect ratio. setVideoLayoutInfo
 * stores the show type, container size and video size and requests layout. onLayout then rebuilds
 * the clip path and, if the first child is a TextureView, runs applyTextureLayout. That step skips
 * zero sizes and stops early when the aspect already matches. Otherwise it computes a target size,
 * applies it as layout params, places the child with centring offsets and reports the result to an
 * optional listener.
 */
package com.obronix.common.streamcomponent.stream.pushstream;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.TextureView;
import android.view.View;
import android.widget.FrameLayout;

public class RoomSurfaceControlLayout extends FrameLayout {
    public int showType; // 显示模式
    public int videoWidth; // 视频的原始分辨率
    public int videoHeight;
    public float playerParentHeight; // 放置播放器的View高度
    public float playerParentWidth; // 放置播放器的View宽度

    public RectF layoutRect = new RectF();
    public int roundRadius = 0;
    /**
     * Rebuilt on every layout from the measured size; while it is null, draw does not clip.
     */
    public Path roundPath;


    public RoomSurfaceControlLayout(Context context) {
        super(context);
        initView();
    }

    public RoomSurfaceControlLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public final void initView() {
        setWillNotDraw(false);// 允许 draw() 执行以裁剪圆角
    }


    /**
     * Receives the final child size, its translation and the video height after each texture
     * layout pass that gets past the validity check.
     */
    public OnLayoutCompleteListener onLayoutCompleteListener;
    /**
     * When set and returning non-null, replaces the built-in aspect calculation; index 0 is the
     * width and index 1 the height.
     */
    public SizeCalculator sizeCalculator;

    public interface OnLayoutCompleteListener {
        void onLayoutComplete(int textureViewWidth, int textureViewHeight, int translateX, int translateY,
                              int mVideoHeight);
    }

    public interface SizeCalculator {
        int[] calculate(int videoWidth, int videoHeight);
    }

    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
    }


    /**
     * calculateSize may overwrite the container size later, so each call resets it to the caller's
     * values before the new layout.
     */
    public void setVideoLayoutInfo(int showType, int containerWidth, int containerHeight, int videoWidth,
                                   int videoHeight) {
        this.showType = showType;
        this.playerParentWidth = containerWidth;
        this.playerParentHeight = containerHeight;
        this.videoWidth = videoWidth;
        this.videoHeight = videoHeight;
        requestLayout();
    }

    public void setLayoutSize(int containerWidth, int containerHeight, int videoWidth,
                                   int videoHeight) {
        // Always uses show type 0, the default centred case.
        setVideoLayoutInfo(0, containerWidth, containerHeight, videoWidth, videoHeight);
    }


    public void setOnLayoutCompleteListener(OnLayoutCompleteListener listener) {
        this.onLayoutCompleteListener = listener;
    }

    public void setSizeCalculator(SizeCalculator calculator) {
        this.sizeCalculator = calculator;
    }


    /**
     * Requests layout because the clip path is rebuilt only in onLayout.
     */
    public void setRoundLayoutRadius(int radius) {
        this.roundRadius = radius;
        requestLayout();
    }

    @Override
    public void draw(Canvas canvas) {
        // 圆角裁剪
        if (roundRadius > 0f) {
            if (roundPath != null) {
                try {
                    canvas.clipPath(roundPath);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        // The clip is set before super.draw, so the children drawn by it are clipped too.
        super.draw(canvas);
    }

    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // 生成圆角裁剪路径
        layoutRect.set(0, 0, getMeasuredWidth(), getMeasuredHeight());
        roundPath = new Path();
        roundPath.addRoundRect(layoutRect, roundRadius, roundRadius, Path.Direction.CW);
        // The clip path is built even without children; only the first child is laid out here, and
        // only when it is a TextureView.
        if (getChildCount() < 1) {
            return;
        }
        View child = getChildAt(0);
        if (child instanceof TextureView) {
            applyTextureLayout((TextureView) child);
        }
    }

    public final void applyTextureLayout(TextureView textureView) {
        // 检查参数有效性
        if (isLayoutInvalid(textureView)) {
            return;
        }

        // When the aspect is within tolerance, the child keeps its bounds and the listener gets a
        // zero translation.
        if (isRatioMatched(textureView, getVideoRatio())) {
            notifyDefaultLayout();
            return;
        }

        calculateSize(getVideoRatio(), textureView);
        applyLayoutParams(textureView);
        layoutTexture(textureView);
    }

    /**
     * Any zero dimension ends the pass, which also keeps getVideoRatio from dividing by a zero
     * video width.
     */
    public final boolean isLayoutInvalid(TextureView child) {
        return child == null || getMeasuredWidth() == 0 || getMeasuredHeight() == 0
                || videoHeight == 0 || videoWidth == 0
                || playerParentWidth == 0 || playerParentHeight == 0;
    }

    /**
     * The ratio is height over width. Video 720x1280 gives about 1.78, which counts as widescreen.
     * In a 1080x2400 container the width-fit height of 1920 is short, so outside show type 3 the
     * height becomes 2400 and the width about 1350. The result overwrites the container fields, so
     * later layouts start from it until setVideoLayoutInfo resets them.
     */
    public final void calculateSize(float videoRatio, TextureView child) {
        if (sizeCalculator != null) {
            int[] result = sizeCalculator.calculate(videoWidth, videoHeight);
            if (result != null) {
                playerParentWidth = (float) result[0];
                playerParentHeight = (float) result[1];
                return;
            }
        }

        // 视频比例为0时不计算
        if (videoRatio == 0f) {
            return;
        }

        float newPlayerParentWidth = playerParentWidth;
        float newPlayerParentHeight = playerParentWidth * videoRatio;
        boolean isWidescreen = videoRatio > 1.6;

        // 宽屏且高度不足时按高度撑满
        if (showType != 3 && isWidescreen && newPlayerParentHeight < playerParentHeight) {
            newPlayerParentHeight = playerParentHeight;
            newPlayerParentWidth = newPlayerParentHeight / videoRatio;
        }

        playerParentHeight = newPlayerParentHeight;
        playerParentWidth = newPlayerParentWidth;
    }

    /**
     * Offsets are half the overflow past this view's measured size. With a 1350 by 2400 target in
     * a 1080-wide view, offsetX is 135, and the default case spans -135 to 1215, centring the
     * child. Type 1 centres horizontally only and type 2 doubles both offsets. Type 3 pins the
     * child at the origin but still reports -offsetX.
     */
    public final void layoutTexture(TextureView child) {
        int offsetX = (int) ((playerParentWidth - getMeasuredWidth()) / 2);
        int offsetY = (int) ((playerParentHeight - getMeasuredHeight()) / 2);

        // 根据显示模式布局
        if (showType == 3) {
            child.layout(0, 0, (int) playerParentWidth, (int) playerParentHeight);
            notifyLayoutComplete((int) playerParentWidth, (int) playerParentHeight,
                    -offsetX, 0, videoHeight);
        } else if (showType == 1) {
            child.layout(-offsetX, 0, (int) playerParentWidth - offsetX, (int) playerParentHeight);
            notifyLayoutComplete((int) playerParentWidth, (int) playerParentHeight,
                    -offsetX, 0, videoHeight);
        } else if (showType == 2) {
            child.layout(-offsetX * 2, -offsetY * 2,
                    (int) playerParentWidth - offsetX * 2, (int) playerParentHeight - offsetY * 2);
            notifyLayoutComplete((int) playerParentWidth, (int) playerParentHeight,
                    -offsetX * 2, -offsetY * 2, videoHeight);
        } else {
            // 默认处理
            child.layout(-offsetX, -offsetY, (int) playerParentWidth - offsetX, (int) playerParentHeight - offsetY);
            notifyLayoutComplete((int) playerParentWidth, (int) playerParentHeight,
                    -offsetX, -offsetY, videoHeight);
        }
    }

    public final void applyLayoutParams(TextureView child) {
        // Sizes are truncated to int; the new params make the child measure at the computed size
        // on the next pass.
        FrameLayout.LayoutParams params = new LayoutParams((int) playerParentWidth, (int) playerParentHeight);
        child.setLayoutParams(params);
    }

    public final void notifyLayoutComplete(int width, int height, int translateX, int translateY, int mVideoHeight) {
        if (onLayoutCompleteListener != null) {
            onLayoutCompleteListener.onLayoutComplete(width, height, translateX, translateY, mVideoHeight);
        }
    }

    /**
     * Matches when container height over width is within 0.05 of the video ratio and the child
     * already measures exactly the video size.
     */
    public final boolean isRatioMatched(TextureView child, float ratio) {
        return Math.abs(ratio - playerParentHeight / playerParentWidth) < 0.05
                && child.getMeasuredWidth() == videoWidth
                && child.getMeasuredHeight() == videoHeight;
    }

    public final void notifyDefaultLayout() {
        notifyLayoutComplete((int) playerParentWidth, (int) playerParentHeight, 0, 0, videoHeight);
    }

    /**
     * Callers must rule out a zero video width first, as isLayoutInvalid does.
     */
    private float getVideoRatio() {
        return (float) videoHeight / (float) videoWidth;
    }



    /**
     * Builds log text from the current fields without changing any state.
     */
    private String getPlayerParentWHDebugArgs() {
        return "--mPlayerParentWidth--" + playerParentWidth + "--mPlayerParentHeight--" + playerParentHeight;
    }

    private String getSelfWHDebugArgs() {
        return "--width--" + getMeasuredWidth() + "--height--" + getMeasuredHeight();
    }


    private String getShowTypeDebugArgs() {
        return "--showType--" + showType;
    }

    private String getVideoWHDebugArgs() {
        return "--mVideoWidth--" + videoWidth + "--mVideoHeight--" + videoHeight;
    }

    private String getRatioDebugArgs() {
        return "hwRatio--" + getVideoRatio();
    }

    /**
     * Uses the hash code to tell instances apart in log text.
     */
    private String getObjectString() {
        return this.hashCode() + " ";
    }

    private String getMethodTag() {
        return "initPlayer:---> ";
    }
}
