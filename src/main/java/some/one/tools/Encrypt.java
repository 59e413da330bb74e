/*
 * Static string helpers: an MD5 hex digest, and a Base64 encode and decode pair that swaps "!" and
 * "@" for placeholder words.
 */
package some.one.tools;

import android.util.Base64;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class Encrypt {

	static public String md5(final String s) {
		try {
			// Create MD5 Hash
			MessageDigest digest = MessageDigest.getInstance("MD5");
			// getBytes uses the platform default charset.
			digest.update(s.getBytes());
			byte messageDigest[] = digest.digest();

			// Create Hex String
			StringBuffer hexString = new StringBuffer();
			for (byte aMessageDigest : messageDigest) {
				// Masking with 0xFF makes each byte unsigned, so byte -1 becomes "ff", and the 16
				// digest bytes give 32 lowercase hex chars.
				hexString.append(String.format("%02x", 0xFF & aMessageDigest));
			}
			return hexString.toString();

		} catch (NoSuchAlgorithmException e) {
		}
		// This is reached only if MD5 is unavailable, and then the input comes back unchanged.
		return s;
	}

    static public String toBase64(String text) {
        String value = Base64.encodeToString(text.getBytes(), Base64.DEFAULT);
        String cleanString = value.replace("!", "_specialex_");
		cleanString = cleanString.replace("@","_specialat_");
        return cleanString;
    }

	static public String fromBase64(String text) {
		String result = text;
		if(!text.trim().isEmpty()) {
			 // Each space-separated part is decoded on its own and the results are joined. One
			 // invalid part makes the whole result empty, while blank input is returned as given.
			 String[] t = text.split(" ");
			 StringBuilder stringBuilder = new StringBuilder();
			 try {
				 for (String part : t) {
					 String valueToDecrypt = part.replace("_specialex_", "!");
					 valueToDecrypt = valueToDecrypt.replace("_specialat_", "@");
					 String decoded = new String(Base64.decode(valueToDecrypt.getBytes(), Base64.DEFAULT));
					 stringBuilder.append(decoded);
				 }
				 result = stringBuilder.toString();
			 }
			catch (IllegalArgumentException e) {result = "";};
		}
		return result;
	}
}
