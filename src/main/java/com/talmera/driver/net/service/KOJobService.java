package com.talmera.driver.net.service;

import android.annotation.TargetApi;
import android.app.job.JobInfo;
import android.app.job.JobParameters;
import android.app.job.JobScheduler;
import android.app.job.JobService;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.v4.content.ContextCompat;

import com.dralalia.xldutils.utils.LogUtils;

/**
 * 保活Service
 */
@TargetApi(Build.VERSION_CODES.LOLLIPOP)
public class KOJobService extends JobService {

    @Override
    public void onCreate() {
        super.onCreate();
        scheduleJob();
    }

    /**
     * Job id 1 is fixed. Scheduling again with the same id replaces the earlier job instead of
     * adding one.
     */
    public void scheduleJob() {
        try {
            JobInfo.Builder builder = new JobInfo.Builder(1, new ComponentName(getPackageName(),
                    KOJobService.class.getName()));
            // 60,000 ms. On newer Android versions the system raises periods this short to its own
            // minimum.
            builder.setPeriodic(1000 * 60);//每隔1 分钟执行一次 job
            builder.setRequiredNetworkType(JobInfo.NETWORK_TYPE_ANY);//设置网络
            // setPersisted needs this permission, and scheduling fails without it. The check keeps
            // the job unpersisted instead.
            if (ContextCompat.checkSelfPermission(this, "android.permission.RECEIVE_BOOT_COMPLETED") == PackageManager.PERMISSION_GRANTED) {
                builder.setPersisted(true);
            }
            JobScheduler jobScheduler = (JobScheduler) getSystemService(JOB_SCHEDULER_SERVICE);
            jobScheduler.schedule(builder.build());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return START_STICKY;
    }

    @Override
    public boolean onStartJob(JobParameters params) {
        //每一次JobScheduler启动我们的任务的时候，我们都去检查系统中是否已经在运行，如果没有则启动
        boolean serviceRunning = LogUtils.isServiceRunning(this, "com.talmera.driver.net.service.CoreService");
        // Matched by the full class name string, so a rename of CoreService must be copied here.
        if (!serviceRunning) {
            startService(new Intent(getApplicationContext(), CoreService.class));
            jobFinished(params, false);
        }
        // False means the job is done. No work is kept running after this returns.
        return false;
    }

    @Override
    public boolean onStopJob(JobParameters params) {
        return false;
    }
}
