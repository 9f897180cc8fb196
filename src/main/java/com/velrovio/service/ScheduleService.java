/*
 * Job run by the system scheduler that only starts LiveService.
 */
package com.velrovio.service;

import android.app.job.JobParameters;
import android.app.job.JobService;
import android.content.Intent;

/**
 * LiveService安排的定时任务：到点重新启动LiveService
 */
public class ScheduleService extends JobService {

    @Override
    public boolean onStartJob(JobParameters params) {
        startService(new Intent(this, LiveService.class));
        // Returning false tells the scheduler the work is already done, so no jobFinished call
        // follows.
        return false;
    }

    @Override
    public boolean onStopJob(JobParameters params) {
        return false;
    }
}
