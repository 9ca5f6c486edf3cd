/*
 * Stand-in for the swipe-reveal-layout library, which no registry serves. A row whose main
 * child (the last one) slides sideways on a horizontal drag, showing the child behind it (the
 * first one, placed at the end of the row); let go past half its width and the row stays open.
 */
package com.chauthai.swipereveallayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

public class SwipeRevealLayout extends FrameLayout {

    interface OpenListener {
        void onOpenChanged(boolean opened);
    }

    private final int touchSlop;
    private float downX;
    private float startTranslation;
    private OpenListener openListener;

    public SwipeRevealLayout(Context context) {
        this(context, null);
    }

    public SwipeRevealLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    void setOpenListener(OpenListener openListener) {
        this.openListener = openListener;
    }

    private View mainView() {
        return getChildAt(getChildCount() - 1);
    }

    private int revealWidth() {
        return getChildAt(0).getWidth();
    }

    /**
     * The row reads as open whenever its main view is shifted at all, so a row dragged part way
     * and not yet let go counts as open; the library reports open only once the row has settled
     * open.
     */
    public boolean isOpened() {
        return mainView().getTranslationX() != 0f;
    }

    /**
     * Opens at once with no slide; the library's open(boolean) and close(boolean) can animate the
     * main view, and this stub takes no such flag.
     */
    public void open() {
        setOpened(true);
    }

    public void close() {
        setOpened(false);
    }

    private void setOpened(boolean opened) {
        mainView().setTranslationX(opened ? -revealWidth() : 0f);
        if (openListener != null) {
            openListener.onOpenChanged(opened);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downX = event.getX();
            startTranslation = mainView().getTranslationX();
            return false;
        }
        return event.getActionMasked() == MotionEvent.ACTION_MOVE && Math.abs(event.getX() - downX) > touchSlop;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                startTranslation = mainView().getTranslationX();
                return true;
            case MotionEvent.ACTION_MOVE:
                float translation = Math.max(-revealWidth(), Math.min(0f, startTranslation + event.getX() - downX));
                mainView().setTranslationX(translation);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                setOpened(mainView().getTranslationX() < -revealWidth() / 2f);
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }
}
