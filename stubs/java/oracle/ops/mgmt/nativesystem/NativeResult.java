// Stands in for the outside result holder of the native system layer.
package oracle.ops.mgmt.nativesystem;

/** Outcome of a command run by NativeSystem: success (exit 0) and stdout lines. */
public class NativeResult
{
  private boolean m_status;
  private String[] m_resultString = new String[0];

  public boolean getStatus()
  {
    return m_status;
  }

  /** The stdout lines of the command. */
  public String[] getResultString()
  {
    return m_resultString;
  }

  void setStatus(boolean status)
  {
    m_status = status;
  }

  void setResultString(String[] lines)
  {
    m_resultString = lines;
  }
}
