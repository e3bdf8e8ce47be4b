// Stands in for the outside factory of the native system layer.
package oracle.ops.mgmt.nativesystem;

/** Hands out the NativeSystem of this machine. */
public class SystemFactory
{
  public NativeSystem CreateSystem()
  {
    return new NativeSystem();
  }
}
