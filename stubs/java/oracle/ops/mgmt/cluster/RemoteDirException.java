// Stands in for the outside exception raised when a path on a node cannot be checked.
package oracle.ops.mgmt.cluster;

/** A directory or file on a node could not be examined. */
public class RemoteDirException extends Exception
{
  public RemoteDirException(String msg)
  {
    super(msg);
  }
}
