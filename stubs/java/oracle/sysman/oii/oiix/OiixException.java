// Stands in for the outside exception of the installer's fixup layer.
package oracle.sysman.oii.oiix;

/** Why a fixup could not be generated. */
public class OiixException extends Exception
{
  public OiixException(String msg)
  {
    super(msg);
  }

  public String getErrorMessage()
  {
    return getMessage();
  }
}
