/*
 * Holds three public version strings, matching the literals in VerificationConstants.
 */
package oracle.ops.verification.framework;

public class VerificationVersion
{
    public static final String EXECTASK_VERSION = "09_15_11_i86pc";
    public static final String CVUQDISK_VERSION = "1.0.9-1";
    public static final String FRAMEWORK_VERSION = "11.2.0.3.0";
}
