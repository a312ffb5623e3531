package sync;

import android.content.Context;

import loader.ResponseListener;
import site.SiteLoader;

/**
 * The site list's own site sync: the user's sites page by page, under SYNC_TASK_ID. start() asks
 * for the first page, and each later start() (after stop()) for the next one.
 */
public class SiteSyncTask extends SiteLoader {
    public static final Integer SYNC_TASK_ID = SiteLoader.REQUEST_CODE;
    private boolean started;
    private boolean sequential;

    public SiteSyncTask(Context context, ResponseListener listener) {
        super(context, listener);
        setShowProgress(false);
    }

    /** Pages follow one another (the only way this task runs). */
    public void setSequential(boolean sequential) {
        this.sequential = sequential;
    }

    /** The most pages to walk through; -1 for all. */
    public void setMaxPages(int maxPages) {
        setMaxRecords(maxPages < 0 ? -1 : maxPages * recordsPerPage);
    }

    public void stop() {
        reset();
    }

    public void start() {
        if (started) nextPage();
        started = true;
        execute();
    }
}
