/*
 * Loads an RSA public key from PEM-style text and uses it to decrypt patch data, either in memory
 * or from file to file. Both paths decrypt fixed-size cipher blocks, one doFinal call per block.
 * They then treat the joined plaintext as Base64 text and decode it to the final bytes. decrypt
 * works on a byte array that getBytes reads in full, while rsaDecode streams through a temporary
 * file using decryptFile and then decodeBase64File. Failures surface as thrown exceptions, except
 * that the file helpers return false for empty arguments or an empty source file.
 */
package com.bellaza.lib.comm.robust;

import android.text.TextUtils;
import android.util.Base64;
import android.util.Base64InputStream;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.security.Key;
import java.security.KeyFactory;
import java.security.NoSuchAlgorithmException;
import java.security.interfaces.RSAPublicKey;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;

/**
 * 非对称加密工具，用于验证客户端下载服务器发下来的补丁，防止第三方去非法篡改补丁；
 * 客户端拉取到补丁后用公钥解密，解密成功则说明补丁是合法的，否则补丁非法，不会执行补丁的内容。
 */
public class RSAUtil {
    /**
     * No mode or padding is named, so Cipher.getInstance uses the provider's default
     * transformation for RSA.
     */
    private static String algorithm = "RSA";

    public static RSAPublicKey loadPublicKey(InputStream publicKeyIS) throws Exception {
        try {
            BufferedReader br = new BufferedReader(new InputStreamReader(publicKeyIS));
            StringBuilder sb = new StringBuilder();
            String readLine = null;
            while ((readLine = br.readLine()) != null) {
                // Lines starting with '-' are the PEM BEGIN and END markers and are dropped; an
                // empty line makes charAt(0) throw StringIndexOutOfBoundsException, which neither
                // catch below turns into a message.
                if (readLine.charAt(0) == '-') {
                    continue;
                } else {
                    sb.append(readLine);
                    // '\r' only separates the Base64 lines; Android's Base64 decoder skips this
                    // whitespace.
                    sb.append('\r');
                }
            }
            return loadPublicKey(sb.toString());
        } catch (IOException e) {
            throw new Exception("公钥数据流读取错误");
        } catch (NullPointerException e) {
            throw new Exception("公钥输入流为空");
        }
    }


    public static RSAPublicKey loadPublicKey(String publicKeyStr) throws Exception {
        try {
            // The decoded bytes must form the DER SubjectPublicKeyInfo structure that
            // X509EncodedKeySpec expects; malformed Base64 raises IllegalArgumentException, which
            // is not one of the mapped cases.
            byte[] buffer = Base64.decode(publicKeyStr, Base64.DEFAULT);
            KeyFactory keyFactory = KeyFactory.getInstance(algorithm);
            X509EncodedKeySpec keySpec = new X509EncodedKeySpec(buffer);
            return (RSAPublicKey) keyFactory.generatePublic(keySpec);
        } catch (NoSuchAlgorithmException e) {
            throw new Exception("无此算法");
        } catch (InvalidKeySpecException e) {
            throw new Exception("公钥非法");
        } catch (NullPointerException e) {
            throw new Exception("公钥数据为空");
        }
    }

    /**
     * 字节数据分块解密，然后将解密结果按Base64解码
     */
    public static byte[] decrypt(Key key, byte[] srcBytes) throws Throwable {
        try {
            Cipher cipher = Cipher.getInstance(algorithm);
            cipher.init(Cipher.DECRYPT_MODE, key);
            // Some providers report 0 for RSA, and a block size of 0 would keep the loop at offset
            // 0 forever, so 1024 is used instead.
            int blockSize = cipher.getBlockSize();
            if (blockSize <= 0)
                blockSize = 1024;
            int k = 0;
            ByteArrayOutputStream baos = new ByteArrayOutputStream(64);
            // Each pass decrypts one block at offset blockSize*k; for a 128-byte block and 384
            // bytes of input, the loop runs with k = 0, 1 and 2. The input length must be a whole
            // multiple of blockSize, because a shorter tail still asks doFinal for a full block
            // past the end of the array.
            while ((blockSize * k) < srcBytes.length) {
                if (srcBytes.length - (blockSize * k) > 0) {
                    byte[] doFinal = cipher.doFinal(srcBytes, (blockSize * k), blockSize);
                    baos.write(doFinal);
                    k++;
                } else {
                    break;
                }
            }
            // The joined plaintext is itself Base64 text; empty input skips the loop and decodes
            // to an empty array.
            return Base64.decode(baos.toByteArray(), Base64.DEFAULT);
        } catch (Throwable e) {
            throw e;
        }

    }

    /**
     * Reads the entire file into memory in 1000-byte chunks; a missing file throws
     * FileNotFoundException, which is rethrown after the finally block closes whatever was opened.
     */
    public static byte[] getBytes(String filepath) throws Throwable {
        InputStream inStream = null;
        ByteArrayOutputStream os = null;
        try {
            File file = new File(filepath);
            inStream = new FileInputStream(file);
            os = new ByteArrayOutputStream(1000);
            byte[] buffer = new byte[1000];
            int len = 0;
            while ((len = inStream.read(buffer)) != -1) {
                os.write(buffer, 0, len);
            }
            return os.toByteArray();
        } catch (Throwable e) {
            throw e;
        } finally {
            if (inStream != null) {
                try {
                    inStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (os != null) {
                try {
                    os.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

    }

    /**
     * Returns true only when both stages succeed; the temporary file is removed only after
     * decodeBase64File returns, so it stays on disk if either stage throws.
     */
    public static boolean rsaDecode(Key key, String inputFilePath, String tempFilePath, String outputFlePath) throws Throwable {
        try {
            boolean decryptFile = decryptFile(key, inputFilePath, tempFilePath);
            boolean decodeBase64File = false;
            if (decryptFile) {
                decodeBase64File = decodeBase64File(tempFilePath, outputFlePath);
                File file = new File(tempFilePath);
                if (file.exists()) {
                    file.delete();
                }
            }
            return decryptFile && decodeBase64File;
        } catch (Throwable e) {
            throw e;
        }

    }

    private static boolean decryptFile(Key key, String srcFilePath, String destFilePath) throws Throwable {
        if (key == null || TextUtils.isEmpty(srcFilePath) || TextUtils.isEmpty(destFilePath))
            return false;
        File sourceFile = new File(srcFilePath);
        if (!sourceFile.exists() || sourceFile.length() <= 0)
            return false;
        InputStream fis = null;
        OutputStream os = null;
        try {
            Cipher cipher = Cipher.getInstance(algorithm);
            cipher.init(Cipher.DECRYPT_MODE, key);
            fis = new FileInputStream(sourceFile);
            os = new FileOutputStream(destFilePath);
            int blockSize = cipher.getBlockSize();
            if (blockSize <= 0)
                blockSize = 1024;
            // Each read fills at most one block and is decrypted on its own, so this relies on
            // read returning whole ciphertext blocks; a partial read would pass a truncated block
            // to doFinal.
            byte[] b = new byte[blockSize];
            int len;
            while ((len = fis.read(b)) != -1) {
                byte[] doFinal = cipher.doFinal(b, 0, len);
                os.write(doFinal);
            }
            os.flush();
            return true;
        } catch (Throwable e) {
            throw e;
        } finally {
            if (fis != null) {
                try {
                    fis.close();
                } catch (Throwable e) {
                    e.printStackTrace();
                }
            }
            if (os != null) {
                try {
                    os.close();
                } catch (Throwable e) {
                    e.printStackTrace();
                }
            }
        }


    }

    private static boolean decodeBase64File(String srcFilePath, String destFilePath) throws Throwable {
        if (TextUtils.isEmpty(srcFilePath) || TextUtils.isEmpty(destFilePath))
            return false;
        File sourceFile = new File(srcFilePath);
        if (!sourceFile.exists() || sourceFile.length() <= 0)
            return false;
        Base64InputStream fis = null;
        OutputStream os = null;
        try {
            InputStream is = new FileInputStream(sourceFile);
            // Base64InputStream decodes while reading, so the output file receives the raw bytes;
            // closing it in the finally block also closes the underlying FileInputStream.
            fis = new Base64InputStream(is, Base64.DEFAULT);
            os = new FileOutputStream(destFilePath);
            byte[] b = new byte[1024];
            int len = 0;
            while ((len = fis.read(b)) != -1) {
                os.write(b, 0, len);
            }
            os.flush();
            return true;
        } catch (Throwable e) {
            throw e;
        } finally {
            if (fis != null) {
                try {
                    fis.close();
                } catch (Throwable e) {
                    e.printStackTrace();
                }
            }
            if (os != null) {
                try {
                    os.close();
                } catch (Throwable e) {
                    e.printStackTrace();
                }
            }
        }


    }
}
