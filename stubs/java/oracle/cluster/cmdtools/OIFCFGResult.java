// Stands in for the outside record of one interface line printed by the oifcfg tool.
package oracle.cluster.cmdtools;

import java.net.InetAddress;

/** One interface: name, subnet and, for a classification line, its scope and type. */
public class OIFCFGResult
{
  private final String m_ifName;
  private final InetAddress m_subnet;
  private final String m_scope;
  private final String m_type;

  public OIFCFGResult(String ifName, InetAddress subnet, String scope, String type)
  {
    m_ifName = ifName;
    m_subnet = subnet;
    m_scope = scope;
    m_type = type;
  }

  public String getInterfaceName()
  {
    return m_ifName;
  }

  public InetAddress getSubnet()
  {
    return m_subnet;
  }

  /** "global" or the node name the classification applies to; null for a listing line. */
  public String getNodeScope()
  {
    return m_scope;
  }

  /** The interface type, e.g. "public" or "cluster_interconnect"; null for a listing line. */
  public String getInterfaceType()
  {
    return m_type;
  }
}
