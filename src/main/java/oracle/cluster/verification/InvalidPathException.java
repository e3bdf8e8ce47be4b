package oracle.cluster.verification;

/**
 * A path given to a storage query is not valid.
 */
public class InvalidPathException extends Exception
{
}
