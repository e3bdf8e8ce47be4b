// Stands in for the outside check result type of the installer's prerequisite layer.
package oracle.sysman.oip.oipc.oipcr;

import java.util.List;

/** A prerequisite check result with its actual/expected details. */
public interface OipcrIResult
{
  List<OipcrResultDetails> getResultDetails();
}
