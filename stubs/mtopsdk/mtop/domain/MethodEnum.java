// Stand-in for the vendor's MTOP SDK mtopsdk.mtop.domain.MethodEnum (not served).
package mtopsdk.mtop.domain;

public enum MethodEnum {
    GET
}
