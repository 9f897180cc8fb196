/*
 * A horizontal RecyclerView that pages one item at a time through a PagerSnapHelper, changes items
 * by their offset from the centre through the transformer, and reports the centred item. After
 * each layout a posted task snaps the nearest item to centre, applies the transform and notifies;
 * during scrolls each frame re-applies the transform, and reaching idle notifies again.
 * currentPosition is the shared state that keeps listeners from hearing the same position twice.
 */
package com.velrovio.widget.discretescrollview;

import android.content.Context;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.velrovio.widget.discretescrollview.transform.DiscreteScrollItemTransformer;

import java.util.ArrayList;
import java.util.List;

/**
 * A RecyclerView that snaps one item into the centre, transforms items by their distance from it
 * and reports each new centre item to its listeners.
 */
public class DiscreteScrollView extends RecyclerView {
    private final LinearLayoutManager layoutManager;
    private final PagerSnapHelper snapHelper;
    private final List<OnItemChangedListener> onItemChangedListeners = new ArrayList<>();
    private DiscreteScrollItemTransformer itemTransformer;
    /**
     * Duration in ms of the final snap animation, whatever its distance.
     */
    private int itemTransitionTimeMillis = 150;
    /**
     * Starts at NO_POSITION so the first centred item found after layout is reported.
     */
    private int currentPosition = NO_POSITION;

    public interface OnItemChangedListener<T extends ViewHolder> {
        void onCurrentItemChanged(T viewHolder, int adapterPosition);
    }

    public DiscreteScrollView(Context context) {
        this(context, null);
    }

    public DiscreteScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        layoutManager = new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false) {
            @Override
            public void onLayoutCompleted(State state) {
                super.onLayoutCompleted(state);
                // Posted so the snap's scrollBy runs after the layout pass finishes instead of
                // inside it.
                post(new Runnable() {
                    @Override
                    public void run() {
                        centerSnapView();
                        applyItemTransform();
                        notifyIfCurrentChanged();
                    }
                });
            }
        };
        setLayoutManager(layoutManager);
        snapHelper = new PagerSnapHelper() {
            @Override
            protected SmoothScroller createScroller(@NonNull LayoutManager lm) {
                return new LinearSmoothScroller(getContext()) {
                    @Override
                    protected void onTargetFound(View targetView, State state, Action action) {
                        int[] distance = calculateDistanceToFinalSnap(layoutManager, targetView);
                        // Replaces the distance-based duration with itemTransitionTimeMillis, so
                        // every snap lasts the same time.
                        action.update(distance[0], distance[1], itemTransitionTimeMillis, mDecelerateInterpolator);
                    }

                    @Override
                    protected float calculateSpeedPerPixel(DisplayMetrics displayMetrics) {
                        // 100 / densityDpi ms per pixel, i.e. 100 ms per inch while seeking the
                        // target; at 320 dpi that is about 0.31 ms per pixel.
                        return 100f / displayMetrics.densityDpi;
                    }
                };
            }
        };
        snapHelper.attachToRecyclerView(this);
        addOnScrollListener(new OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                applyItemTransform();
            }

            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                // Listeners hear of a change only once the scroll has settled.
                if (newState == SCROLL_STATE_IDLE) {
                    notifyIfCurrentChanged();
                }
            }
        });
    }

    public void setOrientation(Orientations orientation) {
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
    }

    public void setItemTransitionTimeMillis(int millis) {
        itemTransitionTimeMillis = millis;
    }

    public void setItemTransformer(DiscreteScrollItemTransformer transformer) {
        // Applies at once to the children already laid out.
        itemTransformer = transformer;
        applyItemTransform();
    }

    public void addOnItemChangedListener(OnItemChangedListener<?> listener) {
        onItemChangedListeners.add(listener);
    }

    private void applyItemTransform() {
        if (itemTransformer == null) {
            return;
        }
        float center = getWidth() / 2f;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            // Zero-width children are skipped to avoid dividing by zero.
            if (child.getWidth() == 0) {
                continue;
            }
            float childCenter = (child.getLeft() + child.getRight()) / 2f;
            // Position is the child's centre offset in child widths: a 1000 px view has centre
            // 500, so a 300 px child spanning 550 to 850 gets (700 - 500) / 300 ≈ 0.67; negative
            // values lie left of centre.
            itemTransformer.transformItem(child, (childCenter - center) / child.getWidth());
        }
    }

    private void centerSnapView() {
        View snapView = snapHelper.findSnapView(layoutManager);
        // Only when idle, so a running fling or drag is not cut short by the correction.
        if (snapView != null && getScrollState() == SCROLL_STATE_IDLE) {
            int[] distance = snapHelper.calculateDistanceToFinalSnap(layoutManager, snapView);
            if (distance[0] != 0 || distance[1] != 0) {
                scrollBy(distance[0], distance[1]);
            }
        }
    }

    @SuppressWarnings("unchecked")
    private void notifyIfCurrentChanged() {
        View snapView = snapHelper.findSnapView(layoutManager);
        if (snapView == null) {
            return;
        }
        int position = getChildAdapterPosition(snapView);
        // Unbound views and the position already reported are ignored.
        if (position == NO_POSITION || position == currentPosition) {
            return;
        }
        currentPosition = position;
        ViewHolder holder = getChildViewHolder(snapView);
        for (OnItemChangedListener listener : onItemChangedListeners) {
            listener.onCurrentItemChanged(holder, position);
        }
    }
}
