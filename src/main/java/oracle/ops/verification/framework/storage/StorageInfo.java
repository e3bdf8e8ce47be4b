package oracle.ops.verification.framework.storage;

/**
 * One piece of storage seen on a node: its kind (a number of sStorageUtil), the path asked
 * about, where it really lives, its preferred name and its access state (-1 when unknown).
 */
public class StorageInfo
{
  private String m_prefName;
  private String m_node;
  private String m_realPath;
  private int m_type;
  private String m_origPath;
  private int m_access;

  public StorageInfo(String prefName, String node, String realPath, int type, String path,
                     int access)
  {
    m_prefName = prefName;
    m_node = node;
    m_realPath = realPath;
    m_type = type;
    m_origPath = path;
    m_access = access;
  }

  public String getPrefName()
  {
    return m_prefName;
  }

  public String getNode()
  {
    return m_node;
  }

  public String getRealPath()
  {
    return m_realPath;
  }

  public int getType()
  {
    return m_type;
  }

  /** Returns the path as it was asked about. */
  public String getOrigPath()
  {
    return m_origPath;
  }

  public int getAccess()
  {
    return m_access;
  }

  public void setAccess(int access)
  {
    m_access = access;
  }

  public String toString()
  {
    return sStorageUtil.getTypeStr(m_type) + " " + m_origPath + " on node " + m_node
      + " (real path " + m_realPath + ", name " + m_prefName + ", access " + m_access + ")";
  }
}
