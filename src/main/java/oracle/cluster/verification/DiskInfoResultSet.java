package oracle.cluster.verification;

/**
 * Disk details found for a path; this platform gathers none, so only the type is used.
 */
public class DiskInfoResultSet
{
}
