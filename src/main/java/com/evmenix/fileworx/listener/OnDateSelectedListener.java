package com.evmenix.fileworx.listener;

/**
 * Reports the filter's start and end dates separately, each as a plain string that is not parsed
 * here.
 */
public interface OnDateSelectedListener {
    /**
     * Fired when Start date selected for filter
     *
     * @param value The date selected
     */
    void onStartDateSelected(String value);

    /**
     * Fired when End date selected for filter
     *
     * @param value The date selected
     */
    void onEndDateSelected(String value);

}
