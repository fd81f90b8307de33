/*
 * Sends analytics events to AppsFlyer one at a time from a single daemon worker, in the order they
 * were queued. putOrderTask stamps each task with a due time and adds it to a shared unbounded
 * queue. init starts the worker once; it takes each task, sleeps until its due time and then
 * tracks it. Tasks queued before init wait until the worker starts.
 */
package com.jaltavan.hwtg.hwtgwdglobal.deyqueue;

import com.appsflyer.AppsFlyerLib;
import com.jaltavan.hwtg.hwtgwdglobal.KUClerkController;
import com.jaltavan.hwtg.hwtgwdglobal.utilstool.KLog;

import java.util.Map;
import java.util.concurrent.LinkedBlockingQueue;

/**
 * AppsFlyer 事件顺序队列:按入队顺序逐个上报,每个事件在其延时到达后才上报
 */
public class KUTaskQueue {

    private static final String TAG = "KUTaskQueue";
    /**
     * Milliseconds per step used by getDelayTime.
     */
    private static final long STEP_MILLIS = 1000;
    private static final LinkedBlockingQueue<OrderTask> queue = new LinkedBlockingQueue<>();
    private static Thread worker;

    private static class OrderTask {
        final String event;
        final Map<String, Object> values;
        final long dueTime;

        OrderTask(String event, Map<String, Object> values, long delay) {
            this.event = event;
            this.values = values;
            // The due time is fixed when the task is queued, so the delay counts from that call,
            // not from when the worker reaches the task.
            this.dueTime = System.currentTimeMillis() + delay;
        }
    }

    /**
     * 启动队列,只启动一次
     */
    public static synchronized void init() {
        if (worker != null) {
            return;
        }
        worker = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    while (true) {
                        OrderTask task = queue.take();
                        long wait = task.dueTime - System.currentTimeMillis();
                        // Tasks leave strictly in order, so a task with a long delay also holds
                        // back later tasks that are already due.
                        if (wait > 0) {
                            Thread.sleep(wait);
                        }
                        AppsFlyerLib.getInstance().trackEvent(KUClerkController.getApplicationContext(), task.event, task.values);
                    }
                } catch (InterruptedException e) {
                    // An interrupt ends the loop, and because worker stays set, init will not
                    // start another.
                    KLog.w(TAG, e);
                }
            }
        }, TAG);
        worker.setDaemon(true);
        worker.start();
    }

    public static void putOrderTask(String event, Map<String, Object> values, long delay) {
        // offer on this unbounded queue (capacity Integer.MAX_VALUE) does not block.
        queue.offer(new OrderTask(event, values, delay));
    }

    /**
     * @param step 延时的秒数
     * @return 延时毫秒数
     */
    public static long getDelayTime(int step) {
        // An int times a long is computed as a long, so step 1 gives 1000 ms with no int overflow.
        return step * STEP_MILLIS;
    }
}
