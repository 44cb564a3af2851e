/*
 * Encrypts and decrypts strings with a key derived from a password. encrypt and decrypt first
 * rebuild the shared static key through DESKeySpec and a SecretKeyFactory, then run a Cipher in
 * the matching mode and convert the ciphertext to or from uppercase hex. Because key is a single
 * static field, each call replaces it, and encryptBytes and decryptBytes use whatever key the last
 * initKey left, returning null when there is none. Exceptions are caught and surface as a null
 * result.
 */
package ads.adlib_android;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

class CryptoUtil {

    /**
     * Set only by initKey; null means the last key derivation failed or none has run.
     */
    static SecretKey key = null;
    
    private static final String errorMessage = decodeString(prepareChars(""));
    
    private static final String cipherName = decodeString(prepareChars(""));
    
    static public final String decrypt(String data, String password) {
        initKey(password);

        // Any failure, such as an invalid key, yields null.
        String decodedString = null;
        try {
            // Convert hex encoded data into a byte array.
            byte[] encryptedData = fromHex(data.getBytes());
            // Without a key, decryptBytes returns null and new String(null) throws, so a missing
            // key also ends in the catch and a null return.
            decodedString = new String(decryptBytes(encryptedData));
        } catch(Exception exp) {
            AdLog.quiet(exp.toString());
        }
        return decodedString;
    }

    private static void initKey(String password) {
        // get a DES SecretKey
        byte[] bytePassword = password.getBytes();
        try {
            DESKeySpec PWKey = new DESKeySpec(bytePassword);
            SecretKeyFactory DESFactory = SecretKeyFactory.getInstance(cipherName);
            key = DESFactory.generateSecret(PWKey);  
        } catch (Exception exp) {
            // No key rather than the one an earlier password left behind.
            key = null;
            exp.printStackTrace();
        }   
    }
    
    public static byte[] encryptBytes(byte[] message) throws Exception {
        if (key == null)
            return null;
        final Cipher cipher = Cipher.getInstance(cipherName);
        cipher.init(Cipher.ENCRYPT_MODE, key);      
        return cipher.doFinal(message);
    }
    
    static public final String encrypt(String data, String password) {
        initKey(password);
        // return encrypted data
        String encodedString = null;
        try {
            byte[] plaintext = data.getBytes();
            // With no key, encryptBytes returns null, toHex then fails on it, and the catch leaves
            // the result null.
            byte[] ciphertext = encryptBytes(plaintext);
            encodedString = toHex(ciphertext);
        } catch(Exception exp) {
            AdLog.quiet(exp.toString());
        }
        return encodedString; 
    }

    /**
     * Decrypts the bytes with the current key; returns null when no key is set.
     */
    public static byte[] decryptBytes(byte[] message) throws Exception {
        if (key == null)
            return null;
        final Cipher cipher = Cipher.getInstance(cipherName);
        cipher.init(Cipher.DECRYPT_MODE, key);      
        return cipher.doFinal(message);
    }

    /**
     * Converts each byte to a two-digit hex number and returns them upper-cased.
     */
    public static String toHex(byte[] buf) {
        String retVal = "";
        boolean fallThrough = AdConfig.fallThrough;
        int i = 0;
        if (fallThrough) {
                String prev = Integer.toHexString(buf[0] & 0xFF);
                if (prev.length() == 1)
                    retVal += "0" + prev;
                retVal += prev;
                i = 1;
        }
        for (; i < buf.length; i++) {
            // Masking with 0xFF maps a signed byte to 0–255, so -29 becomes 227 and prints as e3
            // before upper-casing.
            String val = Integer.toHexString(buf[i] & 0xFF);
            if (val.length() == 1) {
                retVal += "0" + val;
                if (!fallThrough)
                    continue;
            }
            retVal += val;
        }
        return retVal.toUpperCase();
    }

    /**
     * Converts a string of hex digits (ex: E32A) to an array of bytes (ex: -29, 42).
     */
    public static byte[] fromHex(byte[] bytes) {
        // An odd count cannot split into digit pairs, so it is rejected before any parsing.
        if (bytes.length % 2 != 0)
            throw new IllegalArgumentException(errorMessage);

        byte[] retVal = new byte[bytes.length / 2];
        for (int i = 0; i < bytes.length; i+=2) {
            String b = new String(bytes, i, 2);
            // Each pair is parsed as a value from 0 to 255 and cast to a signed byte, so E3 gives
            // 227 and then -29.
            retVal[i/2] = (byte) Integer.parseInt(b, 16); 
        }
        return retVal;
    }
    
    // Decodes the encoded string constants.
	private static String decodeString(char[] data) {
		int l = data.length;
			        
        // Decodes in place with the 5-key XOR cycle 22, 18, 99, 47, 120 by index mod 5; for
        // example, index 4 uses 120.
        for (int i = 0; l > i; ++i) {
            int j = i % 5;
            int k = 
            		j == 0 ? 22 :
            		j == 1 ? 18 :
            		j == 2 ? 99 :
            		j == 3 ? 47 :
            			120;
            data[i] = (char)(data[i] ^ k);
        }
	    
        return new String(data).intern();
	}

	private static char[] prepareChars(String s) {
		char[] data = s.toCharArray();
        
        if (data.length < 2) {
            char c = data[0];
            c ^= 120;
            data[0] = c;
        }
	    
        return data;
	}
	
}
