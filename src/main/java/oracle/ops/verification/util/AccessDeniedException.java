package oracle.ops.verification.util;

/**
 * A tool or file could not be used for lack of permission.
 */
public class AccessDeniedException extends Exception
{
  public AccessDeniedException(String msg)
  {
    super(msg);
  }
}
