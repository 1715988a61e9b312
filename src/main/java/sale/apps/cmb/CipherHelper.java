/*
 * Builds a pair of PBEWithMD5AndDES ciphers, one for encryption and one for decryption. Both come
 * from a key derived from a passphrase, the salt and an iteration count of 19. Any exception
 * during setup is swallowed, and either cipher field left unset stays null.
 */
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
        this.iterationCount = 19;
        try {
            final PBEKeySpec pbeKeySpec = new PBEKeySpec("yoursecurekey".toCharArray(), this.salt, this.iterationCount);
            final SecretKey secretKey = SecretKeyFactory.getInstance("PBEWithMD5AndDES").generateSecret(pbeKeySpec);
            this.encryptCipher = Cipher.getInstance(secretKey.getAlgorithm());
            this.decryptCipher = Cipher.getInstance(secretKey.getAlgorithm());
            // A single parameter spec feeds both init calls, so the two ciphers share the same
            // key, salt and count and can reverse each other's output.
            final PBEParameterSpec pbeParameterSpec = new PBEParameterSpec(this.salt, this.iterationCount);
            this.encryptCipher.init(Cipher.ENCRYPT_MODE, secretKey, pbeParameterSpec);
            this.decryptCipher.init(Cipher.DECRYPT_MODE, secretKey, pbeParameterSpec);
        }
        catch (Exception ex) {}
    }
}
