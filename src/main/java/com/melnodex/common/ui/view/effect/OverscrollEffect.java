/*
 * Turns a drag past the start or end of a scrolling view into an offset of the view itself, then
 * animates it back when the finger lifts. Touches run through a three-state machine: idle until
 * the detector sees an axis drag at an edge of the adapter's content, dragging while that pointer
 * moves, bouncing while the animation runs. While dragging, each step's delta is divided by a drag
 * ratio and its speed is stored; on release, if the view was still moving away from rest, a
 * slowdown animation runs first, then the spring back. Subclasses supply the axis through the
 * detector, the state snapshot and the offset setters.
 */
package com.melnodex.common.ui.view.effect;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.util.Property;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.DecelerateInterpolator;

import com.melnodex.common.ui.view.overscroll.adapters.OverscrollAdapter;

/**
 * Bounce engine: a drag past the start or end of the adapter's view moves the view itself
 * (divided by the forward or backward drag ratio), and on release it slows down by the decelerate
 * factor (px/ms²) and springs back to where it was. Subclasses give the axis.
 */
public abstract class OverscrollEffect implements View.OnTouchListener {
    /**
     * Bounds the bounce-back time: at least 200 ms, and 800 ms for a distance equal to the view's
     * size.
     */
    private static final int MAX_BOUNCE_BACK_DURATION_MS = 800;
    private static final int MIN_BOUNCE_BACK_DURATION_MS = 200;

    private static final int STATE_IDLE = 0;
    private static final int STATE_DRAGGING = 1;
    private static final int STATE_BOUNCING = 2;

    protected final OverscrollAdapter adapter;
    private final float decelerateFactor;
    private final float dragRatioFwd;
    private final float dragRatioBck;
    private final TouchDetector detector;

    private int state = STATE_IDLE;
    /**
     * Id of the pointer that started the drag; a drag step with another first pointer ends it.
     */
    private int pointerId;
    /**
     * The offset the view had when the drag began; the bounce returns here.
     */
    private float restOffset;
    /**
     * Drag direction at the start, which picks the forward or backward ratio and tells when the
     * drag has come back past rest.
     */
    private boolean dragDownward;
    /**
     * px/ms of the last drag step.
     */
    private float velocity;

    /**
     * The view's offset along the effect's axis, read when the bounce starts.
     */
    protected abstract static class EffectState {
        /**
         * The animated view property for this axis.
         */
        protected Property<View, Float> property;
        protected float offset;
        /**
         * The view's extent along the axis, which scales the bounce duration.
         */
        protected float size;

        protected abstract void captureState(View v);
    }

    /**
     * Tells whether a move is a drag along the effect's axis, and gives its start and delta.
     */
    protected abstract static class TouchDetector {
        protected float startOffset;
        protected float delta;
        protected boolean downward;

        public abstract boolean detectDrag(View v, MotionEvent ev);
    }

    public OverscrollEffect(OverscrollAdapter adapter, float decelerateFactor, float dragRatioFwd, float dragRatioBck) {
        this.adapter = adapter;
        this.decelerateFactor = decelerateFactor;
        this.dragRatioFwd = dragRatioFwd;
        this.dragRatioBck = dragRatioBck;
        // Called from this constructor before subclass fields are set, so createTouchDetector must
        // not rely on them.
        this.detector = createTouchDetector();
        View view = adapter.getView();
        // Takes over the view's touch listener and turns off the platform overscroll glow, so the
        // two effects don't overlap.
        view.setOnTouchListener(this);
        view.setOverScrollMode(View.OVER_SCROLL_NEVER);
    }

    protected abstract EffectState createState();

    protected abstract TouchDetector createTouchDetector();

    protected abstract void applyOffset(View v, float offset);

    protected abstract void applyOffsetWithEvent(View v, float offset, MotionEvent ev);

    @Override
    public boolean onTouch(View v, MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                if (state == STATE_DRAGGING) {
                    return drag(ev);
                }
                // Moves during a bounce are consumed, so the view can't scroll while it springs
                // back.
                if (state == STATE_BOUNCING) {
                    return true;
                }
                View view = adapter.getView();
                if (!detector.detectDrag(view, ev)) {
                    return false;
                }
                // A drag starts only toward the open edge: downward at the absolute start, upward
                // at the absolute end.
                if ((adapter.isInAbsoluteStart() && detector.downward) || (adapter.isInAbsoluteEnd() && !detector.downward)) {
                    pointerId = ev.getPointerId(0);
                    restOffset = detector.startOffset;
                    dragDownward = detector.downward;
                    state = STATE_DRAGGING;
                    return drag(ev);
                }
                // Returning false leaves the move to the view, so it scrolls as usual.
                return false;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (state == STATE_DRAGGING) {
                    bounceBack();
                    return true;
                }
                return state == STATE_BOUNCING;
            default:
                // Other actions, such as a down, are consumed only while a drag or bounce is in
                // progress.
                return state != STATE_IDLE;
        }
    }

    private boolean drag(MotionEvent ev) {
        View view = adapter.getView();
        // Another finger took over: end here.
        if (pointerId != ev.getPointerId(0)) {
            bounceBack();
            return true;
        }
        // A move the detector doesn't read as an axis drag is still consumed, so the view doesn't
        // scroll mid-drag.
        if (!detector.detectDrag(view, ev)) {
            return true;
        }
        // A drag along the starting direction divides by the forward ratio, else by the backward
        // one: 30 px of finger movement with a ratio of 3 moves the view 10 px.
        float deltaOffset = detector.delta / (detector.downward == dragDownward ? dragRatioFwd : dragRatioBck);
        float newOffset = detector.startOffset + deltaOffset;
        // Dragged back past the rest position: the view scrolls normally again.
        if ((dragDownward && !detector.downward && newOffset <= restOffset)
                || (!dragDownward && detector.downward && newOffset >= restOffset)) {
            applyOffsetWithEvent(view, restOffset, ev);
            state = STATE_IDLE;
            return true;
        }
        if (view.getParent() != null) {
            // Keeps parents such as a scrolling container from taking the gesture while the view
            // is offset.
            view.getParent().requestDisallowInterceptTouchEvent(true);
        }
        long dt = ev.getEventTime() - ev.getHistoricalEventTime(0);
        if (dt > 0) {
            // When dt is not positive the previous velocity is kept; 10 px over 16 ms gives 0.625
            // px/ms.
            velocity = deltaOffset / dt;
        }
        applyOffset(view, newOffset);
        return true;
    }

    private void bounceBack() {
        state = STATE_BOUNCING;
        View view = adapter.getView();
        EffectState effectState = createState();
        effectState.captureState(view);
        AnimatorSet set = new AnimatorSet();
        float offset = effectState.offset;
        ObjectAnimator back;
        // Still moving away from the rest position: slow down first.
        if (velocity != 0 && (velocity > 0) == (offset > restOffset) && decelerateFactor != 0) {
            float deceleration = Math.abs(decelerateFactor);
            long slowdownMs = (long) (Math.abs(velocity) / deceleration);
            // Time is v/a and extra distance is v²/(2a): 2 px/ms with a factor of 0.01 coasts 200
            // ms and 200 px further.
            offset += Math.signum(velocity) * velocity * velocity / (2 * deceleration);
            ObjectAnimator slowdown = ObjectAnimator.ofFloat(view, effectState.property, offset);
            // Held to at least 1 ms when the velocity is tiny.
            slowdown.setDuration(Math.max(slowdownMs, 1));
            slowdown.setInterpolator(new DecelerateInterpolator());
            // The bounce starts from the coast's end offset, so its duration fits the full
            // distance back.
            back = createBounceBack(view, effectState, offset);
            set.playSequentially(slowdown, back);
        } else {
            back = createBounceBack(view, effectState, offset);
            set.play(back);
        }
        set.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // Only the end of the whole set returns to idle and clears the velocity for the
                // next drag.
                state = STATE_IDLE;
                velocity = 0;
            }
        });
        set.start();
    }

    private ObjectAnimator createBounceBack(View view, EffectState effectState, float fromOffset) {
        ObjectAnimator back = ObjectAnimator.ofFloat(view, effectState.property, restOffset);
        // Duration grows with distance over the view's size: 500 px back on a 1000 px view gives
        // 400 ms, anything under 250 px gives 200 ms, and a zero size gives 800 ms.
        float fraction = effectState.size > 0 ? Math.abs(fromOffset - restOffset) / effectState.size : 1;
        back.setDuration(Math.max(MIN_BOUNCE_BACK_DURATION_MS, (int) (fraction * MAX_BOUNCE_BACK_DURATION_MS)));
        back.setInterpolator(new DecelerateInterpolator());
        return back;
    }
}
