package oracle.ops.verification.framework.util;

/**
 * The installer inventory is missing or cannot be read.
 */
public class InvalidOUIInventoryDataException extends Exception
{
  public InvalidOUIInventoryDataException(String msg)
  {
    super(msg);
  }
}
