/*
 * Holds one public static, non-final string value naming an action.
 */
package app.car.transfer;

public class EvroBexConstants {

    public static String evroBexAction = "com.autonavi.minimap.car.transfer.action";

}
