/*
 * Stand-in for the Sunmi dual-screen (DS) SDK, a device SDK that no registry serves: only the
 * members this app calls. There is no second screen here, so nothing is sent anywhere.
 */
package sunmi.ds;

public class SF {
    public static final String SUNMI_DSD_PACKNAME = "com.sunmi.hcservice";
}
