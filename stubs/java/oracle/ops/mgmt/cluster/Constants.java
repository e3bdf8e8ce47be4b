// Stands in for the outside constants of the cluster management library.
package oracle.ops.mgmt.cluster;

/** Shared constants. */
public class Constants
{
  public static final String LINE_SEPARATOR = System.getProperty("line.separator");
}
