// Stand-in for the vendor's MTOP SDK mtopsdk.mtop.domain.ProtocolEnum (not served): no constant is used.
package mtopsdk.mtop.domain;

public enum ProtocolEnum {
}
