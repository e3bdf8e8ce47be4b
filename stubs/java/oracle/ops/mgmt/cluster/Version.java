// Stands in for the outside cluster software version descriptor; only its type is used here.
package oracle.ops.mgmt.cluster;

/** The cluster software version asked about; this layer has a single one. */
public class Version
{
}
