// Stands in for the outside detail record of a check result in the installer's prerequisite layer.
package oracle.sysman.oip.oipc.oipcr;

/** One actual/expected pair of a check, with the result it belongs to. */
public class OipcrResultDetails
{
  private final String m_actual;
  private final String m_expected;
  private final OipcrIResult m_result;

  public OipcrResultDetails(String actual, String expected, OipcrIResult result)
  {
    m_actual = actual;
    m_expected = expected;
    m_result = result;
  }

  public String getActualValue()
  {
    return m_actual;
  }

  public String getExpectedValue()
  {
    return m_expected;
  }

  public OipcrIResult getResult()
  {
    return m_result;
  }
}
