package oracle.cluster.verification.util;

/**
 * The path of a needed XML file could not be found.
 */
public class XmlFilePathException extends Exception
{
  public XmlFilePathException(String msg)
  {
    super(msg);
  }
}
