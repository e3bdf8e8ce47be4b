// Stands in for the outside check result of the installer's prerequisite layer.
package oracle.sysman.oip.oipc.oipcr;

import java.util.ArrayList;
import java.util.List;

/** A check result holding a list of details. */
public class OipcrResult implements OipcrIResult
{
  /** A failed result without details. */
  public static final OipcrResult FAILED_RESULT = new OipcrResult(new ArrayList<OipcrResultDetails>());

  private final List<OipcrResultDetails> m_details;

  public OipcrResult(List<OipcrResultDetails> details)
  {
    m_details = details;
  }

  public List<OipcrResultDetails> getResultDetails()
  {
    return m_details;
  }
}
