/*
 * Runs WidgetUpdater.updateAllWidgets as a WorkManager job and always returns success, so
 * WorkManager never retries a run.
 */
package mobi.meldalio.sunrise.receiver;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.work.ListenableWorker;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import app.manager.WidgetUpdater;

public class WidgetUpdateWorker extends Worker {

    public WidgetUpdateWorker(@NonNull Context context, @NonNull WorkerParameters workerParams) {
        super(context, workerParams);
    }

    @NonNull
    @Override
    public ListenableWorker.Result doWork() {
        WidgetUpdater.updateAllWidgets(getApplicationContext());
        return ListenableWorker.Result.success();
    }
}
