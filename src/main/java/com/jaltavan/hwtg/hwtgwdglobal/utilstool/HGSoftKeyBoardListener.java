/*
 * Detects the soft keyboard opening and closing by checking the window's visible height on every
 * global layout pass of the activity's decor view. The first pass only records a baseline. Later
 * passes report a show when the height shrank by more than 200 pixels and a hide when it grew by
 * more than 200, then move the baseline to the new height.
 */
package com.jaltavan.hwtg.hwtgwdglobal.utilstool;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

/**
 * 软键盘弹出/收起监听:比较窗口可见区域高度的变化
 */
public class HGSoftKeyBoardListener {

    /** 可见高度变化超过此值视为键盘 */
    private static final int KEYBOARD_MIN_HEIGHT = 200;

    private final View rootView;
    private final OnSoftKeyBoardChangeListener listener;
    /**
     * Zero means no baseline yet. It changes only when a difference crosses the threshold, so
     * small shifts add up against the old baseline: a drop of 150 followed by one of 100 reports a
     * show of 250.
     */
    private int rootViewVisibleHeight;

    public interface OnSoftKeyBoardChangeListener {
        void keyBoardShow(int height);

        void keyBoardHide(int height);
    }

    public static void setListener(Activity activity, OnSoftKeyBoardChangeListener listener) {
        // The new instance is kept alive only by the layout listener its constructor registers.
        // Nothing in this class removes that listener.
        new HGSoftKeyBoardListener(activity, listener);
    }

    private HGSoftKeyBoardListener(Activity activity, OnSoftKeyBoardChangeListener onSoftKeyBoardChangeListener) {
        rootView = activity.getWindow().getDecorView();
        listener = onSoftKeyBoardChangeListener;
        rootView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                Rect r = new Rect();
                rootView.getWindowVisibleDisplayFrame(r);
                int visibleHeight = r.height();
                if (rootViewVisibleHeight == 0) {
                    rootViewVisibleHeight = visibleHeight;
                } else if (rootViewVisibleHeight - visibleHeight > KEYBOARD_MIN_HEIGHT) {
                    listener.keyBoardShow(rootViewVisibleHeight - visibleHeight);
                    rootViewVisibleHeight = visibleHeight;
                } else if (visibleHeight - rootViewVisibleHeight > KEYBOARD_MIN_HEIGHT) {
                    listener.keyBoardHide(visibleHeight - rootViewVisibleHeight);
                    rootViewVisibleHeight = visibleHeight;
                }
            }
        });
    }
}
