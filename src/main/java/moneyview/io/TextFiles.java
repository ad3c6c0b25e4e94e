/*
 * Opens files as UTF-8 text, plain when the password is null and otherwise wrapped in an AES-GCM
 * cipher stream. The writer draws a new salt and IV, writes them unencrypted at the head of the
 * file and encrypts the rest. The reader reads that 28-byte header back and hands it to cipher,
 * which rebuilds the same key from the password and the salt.
 */
package moneyview.io;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.DataInputStream;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.nio.charset.StandardCharsets;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.security.spec.InvalidKeySpecException;

import javax.crypto.Cipher;
import javax.crypto.CipherInputStream;
import javax.crypto.CipherOutputStream;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.GCMParameterSpec;
import javax.crypto.spec.PBEKeySpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Opens the data files as UTF-8 text. With a password the file is AES-GCM encrypted with a key
 * derived from the password; it starts with the salt and the IV. GCM authenticates the content, so
 * a wrong password makes reading fail.
 */
public final class TextFiles {
	/**
	 * The salt and IV sizes fix the header layout that openReader and openWriter share; changing
	 * either makes files written earlier unreadable.
	 */
	private static final int SALT_LENGTH = 16;
	private static final int IV_LENGTH = 12;

	private TextFiles() {
	}

	public static BufferedReader openReader(String path, String password) throws IOException, InvalidAlgorithmParameterException,
			InvalidKeyException, NoSuchAlgorithmException, InvalidKeySpecException, NoSuchPaddingException {
		InputStream in = new FileInputStream(path);
		if (password != null) {
			try {
				byte[] salt = new byte[SALT_LENGTH];
				byte[] iv = new byte[IV_LENGTH];
				// DataInputStream serves only for readFully, which throws EOFException on a file
				// shorter than the header; the cipher stream then wraps the same FileInputStream,
				// so it starts at byte 28.
				DataInputStream din = new DataInputStream(in);
				din.readFully(salt);
				din.readFully(iv);
				in = new CipherInputStream(in, cipher(Cipher.DECRYPT_MODE, password, salt, iv));
			} catch (IOException | RuntimeException | java.security.GeneralSecurityException ex) {
				// The caller never receives the stream on failure, so the file is closed here
				// before the exception is rethrown unchanged.
				in.close();
				throw ex;
			}
		}
		return new BufferedReader(new InputStreamReader(in, StandardCharsets.UTF_8));
	}

	/**
	 * Opening creates or truncates the file. The writer must be closed, because only then does the
	 * cipher stream finish and append the 16-byte GCM tag that the reader checks.
	 */
	public static BufferedWriter openWriter(String path, String password) throws IOException, InvalidAlgorithmParameterException,
			InvalidKeyException, NoSuchAlgorithmException, InvalidKeySpecException, NoSuchPaddingException {
		OutputStream out;
		if (password != null) {
			SecureRandom random = new SecureRandom();
			byte[] salt = new byte[SALT_LENGTH];
			byte[] iv = new byte[IV_LENGTH];
			random.nextBytes(salt);
			random.nextBytes(iv);
			// The cipher is built before the file is opened, so a key derivation failure leaves an
			// existing file untouched.
			Cipher cipher = cipher(Cipher.ENCRYPT_MODE, password, salt, iv);
			out = new FileOutputStream(path);
			out.write(salt);
			out.write(iv);
			out = new CipherOutputStream(out, cipher);
		} else {
			out = new FileOutputStream(path);
		}
		return new BufferedWriter(new OutputStreamWriter(out, StandardCharsets.UTF_8));
	}

	/**
	 * Derives a 256-bit AES key with PBKDF2-HMAC-SHA256 over 65536 iterations. The same password
	 * and salt always give the same key, which is how a reader recovers the writer's key.
	 */
	private static Cipher cipher(int mode, String password, byte[] salt, byte[] iv) throws InvalidAlgorithmParameterException,
			InvalidKeyException, NoSuchAlgorithmException, InvalidKeySpecException, NoSuchPaddingException {
		SecretKeyFactory factory = SecretKeyFactory.getInstance("PBKDF2WithHmacSHA256");
		SecretKey key = factory.generateSecret(new PBEKeySpec(password.toCharArray(), salt, 65536, 256));
		Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
		cipher.init(mode, new SecretKeySpec(key.getEncoded(), "AES"), new GCMParameterSpec(128, iv));
		return cipher;
	}
}
