/*
 * Typesafe enumeration of application states whose integer values are fetched from native code
 * when the class initializes, so Java holds no fixed numbers for them. swigValue sends a state to
 * native code, and swigToEnum turns a native number back into the matching constant.
 */
package com.rentetix.sapkit.core;

public final class EVX_APP_STATE {
  public final static EVX_APP_STATE stop = new EVX_APP_STATE("stop", sapkitJNI.stop_get());
  public final static EVX_APP_STATE recognizing = new EVX_APP_STATE("recognizing", sapkitJNI.recognizing_get());
  public final static EVX_APP_STATE wait_and_recog = new EVX_APP_STATE("wait_and_recog", sapkitJNI.wait_and_recog_get());
  public final static EVX_APP_STATE play_and_recog = new EVX_APP_STATE("play_and_recog", sapkitJNI.play_and_recog_get());
  public final static EVX_APP_STATE show_and_recog = new EVX_APP_STATE("show_and_recog", sapkitJNI.show_and_recog_get());
  public final static EVX_APP_STATE calibration = new EVX_APP_STATE("calibration", sapkitJNI.calibration_get());
  public final static EVX_APP_STATE playing = new EVX_APP_STATE("playing", sapkitJNI.playing_get());

  public final int swigValue() {
    return swigValue;
  }

  public String toString() {
    return swigName;
  }

  /**
   * Tries the array slot equal to the value first. For a value of 2, it returns swigValues[2] when
   * that constant holds 2; otherwise it checks all seven constants in order and throws if none
   * holds 2.
   */
  public static EVX_APP_STATE swigToEnum(int swigValue) {
    if (swigValue < swigValues.length && swigValue >= 0 && swigValues[swigValue].swigValue == swigValue)
      return swigValues[swigValue];
    for (int i = 0; i < swigValues.length; i++)
      if (swigValues[i].swigValue == swigValue)
        return swigValues[i];
    throw new IllegalArgumentException("No enum " + EVX_APP_STATE.class + " with value " + swigValue);
  }

  private EVX_APP_STATE(String swigName) {
    this.swigName = swigName;
    this.swigValue = swigNext++;
  }

  /**
   * Sets the next implicit value to one past this one, so a constant declared later without a
   * value would follow it.
   */
  private EVX_APP_STATE(String swigName, int swigValue) {
    this.swigName = swigName;
    this.swigValue = swigValue;
    swigNext = swigValue+1;
  }

  private EVX_APP_STATE(String swigName, EVX_APP_STATE swigEnum) {
    this.swigName = swigName;
    this.swigValue = swigEnum.swigValue;
    swigNext = this.swigValue+1;
  }

  /**
   * Filled after the constants because static initializers run in textual order; placed above
   * them, it would hold nulls.
   */
  private static EVX_APP_STATE[] swigValues = { stop, recognizing, wait_and_recog, play_and_recog, show_and_recog, calibration, playing };
  private static int swigNext = 0;
  private final int swigValue;
  private final String swigName;
}
