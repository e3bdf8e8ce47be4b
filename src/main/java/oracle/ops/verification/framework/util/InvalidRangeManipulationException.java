package oracle.ops.verification.framework.util;

/**
 * A range was given a value it cannot hold, or compared with a range of another kind.
 */
public class InvalidRangeManipulationException extends Exception
{
  public InvalidRangeManipulationException(String msg)
  {
    super(msg);
  }
}
