// Stands in for the outside exception of the install layer.
package oracle.cluster.install;

/** A cluster stack tool could not run or failed. */
public class InstallException extends Exception
{
  public InstallException(String msg)
  {
    super(msg);
  }
}
