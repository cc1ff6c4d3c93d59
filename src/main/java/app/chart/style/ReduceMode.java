/*
 * Five reduce modes, with REDUCE_UNSET kept distinct from REDUCE_NONE.
 */
package app.chart.style;

public enum ReduceMode {
    REDUCE_UNSET, REDUCE_NONE, REDUCE_TYPE_1, REDUCE_TYPE_2, REDUCE_TYPE_3
}
