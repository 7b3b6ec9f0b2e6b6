// Stand-in for the vendor's MTOP SDK mtopsdk.mtop.intf.Mtop (not served): only held as a type.
package mtopsdk.mtop.intf;

public class Mtop {
}
