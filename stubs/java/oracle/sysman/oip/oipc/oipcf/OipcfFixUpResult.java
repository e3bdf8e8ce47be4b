// Stands in for the outside outcome of a fixup generation in the installer's fixup layer.
package oracle.sysman.oip.oipc.oipcf;

import oracle.sysman.oii.oiix.OiixException;

/** Outcome of a fixup generation: PASSED or FAILED, with the cause of a failure. */
public class OipcfFixUpResult
{
  public static final int PASSED = 0;
  public static final int FAILED = 1;

  private final int m_result;
  private final OiixException m_exception;

  public OipcfFixUpResult(int result, OiixException exception)
  {
    m_result = result;
    m_exception = exception;
  }

  public int getFixUpResult()
  {
    return m_result;
  }

  /** The cause of a failure, or null. */
  public OiixException getFixUpException()
  {
    return m_exception;
  }
}
