/*
 * Routes ReportJsonBiz reports into ReportBatchTask instances, either one task per report or
 * batched through a queue. The choice comes from ISPUtils settings, which are read again on each
 * add. In batch mode, addReport appends to reportQueue and restarts a delayed flush on a
 * main-looper Handler. The queue is therefore sent KEY_ADV_REPORT_DELAYED ms after the most recent
 * add. Both queue methods are synchronized on the singleton.
 */
package com.xyz.sdk.ad.mediation.report;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.xyz.sdk.e.CoreShadow;
import com.xyz.sdk.e.common.ISPUtils;
import com.xyz.sdk.e.components.CM;
import com.xyz.sdk.e.thread.ITaskQueue;

import java.util.ArrayList;
import java.util.LinkedList;

public class ReportDispatcher {
    private static final int MSG_FLUSH = 0;

    private static ITaskQueue taskQueue = CM.use(ITaskQueue.class);

    LinkedList<ReportJsonBiz> reportQueue = new LinkedList<>();

    private ISPUtils spUtils = CM.use(ISPUtils.class);

    public static ReportDispatcher getInstance() {
        return Holder.INSTANCE;
    }

    public static class Holder {
        public static ReportDispatcher INSTANCE = new ReportDispatcher();
    }

    public synchronized void addReport(ReportJsonBiz biz) {
        boolean isSplit = spUtils.getBoolean(CoreShadow.getInstance().getContext(), "KEY_ADV_REPORT_TYPE", true);
        int queueSize = spUtils.getInt(CoreShadow.getInstance().getContext(), "KEY_ADV_REPORT_QUEUE_SIZE", 0);
        int maxSize = spUtils.getInt(CoreShadow.getInstance().getContext(), "KEY_ADV_REPORT_MAX_SIZE", 0);
        // Split mode is the default, and a zero queue size or max size also falls back to one task
        // per report.
        if (isSplit || queueSize == 0 || maxSize == 0) {
            ReportBatchTask task = new ReportBatchTask(biz);
            taskQueue.enqueue(task);
        } else {
            long reportDelayed = spUtils.getLong(CoreShadow.getInstance().getContext(), "KEY_ADV_REPORT_DELAYED", 0);
            // Fires once the queue holds at least the larger of the two sizes. With queueSize 5
            // and maxSize 3, the sixth add first sends the five queued reports as batches of 3 and
            // 2, then queues itself.
            if (reportQueue.size() >= queueSize && reportQueue.size() >= maxSize) {
                sendBatches(maxSize);
            }
            reportQueue.addLast(biz);
            handler.removeMessages(MSG_FLUSH);
            handler.sendEmptyMessageDelayed(MSG_FLUSH, reportDelayed);
        }
    }

    private Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == MSG_FLUSH) {
                int maxSize = spUtils.getInt(CoreShadow.getInstance().getContext(), "KEY_ADV_REPORT_MAX_SIZE", 0);
                sendBatches(maxSize);
            }
        }
    };

    private synchronized void sendBatches(int maxSize) {
        // 清空队列
        if (maxSize <= 0) {
            return;
        }
        // With maxSize 3 and seven reports queued, this loop yields tasks of 3, 3 and 1 reports,
        // ending with the queue empty.
        while (reportQueue.size() > 0) {
            ArrayList<ReportJsonBiz> list = new ArrayList<>();
            for (int i = 0; i < maxSize; i++) {
                ReportJsonBiz reportJsonBiz = reportQueue.poll();
                if (reportJsonBiz == null) {
                    break;
                }
                list.add(reportJsonBiz);
            }
            ReportBatchTask task = new ReportBatchTask(list);
            taskQueue.enqueue(task);
        }
    }
}
