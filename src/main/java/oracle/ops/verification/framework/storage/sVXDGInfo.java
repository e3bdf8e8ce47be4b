package oracle.ops.verification.framework.storage;

/**
 * A volume manager disk group of a node, with its id.
 */
public class sVXDGInfo extends StorageInfo
{
  private String m_dgid;

  public sVXDGInfo(String name, String node, String dgid)
  {
    // 3 is VXDG in sStorageUtil; the access state is unknown.
    super(name, node, name, 3, name, -1);
    m_dgid = dgid;
  }

  public String toString()
  {
    return super.toString() + ", id " + m_dgid;
  }
}
