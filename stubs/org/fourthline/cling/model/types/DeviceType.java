// Stand-in for Cling (org.fourthline.cling, UPnP/DLNA library), not served: a device type such as urn:schemas-upnp-org:device:MediaRenderer:1.
package org.fourthline.cling.model.types;

public class DeviceType {
    private final String namespace;
    private final String type;
    private final int version;

    public DeviceType(String namespace, String type, int version) {
        this.namespace = namespace;
        this.type = type;
        this.version = version;
    }

    public static DeviceType valueOf(String s) {
        // urn:<namespace>:device:<type>:<version>
        String[] p = s.split(":");
        // A string with fewer than five parts becomes a version-1 type here, where Cling's valueOf
        // throws InvalidValueException.
        if (p.length < 5) {
            return new DeviceType("", s, 1);
        }
        int v = 1;
        try {
            v = Integer.parseInt(p[4]);
        } catch (NumberFormatException ignored) {
        }
        return new DeviceType(p[1], p[3], v);
    }

    public String getNamespace() {
        return namespace;
    }

    public String getType() {
        return type;
    }

    @Override
    public String toString() {
        return "urn:" + namespace + ":device:" + type + ":" + version;
    }
}
