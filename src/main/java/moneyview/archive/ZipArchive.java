package moneyview.archive;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import moneyview.Log;

public class ZipArchive {
    private static final String logTag = ZipArchive.class.getSimpleName();

    /** Extracts zip file 'archiveFile' into directory 'dir', after clearing the old contents of 'dir'.
     * The 'dir' should actually be a MoneyView save-directory.
     * @param archiveFile
     * @param dir
     * @throws IOException
     */
    public static void unzip(File archiveFile, File dir) throws IOException {
        Log.info(logTag, "archiveToDir( "+archiveFile+", "+dir+")");

        //----- Open for dearchiving
        byte[] buffer = new byte[2048];
        // Closed on every path, an error included.
        try (ZipFile zipfile = new ZipFile(archiveFile)) {
            //----- Clear old contents of dir, once the archive is known to open
            clearDirectory(dir, true);

            Enumeration<? extends ZipEntry> enumeration = zipfile.entries();
            ZipEntry zipentry;
            while (enumeration.hasMoreElements()) {
                zipentry = enumeration.nextElement();
                // Skips the location flag entry (any letter case) so the location file that
                // clearDirectory kept in dir is not overwritten.
                if (zipentry.getName().equalsIgnoreCase("savedir.location")) {
                    //------ skip location flag file
                    continue;
                }
                Log.debug(logTag, "archiveToDir(): unzipping '" + zipentry.getName() + "'");
            
                //-------- Creates any missing parent directories for the entry
                File targetFile = new File(dir + File.separator + zipentry.getName());
                // Rejects any entry whose canonical path leaves dir, such as a name starting with
                // "../". By then dir has already been cleared and earlier entries are extracted.
                if (!isInsideDirectory(dir, targetFile)) {
                    throw new IOException("Zip entry '" + zipentry.getName() + "' is outside of directory " + dir);
                }
                createParentDirs(targetFile);
                // A directory entry, which many zip tools write, only makes its folder.
                if (zipentry.isDirectory()) {
                    targetFile.mkdir();
                    continue;
                }
    
                //-------- Copies the entry's contents to the file
                try (FileOutputStream fos = new FileOutputStream(targetFile);
                     InputStream zipin = zipfile.getInputStream(zipentry)) {
                    int n = 0;
                    // read returns -1 only at the end of the entry, so a 0-byte read just writes
                    // nothing and the loop continues.
                    while ((n = zipin.read(buffer, 0, buffer.length)) >= 0) {
                        fos.write(buffer, 0, n);
                    }
                }
                // Set after fos is closed, so the entry's stored time is not replaced by the time of
                // the last write.
                targetFile.setLastModified(zipentry.getTime());
            }
        }
    }
    
    /** Return true if 'file' lies within directory 'dir'.
     */
    private static boolean isInsideDirectory(File dir, File file) throws IOException {
        String dirPath = dir.getCanonicalPath();
        // The trailing separator keeps a sibling such as "/save2/x" from matching dir "/save".
        if (!dirPath.endsWith(File.separator)) {
            dirPath += File.separator;
        }
        return file.getCanonicalPath().startsWith(dirPath);
    }

    /** Create any missing parent directories for given file / directory
     * @param zipEntryFile
     */
    private static void createParentDirs(File zipEntryFile) {
        // Recursion creates the outermost missing directory first and stops at a path with no
        // parent.
        if (zipEntryFile.getParent() != null) {
            File parentFile = new File(zipEntryFile.getParent());
            if (!parentFile.exists()) {
                //-------- create any missing parents
                createParentDirs(parentFile);
                parentFile.mkdir();
            }
        }    
    }

    /** Delete the contents of 'dir', recursively.
     * If 'keepLocationFile' is true, the location files directly in 'dir' are kept.
     */
    private static void clearDirectory(File dir, boolean keepLocationFile) {
        for (File file : dir.listFiles()) {
            //-------- recursion, if sub-directory
            if (file.isDirectory()) {
                // Subdirectories are emptied first so that their delete() can succeed. Deeper
                // levels pass false, so location files are kept only directly in dir.
                clearDirectory(file, false);
            }
            if (!keepLocationFile || 
                    (!file.getName().equalsIgnoreCase("savedir.location") && 
                     !file.getName().equalsIgnoreCase("saveloc.hmoney"))) {
                file.delete();
            }
        }
    }
}
