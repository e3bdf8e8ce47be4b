package oracle.ops.verification.framework.util;

/**
 * The home of the local high availability stack could not be found.
 */
public class HAHomeNotFoundException extends Exception
{
  public HAHomeNotFoundException(String msg)
  {
    super(msg);
  }
}
