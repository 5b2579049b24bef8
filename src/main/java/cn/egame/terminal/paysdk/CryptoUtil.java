/*
 * Decrypts a slice of a byte array with DES in ECB mode with PKCS5 padding, under the key it is
 * given.
 */
package cn.egame.terminal.paysdk;

import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.spec.InvalidKeySpecException;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

/**
 * The DES cipher of the SDK's signature files.
 */
public class CryptoUtil {

    /**
     * Eight bytes in the platform's default charset; DESKeySpec reads the first eight bytes of any
     * key.
     */
    public static final byte[] key = "EgamePay".getBytes();

    public static byte[] decrypt(byte[] data, int offset, int length, byte[] key) throws InvalidKeyException,
            NoSuchAlgorithmException, InvalidKeySpecException, NoSuchPaddingException, BadPaddingException,
            IllegalBlockSizeException {
        Cipher cipher = Cipher.getInstance("DES/ECB/PKCS5Padding");
        cipher.init(Cipher.DECRYPT_MODE, SecretKeyFactory.getInstance("DES").generateSecret(new DESKeySpec(key)));
        // Only length bytes from offset are read, and that length must be a multiple of 8; a wrong
        // key usually surfaces as BadPaddingException.
        return cipher.doFinal(data, offset, length);
    }
}
