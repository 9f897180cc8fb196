/*
 * A bound service that gives clients a DownloadBinder, which stores a time-change listener and a
 * stop flag in the service's fields. onCreate creates the binder, loads a looping MediaPlayer from
 * a raw resource and, on API 21 and above, builds a JobInfo targeting ScheduleService. Every bind
 * returns the one binder instance created in onCreate.
 */
package com.velrovio.service;

import android.app.Service;
import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Binder;
import android.os.Build;
import android.os.IBinder;

import com.velrovio.R;

public class LiveService extends Service {
    /**
     * Set to this at construction and assigned again in onCreate.
     */
    public Context mContext = LiveService.this;
    private DownloadBinder mDownloadBinder;
    /**
     * Written only through DownloadBinder.setStopStatus.
     */
    boolean sign = false;
    private OnTimeChangeListener mOnTimeChangeListener;
    private MediaPlayer mMediaPlayer;

    public interface OnTimeChangeListener {
        void showTime(String str);
    }

    /**
     * Clients cast the IBinder returned by onBind to this class, which works only for callers in
     * the same process.
     */
    public class DownloadBinder extends Binder {

        public void setOnTimeChangeListener(OnTimeChangeListener changeListener) {
            mOnTimeChangeListener = changeListener;
        }

        public void setStopStatus(boolean sign) {
            LiveService.this.sign = sign;
        }

    }


    @Override
    public void onCreate() {
        super.onCreate();
        mContext = this;
        mDownloadBinder = new DownloadBinder();
        // MediaPlayer.create returns null if the resource cannot be prepared, in which case
        // setLooping would throw during onCreate.
        mMediaPlayer = MediaPlayer.create(getApplicationContext(), R.raw.no_notice);
        mMediaPlayer.setLooping(true);
        //android版本在5.0以上的采用jobService进行进程的拉活
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            useJobServiceForKeepAlive();
        }
    }


    private void useJobServiceForKeepAlive() {
        JobScheduler jobScheduler = (JobScheduler) getSystemService(Context.JOB_SCHEDULER_SERVICE);
        if (jobScheduler == null) {
            return;
        }
        // cancelAll removes every job this app has scheduled, not just the one with id 1024.
        jobScheduler.cancelAll();
        // Job id 1024 identifies the job; the ComponentName makes ScheduleService the class that
        // runs it.
        JobInfo.Builder builder = new JobInfo.Builder(1024,
                new ComponentName(getPackageName(), ScheduleService.class.getName()));
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // On API 24 and above, minimum latency and override deadline are both 30 000 ms, so
            // the run is due 30 seconds after scheduling; retries back off linearly from 30
            // seconds.
            builder.setMinimumLatency(30 * 1000);
            builder.setOverrideDeadline(30 * 1000);
            builder.setMinimumLatency(30 * 1000);
            builder.setBackoffCriteria(30 * 1000, JobInfo.BACKOFF_POLICY_LINEAR);
        } else {
            builder.setPeriodic(30 * 1000);
        }
        // Applied on every version after the branch, so this 10 000 ms period replaces the 30 000
        // ms period set in the pre-N branch.
        builder.setPeriodic(10000);
        builder.setPersisted(true);
        // Constraints: the device must be charging and any network type must be available.
        builder.setRequiresCharging(true);
        builder.setRequiredNetworkType(JobInfo.NETWORK_TYPE_ANY);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return mDownloadBinder;
    }
}
