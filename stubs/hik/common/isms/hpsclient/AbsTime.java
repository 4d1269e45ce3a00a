// Stand-in for the Hikvision HPS stream client (hpsclient, not served; native): AbsTime, an absolute
// time of a recording. The app only passes it through.
package hik.common.isms.hpsclient;

public class AbsTime {
}
