package oracle.ops.verification.util;

/**
 * Text did not hold what a parser looked for.
 */
public class ParsingException extends Exception
{
  public ParsingException(String msg)
  {
    super(msg);
  }
}
