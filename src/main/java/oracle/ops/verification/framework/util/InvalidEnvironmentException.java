package oracle.ops.verification.framework.util;

/**
 * The environment (remote shell, remote copy or user group) is not usable.
 */
public class InvalidEnvironmentException extends Exception
{
  public InvalidEnvironmentException(String msg)
  {
    super(msg);
  }
}
