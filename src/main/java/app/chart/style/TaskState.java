/*
 * Seven task states as plain constants; no transitions between them are coded here.
 */
package app.chart.style;

public enum TaskState {
    WAITING,
    PREPARING,
    EXECUTING,
    FINISHED,
    FINISHED_WITH_ERRORS,
    ERROR,
    DISCARDED
}
