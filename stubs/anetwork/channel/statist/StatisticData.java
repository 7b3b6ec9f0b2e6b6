// Stand-in for the vendor's network SDK anetwork.channel.statist.StatisticData (not served): only held and printed.
package anetwork.channel.statist;

public class StatisticData {
}
