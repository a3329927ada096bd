/*
 * Starts and stops the app's background service, choosing KOJobService or CoreService by whether
 * LogUtils.supportsJobScheduler() returns true. The single instance comes from a lazily loaded
 * holder class. init must be called with a Context first, because resumeService and pauseService
 * do nothing while appContext is null. The public paused flag connects the two methods:
 * pauseService sets it, and resumeService clears it after using it to decide whether to stop
 * KOJobService first.
 */
package com.talmera.driver.net;

import android.app.job.JobScheduler;
import android.content.Context;
import android.content.Intent;

import com.talmera.driver.net.service.CoreService;
import com.talmera.driver.net.service.KOJobService;
import com.dralalia.xldutils.utils.LogUtils;

public class ServiceManager {

    private Context appContext;
    public boolean paused = false;

    public void init(Context context) {
        appContext = context.getApplicationContext();
    }

    public static ServiceManager getInstance() {
        return SingletonHolder.INSTANCE;
    }

    public void resumeService() {
        if (appContext != null) {
            // When not paused, KOJobService is stopped before it is started again below, so a
            // resume restarts it. After a pause this stop is skipped, because pauseService already
            // stopped it.
            if (!paused) {
                try {
                    Intent serviceIntent = new Intent(getContext(), KOJobService.class);
                    appContext.stopService(serviceIntent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            paused = false;
            if (LogUtils.supportsJobScheduler()) {
                try {
                    Intent serviceIntent = new Intent(getContext(), KOJobService.class);
                    appContext.startService(serviceIntent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                // In this branch, failures to start the service are not caught and reach the
                // caller.
                Intent serviceIntent = new Intent(appContext, CoreService.class);
                appContext.startService(serviceIntent);
            }
        }
    }

    public void pauseService() {
        if (appContext != null) {
            paused = true;
            if (LogUtils.supportsJobScheduler()) {
                try {
                    JobScheduler jobScheduler = (JobScheduler) appContext.getSystemService(Context.JOB_SCHEDULER_SERVICE);
                    // Cancels the scheduled job with id 1, then stops both services, so a pause
                    // clears whichever path started them.
                    jobScheduler.cancel(1);
                    Intent serviceIntent = new Intent(appContext, KOJobService.class);
                    appContext.stopService(serviceIntent);
                    Intent coreService = new Intent(appContext, CoreService.class);
                    appContext.stopService(coreService);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                Intent serviceIntent = new Intent(appContext, CoreService.class);
                appContext.stopService(serviceIntent);
            }
        }
    }

    private Context getContext() {
        return appContext;
    }

    private static final class SingletonHolder {
        private static final ServiceManager INSTANCE = new ServiceManager();
    }

}
