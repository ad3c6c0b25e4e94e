/*
 * Checks the archive helpers on temporary folders: zipping twice into one file with the same
 * zipper, unpacking an archive that lists folder entries, and refusing a file that is not a zip.
 */
package moneyview.archive;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipOutputStream;

import org.junit.jupiter.api.Test;

/** Rules of the archives that File › Export and Import archive rest on */
class ArchiveTest {
	@Test
	void oneZipperMakesTheSameArchiveTwice() throws Exception {
		File dir = Files.createTempDirectory("save").toFile();
		Files.write(new File(dir, "Checking.hmy").toPath(), "hmyVersion=2.2.2\n".getBytes(StandardCharsets.UTF_8));
		File zip = File.createTempFile("archive", ".zip");
		DirectoryZipper zipper = new DirectoryZipper();
		zipper.zipDirectory(dir, zip);
		// The second run targets the existing zip; a count of one shows that it replaces the
		// archive rather than adding a second copy of the entry.
		zipper.zipDirectory(dir, zip);
		try (ZipFile z = new ZipFile(zip)) {
			assertEquals(1, z.size());
		}
	}

	@Test
	void archiveWithFolderEntriesUnpacksItsFiles() throws Exception {
		File zip = File.createTempFile("archive", ".zip");
		try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zip))) {
			// A folder entry, named with a trailing slash, comes before its file, so unzip must
			// make the folder rather than a file named docsAttached.
			out.putNextEntry(new ZipEntry("docsAttached/"));
			out.putNextEntry(new ZipEntry("docsAttached/receipt.pdf"));
			out.write("%PDF".getBytes(StandardCharsets.UTF_8));
			out.putNextEntry(new ZipEntry("Checking.hmy"));
			out.write("hmyVersion=2.2.2\n".getBytes(StandardCharsets.UTF_8));
		}
		File dir = Files.createTempDirectory("save").toFile();
		ZipArchive.unzip(zip, dir);
		assertEquals("%PDF", Files.readString(new File(dir, "docsAttached/receipt.pdf").toPath()));
		assertEquals("hmyVersion=2.2.2\n", Files.readString(new File(dir, "Checking.hmy").toPath()));
	}

	@Test
	void fileThatIsNoArchiveLeavesTheSaveLocationAsItIs() throws Exception {
		File dir = Files.createTempDirectory("save").toFile();
		Files.writeString(new File(dir, "Checking.hmy").toPath(), "hmyVersion=2.2.2\n");
		File notZip = File.createTempFile("archive", ".zip");
		Files.writeString(notZip.toPath(), "not an archive");
		// The IOException must come before the save folder is touched, so the existing account
		// file is still there.
		assertThrows(IOException.class, () -> ZipArchive.unzip(notZip, dir));
		assertTrue(new File(dir, "Checking.hmy").isFile());
	}
}
