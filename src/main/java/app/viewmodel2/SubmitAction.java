package app.viewmodel2;

/**
 * Submit action determined by settings.
 */
public enum SubmitAction {
    /**
     * Chosen by EngagementViewModel.getSubmitAction from the visit-summary setting.
     */
    NAVIGATE_TO_VISIT_ADD,   // VISIT_SUMMARY_CAN_BE_ADDED_WITH_ENGAGEMENT == true
    CONFIRM_AND_SUBMIT       // == false
}
