package oracle.ops.verification.framework.param;

/**
 * The parameter manager was asked for before it was initialised.
 */
public class UninitializedParamManagerException extends Exception
{
  public UninitializedParamManagerException(String msg)
  {
    super(msg);
  }
}
