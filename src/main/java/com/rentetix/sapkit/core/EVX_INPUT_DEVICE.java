/*
 * Typesafe enumeration of input device presets, with each value read from native code at class
 * initialization. EVXAudioManagerCPP.setAudioDevicePreset sends a preset's swigValue to native
 * code.
 */
package com.rentetix.sapkit.core;

public final class EVX_INPUT_DEVICE {
  public final static EVX_INPUT_DEVICE GENERIC = new EVX_INPUT_DEVICE("GENERIC", sapkitJNI.GENERIC_get());
  public final static EVX_INPUT_DEVICE CAMCORDER = new EVX_INPUT_DEVICE("CAMCORDER", sapkitJNI.CAMCORDER_get());
  public final static EVX_INPUT_DEVICE VOICE_RECOGNITION = new EVX_INPUT_DEVICE("VOICE_RECOGNITION", sapkitJNI.VOICE_RECOGNITION_get());
  public final static EVX_INPUT_DEVICE VOICE_COMMUNICATION = new EVX_INPUT_DEVICE("VOICE_COMMUNICATION", sapkitJNI.VOICE_COMMUNICATION_get());
  public final static EVX_INPUT_DEVICE UNPROCESSED = new EVX_INPUT_DEVICE("UNPROCESSED", sapkitJNI.UNPROCESSED_get());

  public final int swigValue() {
    return swigValue;
  }

  public String toString() {
    return swigName;
  }

  /**
   * Uses the direct index when the slot and value agree, then scans all five constants, and
   * otherwise throws IllegalArgumentException naming the value.
   */
  public static EVX_INPUT_DEVICE swigToEnum(int swigValue) {
    if (swigValue < swigValues.length && swigValue >= 0 && swigValues[swigValue].swigValue == swigValue)
      return swigValues[swigValue];
    for (int i = 0; i < swigValues.length; i++)
      if (swigValues[i].swigValue == swigValue)
        return swigValues[i];
    throw new IllegalArgumentException("No enum " + EVX_INPUT_DEVICE.class + " with value " + swigValue);
  }

  private EVX_INPUT_DEVICE(String swigName) {
    this.swigName = swigName;
    this.swigValue = swigNext++;
  }

  private EVX_INPUT_DEVICE(String swigName, int swigValue) {
    this.swigName = swigName;
    this.swigValue = swigValue;
    swigNext = swigValue+1;
  }

  /**
   * Copies another constant's value, making an alias, and continues numbering after it.
   */
  private EVX_INPUT_DEVICE(String swigName, EVX_INPUT_DEVICE swigEnum) {
    this.swigName = swigName;
    this.swigValue = swigEnum.swigValue;
    swigNext = this.swigValue+1;
  }

  /**
   * Built after the constants because static initializers run in textual order; declared earlier,
   * it would contain nulls.
   */
  private static EVX_INPUT_DEVICE[] swigValues = { GENERIC, CAMCORDER, VOICE_RECOGNITION, VOICE_COMMUNICATION, UNPROCESSED };
  private static int swigNext = 0;
  private final int swigValue;
  private final String swigName;
}
