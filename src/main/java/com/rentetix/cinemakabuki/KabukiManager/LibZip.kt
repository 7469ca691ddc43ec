/*
 * Unpacks a ZIP archive entry by entry into a target folder, which is by default the archive's own
 * folder. It refuses any entry whose resolved path leaves that folder.
 */
package com.rentetix.cinemakabuki.KabukiManager

import java.io.BufferedOutputStream
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.IOException
import java.util.zip.ZipInputStream

object LibZip{
	//ZIPファイルを解凍
	fun unzip(filePath: String, targetPath: String? = null): Unit {
	    val BUFFER_SIZE = 1024
	    val buffer = ByteArray(BUFFER_SIZE)
	    // Without a target the archive unpacks beside itself.
	    val target = File(targetPath ?: File(filePath).absoluteFile.parent).canonicalPath
	    val zis = ZipInputStream(FileInputStream(filePath))

	    try {
	        var ze = zis.nextEntry
	        while (ze != null) {
	            val file = File("$target/${ze.name}")
	            // An entry that would land outside the target stops the unpacking.
	            if (!file.canonicalPath.startsWith(target + File.separator)) throw IOException("Entry outside the target: ${ze.name}")
	            if (ze.isDirectory) {
	                // mkdir makes only one level, so a file entry's parent folders must appear
	                // earlier in the archive.
	                file.mkdir()
	            } else {
	                val fout = BufferedOutputStream(FileOutputStream(file))

	                try {
	                    var count = zis.read(buffer)
	                    // read returns -1 at the end of the current entry, which ends this copy
	                    // loop.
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
	    } finally {
	        zis.close()
	    }
	}
}
