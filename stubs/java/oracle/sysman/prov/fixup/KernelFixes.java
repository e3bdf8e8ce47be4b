// Stands in for the outside kernel parameter fixup generator of the provisioning layer.
package oracle.sysman.prov.fixup;

import java.io.FileWriter;
import java.io.IOException;
import java.io.Writer;
import java.util.ArrayList;

import oracle.sysman.oii.oiix.OiixException;
import oracle.sysman.oip.oipc.oipcf.OipcfFixUpResult;
import oracle.sysman.oip.oipc.oipcr.OipcrIResult;
import oracle.sysman.oip.oipc.oipcr.OipcrResultDetails;

/** Writes kernel parameter fixups. */
public class KernelFixes
{
  /**
   * Appends each detail's expected "name=value" as a line to the first file. FAILED when there is
   * no file, an expected value is not "name=value", or the file cannot be written.
   * @param ctx not used
   */
  public static OipcfFixUpResult enableKernelFixes(Object ctx, String node, OipcrIResult result,
      ArrayList<String> files)
  {
    if (files == null || files.isEmpty())
      return failed("no fixup file for node " + node);
    StringBuilder sb = new StringBuilder();
    for (OipcrResultDetails detail : result.getResultDetails())
    {
      String expected = detail.getExpectedValue();
      if (expected == null || expected.indexOf('=') <= 0)
        return failed("not a name=value setting: " + expected);
      sb.append(expected).append('\n');
    }
    try (Writer out = new FileWriter(files.get(0), true))
    {
      out.write(sb.toString());
    }
    catch (IOException e)
    {
      return failed("cannot write " + files.get(0) + ": " + e.getMessage());
    }
    return new OipcfFixUpResult(OipcfFixUpResult.PASSED, null);
  }

  private static OipcfFixUpResult failed(String msg)
  {
    return new OipcfFixUpResult(OipcfFixUpResult.FAILED, new OiixException(msg));
  }
}
