package oracle.cluster.verification;

/**
 * The requested prerequisite check is not supported.
 */
public class PreReqNotSupportedException extends Exception
{
}
