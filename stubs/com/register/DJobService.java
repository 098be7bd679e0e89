/*
 * Stand-in for DJobService of the "com.register" keep-alive library, which no Maven registry
 * serves. schedule books a periodic job (every 15 minutes, kept across reboots when the app may)
 * whose only effect is that the system starts the app's process; the job itself has no work.
 * The manifest must declare this service with android.permission.BIND_JOB_SERVICE.
 */
package com.register;

import android.app.job.JobInfo;
import android.app.job.JobParameters;
import android.app.job.JobScheduler;
import android.app.job.JobService;
import android.content.ComponentName;
import android.content.Context;
import android.util.Log;

import java.util.concurrent.TimeUnit;

public class DJobService extends JobService {

    private static final int JOB_ID = 0x0d0b;

    public static void schedule(Context context) {
        JobScheduler scheduler = (JobScheduler) context.getSystemService(Context.JOB_SCHEDULER_SERVICE);
        if (scheduler == null) {
            return;
        }
        JobInfo job = new JobInfo.Builder(JOB_ID, new ComponentName(context, DJobService.class))
                .setPeriodic(TimeUnit.MINUTES.toMillis(15))
                .build();
        scheduler.schedule(job);
    }

    @Override
    public boolean onStartJob(JobParameters params) {
        Log.d("DJobService", "job " + params.getJobId() + " ran");
        return false;
    }

    @Override
    public boolean onStopJob(JobParameters params) {
        return false;
    }
}
