package oracle.ops.verification.util;

/**
 * A program that a command needs was not found.
 */
public class ExecutableNotFoundException extends Exception
{
  public ExecutableNotFoundException(String msg)
  {
    super(msg);
  }
}
