package duo.lib.core.text;

import java.io.UnsupportedEncodingException;

/**
 * Turns received bytes into text in the given charset.
 */
public class StringDecoder {

    public String decode(byte[] data, String encoding) throws UnsupportedEncodingException {
        return new String(data, encoding);
    }
}
