package oracle.ops.verification.framework.util;

/**
 * The name of the local node could not be found.
 */
public class NodelistNotFoundException extends Exception
{
  public NodelistNotFoundException(String msg)
  {
    super(msg);
  }
}
