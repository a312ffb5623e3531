package app.viewmodel2;

/**
 * Save/submit mode computed from app settings.
 */
public enum SaveMode {
    /**
     * Chosen by EngagementViewModel.getSaveMode from the save-engagement setting.
     */
    SAVE_LOCAL_AND_SCHEDULE_WORKER,  // SAVE_ENGAGEMENT == true
    UPLOAD_INSTANTLY                 // == false
}
