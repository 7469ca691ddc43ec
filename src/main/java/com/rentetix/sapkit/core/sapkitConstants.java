/*
 * Each value is fetched from native code through sapkitJNI when this interface is initialized;
 * because the initializers are method calls, they are not compile-time constants, so they are read
 * at run time rather than copied into callers, and they stay fixed afterward.
 */
package com.rentetix.sapkit.core;

public interface sapkitConstants {
  public final static double SAMPLE_RATE = sapkitJNI.SAMPLE_RATE_get();
  public final static int INPUT_CHS = sapkitJNI.INPUT_CHS_get();
  public final static int OUTPUT_CHS = sapkitJNI.OUTPUT_CHS_get();
  public final static int BUFF_LEN = sapkitJNI.BUFF_LEN_get();
  public final static int DEFAULT_DEVICE_MAGIC_NUMBER = sapkitJNI.DEFAULT_DEVICE_MAGIC_NUMBER_get();
  public final static int BLUETOOTH_DEVICE_MAGIC_NUMBER = sapkitJNI.BLUETOOTH_DEVICE_MAGIC_NUMBER_get();
  public final static int SPECTRUM_BAND_N = sapkitJNI.SPECTRUM_BAND_N_get();
  public final static int SPECTRUM_LEVEL_N = sapkitJNI.SPECTRUM_LEVEL_N_get();
  public final static int RB_SIZE = sapkitJNI.RB_SIZE_get();
}
