// Stand-in for JPush's cn.jpush.exchange.api.ExchangeInterface: the logging switches that
// cn.jpush.exchange.util.Logger reads. Logging is off.
package cn.jpush.exchange.api;

public class ExchangeInterface {

    /** the lowest android.util.Log level that is written */
    public static int a_3 = 2;

    /** whether Logger writes anything */
    public static boolean b = false;

    private ExchangeInterface() {
    }
}
