package IxteNix;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * Encoding of the passwords in the settings files: AES of the UTF-8 bytes, written as Base64.
 */
public class SVTCrypt
{
    private static final SecretKeySpec KEY = new SecretKeySpec("IxteNixSettings!".getBytes(StandardCharsets.UTF_8), "AES");
    private static final String TRANSFORMATION = "AES/ECB/PKCS5Padding";

    /**
     * Returns null when encryption fails.
     */
    public String Encrypt(String text)
    {
        try
        {
            Cipher cipher = Cipher.getInstance(TRANSFORMATION);
            cipher.init(Cipher.ENCRYPT_MODE, KEY);
            return Base64.getEncoder().encodeToString(cipher.doFinal(text.getBytes(StandardCharsets.UTF_8)));
        }
        catch (GeneralSecurityException e)
        {
            Main.getLogger().error(null, e);
            return null;
        }
    }

    /**
     * Returns null when the text cannot be decrypted.
     */
    public String Decrypt(String text)
    {
        try
        {
            Cipher cipher = Cipher.getInstance(TRANSFORMATION);
            cipher.init(Cipher.DECRYPT_MODE, KEY);
            return new String(cipher.doFinal(Base64.getDecoder().decode(text)), StandardCharsets.UTF_8);
        }
        catch (GeneralSecurityException | IllegalArgumentException e)
        {
            Main.getLogger().error(null, e);
            return null;
        }
    }
}
