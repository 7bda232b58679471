/*
 * Encrypts or decrypts data with AES using a key built from a string. The whole input is read into
 * memory and the result is written with one doFinal call. The file variants open streams and
 * delegate to the stream variant, which closes both streams on success and on failure. Every
 * crypto and I/O failure is rethrown as CryptoException.
 */
package com.vn.dorroto.lib.self.encrypt;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.SecretKeySpec;

import org.apache.commons.io.IOUtils;

public class CryptoUtils {
    /**
     * No mode or padding is named, so the provider's defaults for AES apply on both the encrypt
     * and decrypt side.
     */
    private static final String TRANSFORMATION = "AES";
    private static final String ALGORITHM = "AES";

    public static void encrypt(String key, File inputFile, File outputFile) throws CryptoException {
        doCrypto(Cipher.ENCRYPT_MODE, key, inputFile,
                outputFile);
    }

    public static void decrypt(String key, File inputFile, File outputFile) throws CryptoException {
        doCrypto(Cipher.DECRYPT_MODE, key, inputFile,
                outputFile);
    }

    public static void decrypt(String key, InputStream input, OutputStream output) throws CryptoException {
        doCrypto(Cipher.DECRYPT_MODE, key, input,
                output);
    }

    private static void doCrypto(int cipherMode, String key, File inputFile, File outputFile) throws CryptoException {
        try {
            // The inner call closes both streams; this finally still closes the input if the
            // FileOutputStream constructor throws.
            FileInputStream input = new FileInputStream(inputFile);
            try {
                doCrypto(cipherMode, key, input, new FileOutputStream(outputFile));
            } finally {
                input.close();
            }
        } catch (IOException ex) {
            throw new CryptoException("Error encrypting/decrypting file", ex);
        }
    }

    private static void doCrypto(int cipherMode, String key, InputStream input, OutputStream output) throws CryptoException {
        try {
            // The key bytes come from the platform default charset and must total 16, 24 or 32, or
            // init throws InvalidKeyException.
            SecretKeySpec secretKey = new SecretKeySpec(key.getBytes(), ALGORITHM);
            Cipher cipher = Cipher.getInstance(TRANSFORMATION);
            cipher.init(cipherMode, secretKey);

            // The full input is buffered before ciphering, so memory use grows with input size.
            output.write(cipher.doFinal(getBytes(input)));

            input.close();
            output.close();
        } catch (NoSuchPaddingException | NoSuchAlgorithmException | InvalidKeyException | BadPaddingException | IllegalBlockSizeException | IOException ex) {
            throw new CryptoException("Error encrypting/decrypting file", ex);
        } finally {
            // closeQuietly ignores errors and covers the failure paths that skip the closes above.
            IOUtils.closeQuietly(input);
            IOUtils.closeQuietly(output);
        }
    }

    public static byte[] getBytes(InputStream is) throws IOException {
        int len;
        int size = 1024;
        byte[] buf;

        // For a ByteArrayInputStream, available() gives the remaining count, so one read fills the
        // buffer. Other streams are copied in 1024-byte chunks; for example, 2500 bytes arrive as
        // reads of up to 1024 until read returns -1.
        if (is instanceof ByteArrayInputStream) {
            size = is.available();
            buf = new byte[size];
            len = is.read(buf, 0, size);
        } else {
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            buf = new byte[size];
            while ((len = is.read(buf, 0, size)) != -1) {
                bos.write(buf, 0, len);
            }
            buf = bos.toByteArray();
        }
        return buf;
    }
}
