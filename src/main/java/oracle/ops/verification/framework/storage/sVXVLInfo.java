package oracle.ops.verification.framework.storage;

/**
 * A volume manager volume of a node, with its id.
 */
public class sVXVLInfo extends StorageInfo
{
  private String m_vlid;

  public sVXVLInfo(String name, String node, String vlid)
  {
    // 4 is VXVL in sStorageUtil; the access state is unknown.
    super(name, node, name, 4, name, -1);
    m_vlid = vlid;
  }

  public String toString()
  {
    return super.toString() + ", id " + m_vlid;
  }
}
