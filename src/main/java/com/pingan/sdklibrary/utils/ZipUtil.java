/*
 * Extracts every entry of a zip file under a target folder, refusing entries whose canonical path
 * falls outside that folder.
 */
package com.pingan.sdklibrary.utils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public class ZipUtil {

    /**
     * 把 zip 包解压到 descDir 目录
     */
    public static void unZipFiles(String zipPath, String descDir) throws IOException {
        try (ZipFile zip = new ZipFile(zipPath)) {
            Enumeration<? extends ZipEntry> entries = zip.entries();
            byte[] buffer = new byte[8192];
            // Canonical paths resolve ".." and symbolic links, so the comparison below sees where
            // each file would really land.
            String destPath = new File(descDir).getCanonicalPath();
            while (entries.hasMoreElements()) {
                ZipEntry entry = entries.nextElement();
                File out = new File(descDir, entry.getName());
                String outPath = out.getCanonicalPath();
                // With descDir /d, entry "../x" resolves to /x and is refused; the separator
                // suffix stops /d2/x from passing as inside /d.
                if (!outPath.equals(destPath) && !outPath.startsWith(destPath + File.separator)) {
                    // Files written before the refused entry stay on disk.
                    throw new IOException("Entry is outside the target directory: " + entry.getName());
                }
                if (entry.isDirectory()) {
                    out.mkdirs();
                    continue;
                }
                // Parent folders are made here because a zip may list files without their folder
                // entries.
                out.getParentFile().mkdirs();
                // FileOutputStream truncates any existing file, and the one buffer is reused for
                // every entry.
                try (InputStream in = zip.getInputStream(entry); OutputStream os = new FileOutputStream(out)) {
                    int len;
                    while ((len = in.read(buffer)) != -1) {
                        os.write(buffer, 0, len);
                    }
                }
            }
        }
    }
}
