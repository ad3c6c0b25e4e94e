package moneyview.archive;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import moneyview.Log;

/** 
 * Compresses the files of a directory into a zip file.
 */
public class DirectoryZipper {
    private static final String logTag = DirectoryZipper.class.getSimpleName();
    /**
     * Filled by collectFiles with both files and directories, in depth-first order.
     */
    List<File> files = new ArrayList<File>();

    /**
     * 
     * @param dirToZip - directory to compress
     * @param zipFile - created zip file
     */
    public final void zipDirectory(File dirToZip, File zipFile) throws IOException {
        Log.info(logTag, "copyDirectoryToZipFile( "+dirToZip+", "+zipFile+")");
        try (FileOutputStream fos = new FileOutputStream(zipFile);
             ZipOutputStream zos = new ZipOutputStream(fos)) {
            // Directories are collected but skipped below, so empty directories get no entry in
            // the zip. The files of an earlier call on this instance are forgotten first.
            files.clear();
            collectFiles(dirToZip);
            for (File file : files) {
                if (file.isDirectory()) {
                    continue;
                }
                if (file.getName().equalsIgnoreCase("savedir.location")) {
                    //------ Do not include position-flag file in zip
                    continue;
                }
                // Keeps the output zip out of itself when it is created inside dirToZip.
                if (file.equals(zipFile)) {
                    continue;
                }
                // Earlier archives in the directory are left out so that archives are not nested
                // inside newer ones.
                if (file.getName().startsWith("MoneyView_archive_") && file.getName().endsWith(".zip") ) {
                    //------ Skip previous archives
                    continue;
                }
                addToZip(dirToZip, file, zos);
            }
        }
        catch (Exception e) {
            // Failures are printed and rethrown, so the caller knows the archive is not made.
            e.printStackTrace();
            throw e;
        }
    }

    /**
     * @param directory - top-level directory from which to collect all contained files
     */
    private void collectFiles(File directory) throws IOException {
        try {
            for (File file : directory.listFiles()) {
                files.add(file);
                if (file.isDirectory()) {
                    collectFiles(file);
                }
            }
        }
        catch (Exception e) {
            // listFiles gives null for a folder that cannot be listed
            throw new IOException("Cannot list " + directory, e);
        }
    }


    /**
     * The entry name is the path relative to sourceDirectory, using the platform separator. For
     * example, /home/u/save/2020/a.txt under /home/u/save gives "2020/a.txt"; the +1 drops the
     * separator after the directory.
     */
    private static void addToZip(File sourceDirectory, File sourceFile, ZipOutputStream zos) throws IOException {
        try (FileInputStream fis = new FileInputStream(sourceFile)) {
            // we want the zipEntry's path to be a relative path that is relative
            // to the directory being zipped, so chop off the rest of the path
            String zipEntryName = sourceFile.getCanonicalPath().substring(
                    sourceDirectory.getCanonicalPath().length() + 1,
                    sourceFile.getCanonicalPath().length());
            if (sourceFile.isDirectory()) {
               zipEntryName += File.separator;
            }
            Log.debug(logTag, "addToZip(): adding '"+zipEntryName+"' to zip file");
            ZipEntry zipEntry = new ZipEntry(zipEntryName);
            // Stores the file's modification time so that ZipArchive.unzip can restore it.
            zipEntry.setTime(sourceFile.lastModified());
            zos.putNextEntry(zipEntry);
            final byte[] buffer = new byte[1024];
            int length;
            while ((length = fis.read(buffer)) >= 0) {
                zos.write(buffer, 0, length);
            }
            zos.closeEntry();
        }
    }


}
