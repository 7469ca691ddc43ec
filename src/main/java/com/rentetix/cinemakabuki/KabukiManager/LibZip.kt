package com.rentetix.cinemakabuki.KabukiManager

import java.io.BufferedOutputStream
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.util.zip.ZipInputStream

object LibZip{
	//ZIPファイルを解凍
	fun unzip(filePath: String, targetPath: String? = null): Unit {
	    val BUFFER_SIZE = 1024
	    val buffer = ByteArray(BUFFER_SIZE)
	    val zis = ZipInputStream(FileInputStream(filePath))

	    var ze = zis.nextEntry
	    while (ze != null) {
	        if (ze.isDirectory) {
	            File("$targetPath/${ze.name}").mkdir()
	        } else {
	            val fout = BufferedOutputStream(FileOutputStream("$targetPath/${ze.name}"))

	            try {
	                var count = zis.read(buffer)
	                while (count >= 0) {
	                    fout.write(buffer, 0, count)
	                    count = zis.read(buffer)
	                }
	            } finally {
	                fout.close()
	            }
	        }
	        ze = zis.nextEntry
	    }
	    zis.close()
	}
}
