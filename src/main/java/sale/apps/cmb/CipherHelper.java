package sale.apps.cmb;

import android.content.Context;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.PBEKeySpec;
import javax.crypto.spec.PBEParameterSpec;

public class CipherHelper
{
    private Cipher decryptCipher;
    private Cipher encryptCipher;
    private final int iterationCount;
    private byte[] salt;
    
    public CipherHelper(final Context context) {
        // 8-byte salt for PBEWithMD5AndDES
        this.salt = new byte[] { 0, 0, 0, 0, 0, 0, 0, 0 };
        // The constructor uses the literal 19 rather than this field, so changing only the field
        // has no effect.
        this.iterationCount = 19;
        try {
            final PBEKeySpec pbeKeySpec = new PBEKeySpec("yoursecurekey".toCharArray(), this.salt, 19);
            final SecretKey secretKey = SecretKeyFactory.getInstance("PBEWithMD5AndDES").generateSecret(pbeKeySpec);
            // Both ciphers share the same key and parameters, so decryptCipher reverses
            // encryptCipher.
            this.encryptCipher = Cipher.getInstance(secretKey.getAlgorithm());
            this.decryptCipher = Cipher.getInstance(secretKey.getAlgorithm());
            final PBEParameterSpec pbeParameterSpec = new PBEParameterSpec(this.salt, 19);
            // 1 is Cipher.ENCRYPT_MODE and 2 is Cipher.DECRYPT_MODE.
            this.encryptCipher.init(1, secretKey, pbeParameterSpec);
            this.decryptCipher.init(2, secretKey, pbeParameterSpec);
        }
        catch (Exception ex) {}
    }
}
