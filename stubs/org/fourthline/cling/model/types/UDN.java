// Stand-in for Cling (org.fourthline.cling, UPnP/DLNA library), not served: a unique device name.
package org.fourthline.cling.model.types;

import java.util.UUID;

public class UDN {
    private final String identifier;

    public UDN(String identifier) {
        this.identifier = identifier.startsWith("uuid:") ? identifier.substring(5) : identifier;
    }

    /**
     * Returns a UDN on Android, where Cling's version throws a RuntimeException.
     */
    public static UDN uniqueSystemIdentifier(String salt) {
        return new UDN(UUID.nameUUIDFromBytes((salt + android.os.Build.MODEL).getBytes()).toString());
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof UDN && identifier.equals(((UDN) o).identifier);
    }

    @Override
    public int hashCode() {
        return identifier.hashCode();
    }

    @Override
    public String toString() {
        return "uuid:" + identifier;
    }
}
