package jclass.chart;

/**
 * Stand-in for JCValueLabel of the commercial JClass Chart library (KL Group/Sitraka), which is not available.
 * The code only declares an array of it.
 */
public class JCValueLabel {
}
