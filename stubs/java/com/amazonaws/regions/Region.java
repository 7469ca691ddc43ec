/*
 * Stand-in for the AWS S3 storage service: a small working replacement over a local folder. The
 * system property stubs.storage names the folder, which holds each object at <folder>/<bucket>/<key>.
 */
package com.amazonaws.regions;

public class Region {
    /** A local folder has no regions; every region is the same one. */
    public static Region getRegion(Regions regions) { return new Region(); }
}
