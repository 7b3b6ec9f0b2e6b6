/*
 * Encodes bytes to standard Base64 characters and decodes them back, optionally XOR-ing the raw
 * bytes with a repeating key before encoding and after decoding. The two static initializers run
 * in textual order, so the alphabet is filled before the reverse table reads it. encodeWithKey and
 * decodeChars hold the core loops, and the other methods wrap them for strings, charsets and keys.
 */
package app.threads.codec;

import java.io.UnsupportedEncodingException;

/**
 * Base64 编解码，可选用密钥对数据做异或运算。
 */
public final class Base64Codec {

	/**
	 * Maps each index to a character: A-Z are 0-25, a-z are 26-51, digits are 52-61, then '+' and
	 * '/'.
	 */
	private static char[] ENCODE_TABLE = new char[64];
	private Base64Codec() {
	}
	
    static {
        int index = 0;
        for (char c = 'A'; c <= 'Z'; c++) {
            ENCODE_TABLE[index++] = c;
        }

        for (char c = 'a'; c <= 'z'; c++) {
            ENCODE_TABLE[index++] = c;
        }

        for (char c = '0'; c <= '9'; c++) {
            ENCODE_TABLE[index++] = c;
        }

        ENCODE_TABLE[index++] = '+';
        ENCODE_TABLE[index++] = '/';
    }

    public static final String key = "mobile";

    public static char[] encodeToChars(byte[] input, int limit) {
        return encodeWithKey(input, limit, null);
    }

    /**
     * Any exception, including an unsupported charset, is caught and turned into an empty string.
     */
    public static String encodeString(String string, String encoding, String key) {
        String r = "";

        try {
            r = new String(encodeWithKey(string.getBytes(encoding), string.getBytes(encoding).length, key));
        } catch (Exception e) {
            r = "";
        }
        return r;
    }
    
    /**
     * When key is non-empty, n is changed in place, and the key bytes are cycled over the whole
     * array, even past l. Only the first l bytes are then encoded.
     */
    public static char[] encodeWithKey(byte[] n, int l, String key) {
        //*****把密钥异或运算****
        if (key != null && !key.equals("")) {
            byte[] keybts = key.getBytes();
            int j, i = 0;
            while (i < n.length) {
                for (j = 0; j < keybts.length && i < n.length; j++, i++) {
                    n[i] = (byte) (n[i] ^ keybts[j]);
                }
            }

        }
        // l1 is the number of significant output characters and l2 is the padded length. For l=1,
        // l1=2 and l2=4, so the last two characters become '='. For l=2, l1=3, so only the last
        // one is '='.
        int l1 = ((l * 4) + 2) / 3;
        int l2 = ((l + 2) / 3) * 4;
        char[] a = new char[l2];
        int d = 0;
        int j = 0;
        while (d < l) {
            int i1 = n[d++] & 0xFF; //对负数进行排错的解决方案：&0xff
            // A missing second or third byte reads as 0, so a short final group still yields four
            // 6-bit indexes.
            int i2 = d < l ? n[d++] & 0xFF : 0;
            int i3 = d < l ? n[d++] & 0xFF : 0;

            int o1 = i1 >>> 2;
            int o2 = ((i1 & 0x3) << 4) | (i2 >>> 4);
            int o3 = ((i2 & 0xF) << 2) | (i3 >>> 6);
            int o4 = i3 & 0x3F;

            a[j++] = ENCODE_TABLE[o1];
            a[j++] = ENCODE_TABLE[o2];
            a[j] = j < l1 ? ENCODE_TABLE[o3] : '=';
            j++;
            a[j] = j < l1 ? ENCODE_TABLE[o4] : '=';
            j++;
        }

        return a;
    }
    
    /**
     * Reverses encodeWithKey with the same key. The String is built in enc, or in the platform
     * default charset when enc is null. An unsupported charset returns null.
     */
    public static String decodeWithKey(String s, String enc, String key) {
    	byte[] bts = decodeChars(s.toCharArray());
    
    	
    	//***把密钥异或运算还原***
    	
    	byte[] keybts = key.getBytes();
    	int j, i = 0;
    	// The length check keeps an empty key from looping forever, because the inner loop would
    	// never advance i.
    	while (keybts.length > 0 && i < bts.length) {
    		for (j = 0; j < keybts.length && i < bts.length; j++, i++) {
    			bts[i] = (byte) (bts[i] ^ keybts[j]);
    		}
    	}
    	
    	try {
    		if (enc == null) {
    			return new String(bts);
    		} else {
    			return new String(bts, enc);
    		}
    	} catch (UnsupportedEncodingException e) {
    		return null;
    	}
    }
    
    public static String decodeToString(String s, String enc)
            throws UnsupportedEncodingException {
        return new String(decode(s), enc);
    }

    public static byte[] decode(String s) {
        return decodeChars(s.toCharArray());
    }

    
    private static byte[] DECODE_TABLE;

    static {
        int i;
        // Entries that are not in the alphabet stay -1, including '=', so decodeChars can reject
        // them.
        DECODE_TABLE = new byte[128];
        for (i = 0; i < DECODE_TABLE.length; i++) {
            DECODE_TABLE[i] = -1;
        }

        for (i = 0; i < 64; i++) {
            DECODE_TABLE[ENCODE_TABLE[i]] = (byte) i;
        }
    }
    
    
    public static byte[] decodeChars(char[] s) {
        int l = s.length;
        if (l % 4 != 0) {
            throw new IllegalArgumentException(
                    "Length of Base64 encoded input string is not a multiple of 4.");
        }
        // Strips trailing '=' before grouping. For "TQ==", l drops to 2 and l2 becomes 1, so only
        // o1 is stored.
        while (l > 0 && s[l - 1] == '=') {
            l--;
        }
        int l2 = (l * 3) / 4;
        byte[] a2 = new byte[l2];
        int d = 0;
        int j = 0;
        while (d < l) {
            char c1 = s[d++];
            char c2 = s[d++];
            // Characters removed as padding count as 'A' (value 0), so they add no bits.
            char c3 = (d < l) ? s[d++] : 'A';
            char c4 = (d < l) ? s[d++] : 'A';
            // Checked before the lookups because the reverse table covers only codes 0-127.
            if (c1 > 127 || c2 > 127 || c3 > 127 || c4 > 127) {
                throw new IllegalArgumentException(
                        "Illegal character in Base64 encoded data.");
            }
            byte b1 = DECODE_TABLE[c1];
            byte b2 = DECODE_TABLE[c2];
            byte b3 = DECODE_TABLE[c3];
            byte b4 = DECODE_TABLE[c4];
            if (b1 < 0 || b2 < 0 || b3 < 0 || b4 < 0) {
                throw new IllegalArgumentException(
                        "Illegal character in Base64 encoded data.");
            }
            int o1 = (b1 << 2) | (b2 >>> 4);
            int o2 = ((b2 & 0xF) << 4) | (b3 >>> 2);
            int o3 = ((b3 & 0x3) << 6) | b4;
            a2[j++] = (byte) o1;
            // These guards stop a padded last group from writing past l2.
            if (j < l2) {
                a2[j++] = (byte) o2;
            }
            if (j < l2) {
                a2[j++] = (byte) o3;
            }
        }

        return a2;
    }
}
