package oracle.cluster.verification;

/**
 * How serious the failure of a check is.
 */
public enum SeverityType
{
  IGNORABLE, CRITICAL
}
