// Stands in for the outside exception of the native system layer.
package oracle.ops.mgmt.nativesystem;

/** A native system query failed. */
public class NativeException extends Exception
{
  public NativeException(String msg)
  {
    super(msg);
  }
}
