package oracle.ops.verification.framework.config;

/**
 * The data given for a constraint does not describe a constraint that can be checked.
 */
public class InvalidConstraintDataException extends Exception
{
  public InvalidConstraintDataException(String msg)
  {
    super(msg);
  }
}
