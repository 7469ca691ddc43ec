/*
 * Stand-in for the AWS S3 storage service: a small working replacement over a local folder. The
 * system property stubs.storage names the folder, which holds each object at <folder>/<bucket>/<key>.
 */
package com.amazonaws.services.s3;

import com.amazonaws.ClientConfiguration;
import com.amazonaws.auth.AWSCredentialsProvider;
import com.amazonaws.regions.Region;
import com.amazonaws.services.s3.model.ObjectMetadata;
import java.io.File;
import java.io.FileNotFoundException;
import java.math.BigInteger;
import java.nio.file.Files;
import java.security.MessageDigest;

public class AmazonS3Client {
    public AmazonS3Client(AWSCredentialsProvider credentialsProvider, Region region, ClientConfiguration configuration) {
    }

    public void setS3ClientOptions(S3ClientOptions options) {
    }

    /** The file that holds an object. */
    public File objectFile(String bucket, String key) {
        return new File(new File(System.getProperty("stubs.storage", "stubs/storage"), bucket), key);
    }

    /** The ETag is the MD5 of the object's bytes in hex, as the service gives for a simple upload. */
    public ObjectMetadata getObjectMetadata(String bucket, String key) throws Exception {
        File file = objectFile(bucket, key);
        if (!file.isFile()) {
            throw new FileNotFoundException("404 Not Found: " + bucket + "/" + key);
        }
        byte[] digest = MessageDigest.getInstance("MD5").digest(Files.readAllBytes(file.toPath()));
        ObjectMetadata metadata = new ObjectMetadata();
        metadata.setETag(String.format("%032x", new BigInteger(1, digest)));
        return metadata;
    }

    public void deleteObject(String bucket, String key) {
        objectFile(bucket, key).delete();
    }
}
